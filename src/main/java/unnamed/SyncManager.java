/*
 * Schedules and runs data sync with the server on a worker thread: the schedule methods post codes
 * to SyncHandler2, which calls back into the run methods here. Incremental sync uploads pending
 * sleep and exercise data, reports the combined result on MessageCenter channel 2, then queues the
 * all-data pull. On a user's first sync that pull downloads recent history; after that it fetches
 * the days the server lists as changed since a per-user timestamp kept in SharedPrefs. Changed
 * days are fetched per data type in ranges of up to 15 days. Each run signals its start and end as
 * codes 0 and 1 on channel 0.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.model.sync.DataType;
import com.garvitor.ibody.model.sync.SynResultMetaData;
import com.garvitor.ibody.model.sync.dto.SynUpdateDataReq;
import com.garvitor.ibody.model.sync.dto.SynUpdateDataRes;
import com.garvitor.ibody.model.sync.dto.SynUpdateDataWraper;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IClientVersion;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton. All sync work is queued on handler, so nothing runs until attach
 * has been called.
 */
public final class SyncManager extends BusinessBase {
    private SyncHandler2 handler; // 同步处理业务逻辑的Handler
    private static SyncManager instance = null;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    @Override
    public final void attach(MySportsCoreService myService) {
        handler = new SyncHandler2(this, myService.getWorkerThread().getLooper());
    }

    public final void scheduleFullSync() {
        // Without a logged-in user or before attach, the request is dropped silently.
        if (TextUtils.isEmpty(SportApplication.getCurrentUserId()) || handler == null) {
            return;
        }

        handler.sendEmptyMessage(3);
    }

    public final void scheduleIncrementalSync() {
        if (TextUtils.isEmpty(SportApplication.getCurrentUserId())
                || handler == null) {
            return;
        }

        handler.sendEmptyMessage(4);
    }

    public final void runFullSync() {
        // Code 0 on channel 0 marks the start of a sync and code 1 the end; runSyncAll and
        // syncSpecifiedData use the same pair.
        MessageCenter.send(0, 0);

        SleepBusiness.getInstance().uploadPendingSleep();
        ExerciseBusiness.getInstance().uploadPending();

        HeartRateManager.getInstance().uploadUnsentRates();

        // syncAllData only queues message 0. When this method runs on the handler, the all-data
        // pull therefore starts after it returns, after the end code below has been sent.
        syncAllData();

        MessageCenter.send(0, 1);
    }

    public final void runIncrementalSync() {
        MessageCenter.send(0, 0);

        // A result of 0 means success for that upload. The three-way outcome goes to channel 2,
        // where ScanHandler deletes the device data only on 12.
        int sleepResult = SleepBusiness.getInstance().uploadPendingSleep();
        int exerciseResult = ExerciseBusiness.getInstance().uploadPending();
        // 上传结果：12 全部成功，14 全部失败，13 部分失败
        if (sleepResult == 0 && exerciseResult == 0) {
            MessageCenter.send(2, 12);
        } else if (sleepResult != 0 && exerciseResult != 0) {
            MessageCenter.send(2, 14);
        } else {
            MessageCenter.send(2, 13);
        }

        syncAllData();

        MessageCenter.send(0, 1);
    }

    public final void scheduleDateSync(String date) {
        if (TextUtils.isEmpty(date) || handler == null) {
            return;
        }

        handler.sendMessage(handler.obtainMessage(1, date));
    }

    /**
     * 同步指定日期的数据（15天以内的日期不同步）
     */
    static void syncSpecifiedData(String date) {
        String userId = SportApplication.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Dates less than 15 days before now return here. Example: with now at day 30 the limit is
        // day 15, so day 20 returns and day 10 continues.
        long dateInMills = DateUtils.parseDateToCalendar(date).getTimeInMillis();
        Calendar limitCalendar = Calendar.getInstance();
        limitCalendar.add(Calendar.DAY_OF_MONTH, -15);
        if (dateInMills - limitCalendar.getTimeInMillis() >= 0L) {
            String message = date + " is within 15 days,  will not sycnSpecifiedData";
            return;
        }

        // Only types with nothing stored locally for that day are fetched. If all three exist,
        // nothing is downloaded and no start or end code is sent.
        boolean noExercise = ExerciseBusiness.getInstance().getDayData(userId, date) == null;
        boolean noSleep = SleepBusiness.getInstance().getSleepDayByDate(date) == null;
        boolean noHeartRate = HeartRateManager.getInstance().getHeartRatesByDay(date).isEmpty();
        if (noSleep || noExercise || noHeartRate) {
            MessageCenter.send(0, 0);
        }

        boolean success;
        if (noExercise) {
            boolean exerciseOk = ExerciseBusiness.getInstance().syncExerciseRange(date, date);
            // syncRecordRange is called before the && with exerciseOk, so both exercise downloads
            // always run.
            success = ExerciseBusiness.getInstance().syncRecordRange(date, date) && exerciseOk;
        } else {
            success = true;
        }
        if (noSleep) {
            // Each new download sits on the left of &&, so it runs even after an earlier failure,
            // while success stays false once any step has failed.
            success = SleepBusiness.getInstance().syncSleepData(date, date) && success;
        }
        if (noHeartRate) {
            Calendar day = DateUtils.parseDateToCalendar(date);
            success = HeartRateManager.getInstance().downloadHeartDataSync(DateUtils.startOfDayString(day),
                    DateUtils.endOfDayString(day)) && success;
        }

        if (noSleep || noExercise || noHeartRate) {
            SynResultMetaData data = new SynResultMetaData();
            data.isAllsyncSuccess = success;
            data.updateDateList.add(date);
            MessageCenter.send(0, 1, data);
        }
    }

