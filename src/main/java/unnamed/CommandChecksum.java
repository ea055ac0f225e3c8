/*
 * Decodes day-detail records read from a pedometer into per-slot sport and sleep entries, builds
 * the user-profile requests sent to the device, computes frame checksums and wraps the device
 * bind, unbind, lookup and app-list server calls. parseDayDetail walks each raw record and
 * branches on its type byte. It decodes sport slots inline, hands sleep slots to parseSleepRecord,
 * then files everything under one date key. The singleton's handler exists only after attach, and
 * messages posted to that handler run loadDeviceAppList on the service's worker thread. The
 * set-user builders and the sport correction both fall back to a height of 170 and a weight of 55
 * when the user's health data is missing or zero.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.device.Device;
import com.garvitor.ibody.model.device.dto.DeviceMsgReqSetUser;
import com.garvitor.ibody.model.device.dto.DeviceMsgResDataDetail;
import com.garvitor.ibody.model.device.dto.DeviceReq;
import com.garvitor.ibody.model.device.dto.MyDeviceAppListResp;
import com.garvitor.ibody.model.device.dto.SleepMinDataDeviceRes;
import com.garvitor.ibody.model.device.dto.SportMinDataDeviceRes;
import com.garvitor.ibody.model.device.dto.UnBindDeviceReq;
import com.garvitor.ibody.model.device.usb.UsbMsgReqSetUser;
import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.user.User;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.iDevice;
import com.garvitor.ibody.service.MySportsCoreService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommandChecksum extends BusinessBase {
    /**
     * Created by getInstance on its first call and shared by every later caller.
     */
    private static CommandChecksum instance;
    final String TAG = CommandChecksum.class.getSimpleName();
    /**
     * Null until attach runs; it is built on the service's worker looper so DeviceHandler runs
     * loadDeviceAppList off the caller's thread.
     */
    private DeviceHandler handler;

    private CommandChecksum() {
        SportApplication.getInstance().getAppContext();
        // Makes sure the shared PedometerDbManager exists; the local reference is not kept.
        if (PedometerDbManager.instance == null) {
            PedometerDbManager.instance = new PedometerDbManager();
        }
        PedometerDbManager dbManager = PedometerDbManager.instance;
    }

    @Override
    public final void attach(MySportsCoreService service) {
        // Each call replaces the earlier handler, so attaching another service moves message
        // handling to that service's worker thread.
        this.handler = new DeviceHandler(this, service.getWorkerThread().getLooper());
    }

    public static CommandChecksum getInstance() {
        if (instance == null) {
            instance = new CommandChecksum();
        }

        return instance;
    }

    /**
     * Returns null when records is null, otherwise a detail whose two maps hold at most one key
     * each. extendedFormat shifts every field one byte to the right (17-byte records instead of
     * 16), and unitMode 1 changes the calorie and distance scaling.
     */
    public final DeviceMsgResDataDetail parseDayDetail(List<byte[]> records, boolean extendedFormat, int unitMode) {
        String tag = this.TAG;
        String deviceCode;
        // Entries get a null deviceCode when no one is logged in.
        if (SportApplication.isLoggedIn()) {
            AccountManager.getInstance();
            deviceCode = AccountManager.getDeviceCode();
        } else {
            deviceCode = null;
        }

        DeviceMsgResDataDetail detail = new DeviceMsgResDataDetail();
        if (records != null) {
            ArrayList sleepDatas = new ArrayList();
            ArrayList sportDatas = new ArrayList();
            String date = "";

            // Each record needs at least 16 bytes (17 when extended), or the field copy throws
            // ArrayIndexOutOfBoundsException.
            for (int index = 0; index < records.size(); ++index) {
                byte[] record = records.get(index);
                // the extended format carries one extra leading byte
                int fieldCount = 16;
                if (extendedFormat) {
                    fieldCount = 17;
                }

                String[] fields = new String[fieldCount];
                for (int field = 0; field < fields.length; ++field) {
                    fields[field] = DataUtils.bytesToHex(new byte[]{record[field]});
                }

                int typeIndex = 6;
                if (extendedFormat) {
                    typeIndex = 7;
                }

                // Type byte 0 marks a sport slot and -1 (0xFF) marks a sleep slot; records with
                // any other type are skipped without a trace.
                if (record[typeIndex] == 0) {
                    // sport record for one 15-minute slot
                    SportMinDataDeviceRes res = new SportMinDataDeviceRes();
                    int yearIndex = 2;
                    if (extendedFormat) {
                        yearIndex = 3;
                    }

                    int monthIndex = yearIndex + 1;
                    // Integer.valueOf reads the bytesToHex text of each date byte in base 10, so a
                    // date byte whose text holds a letter throws NumberFormatException; a byte
                    // whose text is "12" becomes month 12.
                    int year = Integer.valueOf(fields[yearIndex]).intValue() + 2000;
                    int month = Integer.valueOf(fields[monthIndex]);
                    int day = Integer.valueOf(fields[monthIndex + 1]);
                    int slotIndex = 5;
                    if (extendedFormat) {
                        slotIndex = 6;
                    }

                    // Slot numbers count 15-minute steps from midnight, so slot 5 starts at 01:15.
                    int slot = DataUtils.bytesToInt(new byte[]{record[slotIndex]});
                    int offset;
                    if (extendedFormat) {
                        offset = 8;
                    } else {
                        offset = 7;
                    }

                    // By default calories are divided by 100 and distance by 10; unitMode 1 uses
                    // 10 and 1000 instead. A raw calorie value of 1234 gives 12.34 by default and
                    // 123.4 in unitMode 1.
                    float calorieDivisor = 100.0F;
                    float distanceDivisor = 10.0F;
                    if (unitMode == 1) {
                        calorieDivisor = 10.0F;
                        distanceDivisor = 1000.0F;
                    }

                    SportMinData data = new SportMinData();
                    // Calories, steps and distance follow one another as three two-byte values,
                    // read through the same running offset.
                    byte[] calorieBytes = new byte[2];
                    calorieBytes[0] = record[offset++];
                    calorieBytes[1] = record[offset++];
                    float calories = DataUtils.bytesToInt(calorieBytes) / calorieDivisor;
                    byte[] stepBytes = new byte[2];
                    stepBytes[0] = record[offset++];
                    stepBytes[1] = record[offset++];
                    int steps = DataUtils.bytesToInt(stepBytes);
                    double distance = DataUtils.bytesToInt(new byte[]{record[offset], record[offset + 1]}) / distanceDivisor;
                    // Only slots with 1 to 8000 steps and a current user yield an entry;
                    // everything else falls to res = null and is dropped.
                    if (steps > 0 && steps <= 8000 && SportApplication.getCurrentUser() != null) {
                        String rawTag = this.TAG;
                        String rawMessage = "\u539f\u59cb\u6570\u636e calories:" + calories + " distance:" + distance + " steps:" + steps;
                        // implausible device values are recomputed from the user's body data
                        if (SportApplication.getCurrentUser() == null) {
                            distance = 0.0;
                        } else {
                            User user = SportApplication.getCurrentUser();
                            // A distance above 6.0 is replaced by computeDistance. Its step length
                            // comes from computeHeartRateLimit on the user's height, using 170
                            // when the height is missing or zero and 60 when the result truncates
                            // to 0.
                            if (distance > 6.0) {
                                int stepLength = (int) DeviceIconHelper.computeHeartRateLimit(user != null && user.getUserHealthInfo() != null
                                        && 0.0F != user.getUserHealthInfo().getHeight()
                                        ? user.getUserHealthInfo().getHeight() : 170.0F);
                                if (stepLength == 0) {
                                    stepLength = 60;
                                }
                                distance = DeviceIconHelper.computeDistance(stepLength, steps);
                            }
                        }

                        if (SportApplication.getCurrentUser() == null) {
                            calories = 0.0F;
                        } else {
                            User user = SportApplication.getCurrentUser();
                            // Calories above 800 are replaced by computeStepDistance, fed the
                            // user's weight (55 when missing or zero), the height-based step
                            // length and the step count.
                            if (calories > 800.0F) {
                                float height = 170.0F;
                                if (user != null && user.getUserHealthInfo() != null
                                        && 0.0F != user.getUserHealthInfo().getHeight()) {
                                    height = user.getUserHealthInfo().getHeight();
                                }
                                int stepLength = (int) DeviceIconHelper.computeHeartRateLimit(height);
                                float weight = 55.0F;
                                if (user != null && user.getUserHealthInfo() != null
                                        && 0.0F != user.getUserHealthInfo().getWeight()) {
                                    weight = user.getUserHealthInfo().getWeight();
                                }
                                calories = DeviceIconHelper.computeStepDistance(weight, stepLength, steps);
                            }
                        }

                        String processedTag = this.TAG;
                        String processedMessage = "\u5904\u7406\u6570\u636e calories:" + calories + " distance:" + distance + " steps:" + steps;
                        data.calories = String.valueOf(calories);
                        data.steps = steps;
                        data.distance = String.valueOf(distance);
                        data.deviceCode = deviceCode;
                        data.isSend = 0;
                        // Only the time of day is taken from this calendar. Hour, minute and
                        // second (Calendar fields 11, 12, 13) are zeroed and slot*15 minutes are
                        // added, and the result is then copied onto the record's own date.
                        Calendar slotTime = Calendar.getInstance();
                        slotTime.set(11, 0);
                        slotTime.set(12, 0);
                        slotTime.set(13, 0);
                        slotTime.add(12, slot * 15);
                        DateFormat minuteFormat = DateUtils.getCompactMinuteFormatAlt();
                        DateFormat dayFormat = DateUtils.getDateFormat();
                        Calendar recordTime = Calendar.getInstance();
                        recordTime.set(year, month - 1, day, slotTime.get(11), slotTime.get(12), slotTime.get(13));
                        String startTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime())))
                                .append("00000").toString();
                        String endTime;
                        // the last slot of the day ends at 23:59:59
                        if (recordTime.get(12) == 45 && recordTime.get(11) == 23) {
                            // Adding 14 minutes and forcing second 59 keeps both the end time and
                            // the date read from recordTime below on the same day; adding 15
                            // minutes would roll over to the next midnight.
                            recordTime.add(12, 14);
                            recordTime.set(13, 59);
                            endTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime()))).append("59000")
                                    .toString();
                        } else {
                            // For slot 5, the 01:15 start gives an end of 01:30.
                            recordTime.add(12, 15);
                            endTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime()))).append("00000")
                                    .toString();
                        }

                        data.startTime = startTime;
                        data.endTime = endTime;
                        // The date is read after the end-time shift, which is why the last slot
                        // must stop before midnight.
                        res.date = dayFormat.format(recordTime.getTime());
                        res.sportMinData = data;
                    } else {
                        res = null;
                    }

                    if (res != null && res.sportMinData != null) {
                        // date keeps the value of the last decoded record, sport or sleep, so the
                        // caller must pass records from a single day.
                        date = res.date;
                        sportDatas.add(res.sportMinData);
                    }
                } else if (-1 == record[typeIndex]) {
                    SleepMinDataDeviceRes res = this.parseSleepRecord(fields, record, deviceCode, extendedFormat);
                    if (res != null && res.sleepDatas != null) {
                        date = res.date;
                        sleepDatas.addAll(res.sleepDatas);
                    }
                }
            }

            String sportTag = this.TAG;
            String sportMessage = "parsePedometerDayDetail, date:" + date + " sportDatas.size():" + sportDatas.size();
            if (sportDatas.size() > 0) {
                // Both maps use that same last date as their only key, so records from several
                // days would all be filed under one of them.
                detail.pedometerSportMaps.put(date, sportDatas);
            }

            String sleepTag = this.TAG;
            String sleepMessage = "parsePedometerDayDetail, date:" + date + " sleepDatas.size():" + sleepDatas.size();
            if (sleepDatas.size() > 0) {
                detail.pedometerSleepMaps.put(date, sleepDatas);
            }

            return detail;
        } else {
            return null;
        }
    }

    /**
     * Expands one sleep slot into two-minute SleepData entries from the eight quality bytes after
     * the slot byte. Date and slot decoding match the sport path in parseDayDetail, including the
     * NumberFormatException for date text that is not decimal.
     */
    private SleepMinDataDeviceRes parseSleepRecord(String[] fields, byte[] record, String deviceCode, boolean extendedFormat) {
        SleepMinDataDeviceRes res = new SleepMinDataDeviceRes();
        int yearIndex = 2;
        if (extendedFormat) {
            yearIndex = 3;
        }

        int monthIndex = yearIndex + 1;
        int year = Integer.valueOf(fields[yearIndex]).intValue() + 2000;
        int month = Integer.valueOf(fields[monthIndex]);
        int day = Integer.valueOf(fields[monthIndex + 1]);
        int slotIndex;
        if (extendedFormat) {
            slotIndex = 6;
        } else {
            slotIndex = 5;
        }

        int slot = DataUtils.bytesToInt(new byte[]{record[slotIndex]});
        Calendar slotTime = Calendar.getInstance();
        slotTime.set(11, 0);
        slotTime.set(12, 0);
        slotTime.set(13, 0);
        // These patterns give the minute text to which the seconds suffix is appended.
        SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyyMMddHHmm");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        slotTime.add(12, slot * 15);
        Calendar recordTime = Calendar.getInstance();
        // Calendar months are zero-based.
        month--;
        recordTime.set(year, month, day, slotTime.get(11), slotTime.get(12), slotTime.get(13));
        int qualityIndex = 7;
        if (extendedFormat) {
            qualityIndex = 8;
        }

        res.sleepDatas = new ArrayList<>();
        // The date comes from the slot start, before any per-entry shift.
        res.date = dayFormat.format(recordTime.getTime());
        // eight sleep quality values, two minutes each
        for (int i = 0; i < 8; i++) {
            SleepData data = new SleepData();
            int quality = DataUtils.bytesToInt(new byte[]{record[qualityIndex + i]});
            // Even slots keep seven entries (14 minutes) and return before the eighth quality
            // byte, while odd slots start one minute early and keep all eight (16 minutes). So
            // slot 0 covers 00:00-00:14, slot 1 covers 00:14-00:30 and slot 2 covers 00:30-00:44,
            // leaving no gaps.
            if (slot % 2 == 0) {
                if (i == 7) {
                    return res;
                }
            } else if (i == 0) {
                recordTime.add(12, -1);
            }

            data.startTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime()))).append("00000")
                    .toString();
            String endTime;
            // The entry starting at 23:58, the last one of odd slot 95, ends at 23:59:59 so it
            // does not run into the next day.
            if (recordTime.get(12) == 58 && recordTime.get(11) == 23) {
                recordTime.add(12, 1);
                recordTime.set(13, 59);
                endTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime()))).append("59000").toString();
                String tag = this.TAG;
                String message = "last record endTime:" + endTime;
            } else {
                // recordTime advances with each entry, so the next entry starts where this one
                // ended.
                recordTime.add(12, 2);
                endTime = new StringBuilder(String.valueOf(minuteFormat.format(recordTime.getTime()))).append("00000").toString();
            }

            data.endTime = endTime;
            data.deviceCode = deviceCode;
            data.quality = quality;
            data.isSend = 0;
            res.sleepDatas.add(data);
        }

        return res;
    }

    /**
     * Registers the device with the fixed manufacturer and model codes; version 1 sends revision
     * "2" and any other value sends revision "1".
     */
    public static void bindDevice(String deviceCode, int version) {
        Device device = new Device();
        device.deviceCode = deviceCode;
        device.manufacturer = "0001";
        device.model = "0001";
        if (version != 0 && version == 1) {
            device.revision = "2";
        } else {
            device.revision = "1";
        }

        HttpProxy.getProxy(iDevice.class).bindDevice(device);
    }

    /**
     * A null request is ignored and no call is made.
     */
    public static void unBindDevice(UnBindDeviceReq req) {
        if (req != null) {
            HttpProxy.getProxy(iDevice.class).unBindDevice(req);
        }
    }

    /**
     * The code is upper-cased before the lookup, so a null deviceCode throws NullPointerException.
     */
    public static Device getDeviceByCode(String deviceCode) {
        DeviceReq req = new DeviceReq();
        req.deviceCode = deviceCode.toUpperCase();
        req.manufacturer = "0001";
        req.model = "0001";
        return HttpProxy.getProxy(iDevice.class).getDeviceByCode(req);
    }


    /**
     * Checksum of a command frame: the low byte of the sum of all bytes before the last one
     * (computeChecksum15 for a 16-byte BLE frame, computeChecksum16 for a 17-byte USB frame).
     */
    public static byte checksum(byte[] frame) {
        // Any frame longer than 16 bytes takes the 16-byte sum, so bytes past index 15 are never
        // included; a frame shorter than 15 bytes throws ArrayIndexOutOfBoundsException.
        return frame.length > 16 ? computeChecksum16(frame) : computeChecksum15(frame);
    }

    public static byte computeChecksum15(byte[] packet) {
        byte byte0 = packet[0];
        byte byte1 = packet[1];
        byte byte2 = packet[2];
        byte byte3 = packet[3];
        byte byte4 = packet[4];
        byte byte5 = packet[5];
        byte byte6 = packet[6];
        byte byte7 = packet[7];
        byte byte8 = packet[8];
        byte byte9 = packet[9];
        byte byte10 = packet[10];
        byte byte11 = packet[11];
        byte byte12 = packet[12];
        byte byte13 = packet[13];
        // Adding signed bytes and casting back keeps only the low eight bits, which match an
        // unsigned sum: bytes totalling 0x1A3 yield 0xA3.
        return (byte)(byte0 + byte1 + byte2 + byte3 + byte4 + byte5 + byte6 + byte7 + byte8 + byte9 + byte10 + byte11 + byte12 + byte13 + packet[14]);
    }

    public static byte computeChecksum16(byte[] packet) {
        byte byte0 = packet[0];
        byte byte1 = packet[1];
        byte byte2 = packet[2];
        byte byte3 = packet[3];
        byte byte4 = packet[4];
        byte byte5 = packet[5];
        byte byte6 = packet[6];
        byte byte7 = packet[7];
        byte byte8 = packet[8];
        byte byte9 = packet[9];
        byte byte10 = packet[10];
        byte byte11 = packet[11];
        byte byte12 = packet[12];
        byte byte13 = packet[13];
        byte byte14 = packet[14];
        return (byte)(byte0 + byte1 + byte2 + byte3 + byte4 + byte5 + byte6 + byte7 + byte8 + byte9 + byte10 + byte11 + byte12 + byte13 + byte14 + packet[15]);
    }

    /**
     * Returns null when there is no current user. Otherwise it fills the profile, using 170 for a
     * missing or zero height and 55 for a missing or zero weight.
     */
    public static DeviceMsgReqSetUser buildSetUserReq() {
        DeviceMsgReqSetUser user = null;
        User currentUser = SportApplication.getCurrentUser();
        if(currentUser != null) {
            user = new DeviceMsgReqSetUser();
            user.age = DateUtils.yearsSince(currentUser.getBirthday());
            // A null sex or "2" sends 1; any other value is parsed as an integer and must be
            // numeric.
            if(currentUser.getSex() != null && !"2".equals(currentUser.getSex())) {
                user.sex = Integer.valueOf(currentUser.getSex());
            } else {
                user.sex = 1;
            }

            if(currentUser != null && currentUser.getUserHealthInfo() != null) {
                float height = 0.0F;
                height = currentUser.getUserHealthInfo().getHeight();
                if(0.0F == height) {
                    user.height = 170;
                } else {
                    // Rounds half up: a height of 172.6 becomes 173.
                    user.height = (int)((double)currentUser.getUserHealthInfo().getHeight() + 0.5D);
                }
            } else {
                user.height = 170;
            }

            float value = 0.0F;
            // The step length is the integer part of computeHeartRateLimit on the rounded height,
            // or on 170 when that height is not positive.
            if(user.height > 0) {
                value = DeviceIconHelper.computeHeartRateLimit((float)user.height);
                user.stepLength = (int)value;
            } else {
                value = DeviceIconHelper.computeHeartRateLimit(170.0F);
            }

            user.stepLength = (int)value;
            if(currentUser != null && currentUser.getUserHealthInfo() != null) {
                value = 0.0F;
                value = currentUser.getUserHealthInfo().getWeight();
                if(0.0F == value) {
                    user.weight = 55;
                } else {
                    user.weight = (int)((double)currentUser.getUserHealthInfo().getWeight() + 0.5D);
                }
            } else {
                user.weight = 55;
            }
        }

        return user;
    }

    /**
     * Follows the same rules as buildSetUserReq, filling the USB request type instead.
     */
    public static UsbMsgReqSetUser buildUsbSetUserReq() {
        UsbMsgReqSetUser user = null;
        User currentUser = SportApplication.getCurrentUser();
        if(currentUser != null) {
            user = new UsbMsgReqSetUser();
            user.age = DateUtils.yearsSince(currentUser.getBirthday());
            if(currentUser.getSex() != null && !"2".equals(currentUser.getSex())) {
                user.sex = Integer.valueOf(currentUser.getSex());
            } else {
                user.sex = 1;
            }

            if(currentUser != null && currentUser.getUserHealthInfo() != null) {
                float height = 0.0F;
                height = currentUser.getUserHealthInfo().getHeight();
                if(0.0F == height) {
                    user.height = 170;
                } else {
                    user.height = (int)((double)currentUser.getUserHealthInfo().getHeight() + 0.5D);
                }
            } else {
                user.height = 170;
            }

            float value = 0.0F;
            if(user.height > 0) {
                value = DeviceIconHelper.computeHeartRateLimit((float)user.height);
                user.stepLength = (int)value;
            } else {
                value = DeviceIconHelper.computeHeartRateLimit(170.0F);
            }

            user.stepLength = (int)value;
            if(currentUser != null && currentUser.getUserHealthInfo() != null) {
                value = 0.0F;
                value = currentUser.getUserHealthInfo().getWeight();
                if(0.0F == value) {
                    user.weight = 55;
                } else {
                    user.weight = (int)((double)currentUser.getUserHealthInfo().getWeight() + 0.5D);
                }
            } else {
                user.weight = 55;
            }
        }

        return user;
    }

    /**
     * Runs on the DeviceHandler thread. Every outcome ends in message 28: arg 1 with the response
     * when the list names a default app type, otherwise arg 2.
     */
    static void loadDeviceAppList(CommandChecksum manager) {
        try {
            MyDeviceAppListResp response = HttpProxy.getProxy(iDevice.class).getMyDeviceAppList();
            if (response != null && !TextUtils.isEmpty(response.defaultDeviceAppType)) {
                SharedPrefs.getInstance();
                // The response is cached under pref_bind_device_app_list before the success
                // message goes out.
                SharedPrefs.putObject("pref_bind_device_app_list", response);
                MessageCenter.send(28, 1, 500L, response);
            } else {
                MessageCenter.send(28, 2, 500L);
            }
        } catch (Exception e) {
            String tag = manager.TAG;
            Log.getStackTraceString(e);
            MessageCenter.send(28, 2, 500L);
        }
    }
}