    /**
     * 同步所有数据
     */
    public final void syncAllData() {
        // Without attach nothing is queued, and callers such as runIncrementalSync still send
        // their end code.
        if (handler == null) {
            return;
        }

        handler.sendEmptyMessage(0);
    }

    /**
     * 首次同步拉取最近数据，之后根据时间戳增量同步
     */
    static void runSyncAll() {
        String userId = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            MessageCenter.send(0, 0);
            // Each user has their own timestamp key, so a user with no stored key takes the
            // first-sync path.
            String timestamp = "timestamp" + userId;
            String timeValue = SharedPrefs.getInstance().getString(
                    timestamp);
            SynResultMetaData data = new SynResultMetaData();
            if (TextUtils.isEmpty(timeValue)) {
                data.isFirstSync = true;
                // Each call is evaluated before the && with the earlier result, so all four
                // downloads run even after a failure.
                data.isAllsyncSuccess = ExerciseBusiness.getInstance()
                        .syncRecentExercise();
                data.isAllsyncSuccess = ExerciseBusiness.getInstance()
                        .syncRecentRecords()
                        && data.isAllsyncSuccess;
                data.isAllsyncSuccess = SleepBusiness.getInstance()
                        .syncHalfMonthSleep()
                        && data.isAllsyncSuccess;

                //同步心率数据
                data.isAllsyncSuccess = HeartRateManager.getInstance().downloadRecentHeartData()
                        && data.isAllsyncSuccess;

                // The timestamp is written only when every download succeeded, so a failed first
                // sync is repeated as a first sync next time.
                if (data.isAllsyncSuccess) {
                    String timestampValue = DateUtils
                            .formatCompactMillis(Calendar.getInstance().getTime());
                    SharedPrefs.getInstance().putString(
                            timestamp, timestampValue);
                }
            } else {
                data.isFirstSync = false;
                // Later syncs ask the server which days changed since the stored timestamp, and
                // each listed date is reported in updateDateList.
                SynUpdateDataReq req = new SynUpdateDataReq();
                req.timestamp = timeValue;
                try {
                    SynUpdateDataRes result = HttpProxy
                            .getProxy(IClientVersion.class)
                            .synUpdateData(req);

                    if (result != null
                            && result.synUpdateDataList != null) {
                        for (SynUpdateDataWraper item : result.synUpdateDataList) {
                            data.updateDateList.add(item.date);
                        }

                        boolean success = syncByDataType(result);
                        data.isAllsyncSuccess = success;
                    } else {
                        // 不需要更新数据
                        data.isAllsyncSuccess = true;
                    }

                    // On success the server's timestamp is stored, or the local time when the
                    // server sends none. On failure or an exception the old timestamp stays, so
                    // the same period is requested again.
                    if (data.isAllsyncSuccess) {
                        String timestampValue = (result != null && !TextUtils
                                .isEmpty(result.timestamp)) ? result.timestamp
                                : DateUtils
                                .formatCompactMillis(Calendar
                                        .getInstance()
                                        .getTime());
                        SharedPrefs.getInstance().putString(
                                timestamp, timestampValue);
                    }
                } catch (Exception e) {
                    data.isAllsyncSuccess = false;
                    Log.getStackTraceString(e);
                }
            }
            //同步上次连续记录
            SportDataSync.getInstance().syncLastContinuous();
            //同步今日排名
            SportDataSync.getInstance().syncTodayRank();

            // 同步结束，通知
            MessageCenter.send(0, 1, 500L, data);
        }
    }

    /**
     * 根据不同类型数据日期，获取指定类型指定日期的数据
     */
    private static boolean syncByDataType(SynUpdateDataRes result) {
        boolean result2 = false;

        // 数据为空时返回false
        if (result == null || result.synUpdateDataList == null) {
            return result2;
        }

        // 整理数据结构
        Map<String, List<String>> map = null;
        if (result != null && result.synUpdateDataList != null) {
            map = new HashMap<String, List<String>>();
            // Groups dates by data type code in the order the server listed them, and a wrapper
            // with no types adds nothing. Example: day 1 with 001 and 003 plus day 2 with 001
            // gives 001 → [day 1, day 2] and 003 → [day 1].
            for (SynUpdateDataWraper item : result.synUpdateDataList) {
                if (item.dataTypeList == null || item.dataTypeList.length == 0) {
                    continue;
                }
                for (DataType t : item.dataTypeList) {
                    List<String> mapElement = map.get(t.dataType);
                    if (mapElement == null) {
                        mapElement = new ArrayList<String>();
                        mapElement.add(item.date);
                        map.put(t.dataType, mapElement);
                    } else {
                        mapElement.add(item.date);
                    }
                }
            }
        }
        // 错误
        if (map == null) {
            return result2;
        }

        // With no entries the loop below does nothing and true is returned.
        result2 = true;
        for (String key : map.keySet()) {
            List<String> subList = map.get(key);
            // The first and last listed dates bound the range, so the server's order decides it.
            // If the last date is before start plus 15 days, the span is fetched in one request;
            // otherwise syncTypeDates splits it. Example: day 1 to day 10 compares day 10 with day
            // 16 and is fetched at once, while day 1 to day 40 is split.
            String start = subList.get(0);
            String end = subList.get(subList.size() - 1);

            Calendar endCalendar = DateUtils.parseDateToCalendar(end);
            long endInMills = endCalendar.getTimeInMillis();
            Calendar startCalendar = DateUtils.parseDateToCalendar(start);
            startCalendar.add(Calendar.DAY_OF_MONTH, 15);
            long startInMills = startCalendar.getTimeInMillis();
            // 起止不超过15天时一次同步整个区间，否则分段同步
            if (endInMills - startInMills < 0) {
                boolean data = syncTypeRange(key, start, end);
                result2 = data && result2;
            } else {
                boolean data = syncTypeDates(key, subList);
                result2 = data && result2;
            }
        }
        return result2;
    }

    /**
     * 对时间连续的数据都进行同步获取
     */
    private static boolean syncTypeDates(String dataType, List<String> subList) {
        // Splits the dates into chunks whose last date is at most 15 days after the chunk's first,
        // and fetches each chunk as one range. Example: days 1, 3, 20, 22, 40 give day 1–3 (the
        // first date past day 16 is at index 2), day 20–22 (past day 35 is index 4) and day 40–40.
        // nextIndex then reaches 5 and the loop ends.
        boolean result2 = true;

        int i = 0;
        // 标记元素下标，需要同步到哪个元素
        int nextIndex = 0;
        // 标记数据的上限
        long baseline = 0;
        while (true) {
            // 标记同步指定起始时间
            String start = subList.get(i);

            // 得到基准时间
            Calendar endCalendar = DateUtils.parseDateToCalendar(start);
            endCalendar.add(Calendar.DAY_OF_MONTH, 15);
            baseline = endCalendar.getTimeInMillis();

            // 寻找range结束值
            int j = 0;
            boolean select = false;
            // The search starts from index 0 each time and finds the first date past the baseline
            // anywhere in the list; with ascending dates, that is the date just after the current
            // chunk.
            for (j = 0; j < subList.size(); j++) {
                Calendar tempCalendar = DateUtils.parseDateToCalendar(subList.get(j));
                long tempInMills = tempCalendar.getTimeInMillis();
                if (tempInMills > baseline) {
                    select = true;
                    break;
                }
            }
            // When no date is past the baseline, the chunk runs to the end of the list and the
            // loop ends after this request.
            if (!select) {
                j = subList.size();
            }
            nextIndex = j;
            // 新的元素在最后一个上
            if (i == subList.size()) {
                start = subList.get(subList.size() - 1);
            }
            String end = subList.get(nextIndex - 1);
            boolean data = syncTypeRange(dataType, start, end);
            result2 = data && result2;

            // 越界判断
            if (nextIndex >= subList.size()) {
                break;
            }
            i = nextIndex;
        }
        return result2;
    }

    /**
     * 对时间连续的数据都进行同步获取
     */
    private static boolean syncTypeRange(String key, String start, String end) {

        // Codes 001 and 002 go to the two exercise downloads, 003 to sleep, and 011 to heart rate,
        // which is requested over full-day times.
        if ("001".equals(key)) {
            return ExerciseBusiness.getInstance().syncExerciseRange(start, end);
        } else if ("003".equals(key)) {//睡眠数据同步
            return SleepBusiness.getInstance().syncSleepData(start, end);
        } else if ("002".equals(key)) {
            return ExerciseBusiness.getInstance().syncRecordRange(start, end);
        } else if ("011".equals(key)) {//心率数据更新
            // Heart rate is requested from the start of the first day to the end of the last.
            String startTime = DateUtils.startOfDayString(DateUtils.parseDateToCalendar(start));
            String endTime = DateUtils.endOfDayString(DateUtils.parseDateToCalendar(end));
            return HeartRateManager.getInstance().downloadHeartDataSync(startTime, endTime);

        }
        // Unrecognised type codes count as success, so they never fail the whole sync.
        return true;
    }
}
