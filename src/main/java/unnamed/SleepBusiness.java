/*
 * Downloads per-day sleep summaries and sleep segments from the server and replaces the matching
 * local rows through content-provider batches. It reads stored sleep data back through
 * SleepDbManager and uploads unsent segments grouped by day. Downloading runs syncHalfMonthSleep,
 * then syncSleepData, then saveSleepDataList. Uploading runs uploadPendingSleep, then
 * getUnsentSleepSections, then uploadSleepSections, which marks a day's rows IS_SEND=1 only after
 * the server reports success. The sync and upload paths catch their exceptions and report failure
 * as false or as a failure count.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SleepDataInDay;
import com.garvitor.ibody.model.sport.dto.SleepDataListReq;
import com.garvitor.ibody.model.sport.dto.SleepDataListResp;
import com.garvitor.ibody.model.sport.dto.SleepDataWraper;
import com.garvitor.ibody.model.sport.dto.SleepSectionData;
import com.garvitor.ibody.model.sport.dto.SynSleepDataReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IExerciseAndSleep;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 睡眠数据同步实现类
 */
public final class SleepBusiness {

    /**
     * Created when the class loads. SleepDbManager's constructor reads SportApplication's context,
     * so the application instance must already exist at that point.
     */
    private static SleepBusiness instance = new SleepBusiness();
    private final String TAG = "SleepBusiness";
    private SleepDbManager sleepDbManager;

    private SleepBusiness() {

        // Reuses any SleepDbManager already created, so reads and writes share one manager and its
        // ContentResolver.
        if (SleepDbManager.instance == null) {
            SleepDbManager.instance = new SleepDbManager();
        }

        this.sleepDbManager = SleepDbManager.instance;

    }

    public static SleepBusiness getInstance() {
        return instance;
    }

    /**
     * 下载最近15天的睡眠数据
     */
    public final boolean syncHalfMonthSleep() {
        Calendar cal = Calendar.getInstance();
        String endDate = DateUtils.formatDate(cal.getTime());
        // The window runs from 15 days back to today. If today is day-of-year 100, startDate is
        // day 85, and Calendar carries the subtraction across a year boundary.
        cal.add(Calendar.DAY_OF_YEAR, -15);
        String startDate = DateUtils.formatDate(cal.getTime());

        return syncSleepData(startDate, endDate);
    }

    /**
     * 根据时间[startDate，endDate]来下载睡眠数据
     */
    public final boolean syncSleepData(String startDate, String endDate) {
        // Empty bounds return false before any network request is built.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return false;
        }
        SleepDataListReq dataListReq = new SleepDataListReq();
        dataListReq.endDate = endDate;
        dataListReq.startDate = startDate;
        dataListReq.flag = 0;
        dataListReq.dataFormat = 2;
        return saveSleepDataList(dataListReq);
    }

    /**
     * 保存后台的分段睡眠数据
     */
    private boolean saveSleepDataList(SleepDataListReq dataListReq) {
        try {
            IExerciseAndSleep sportAction = HttpProxy.getProxy(IExerciseAndSleep.class);
            // A null response counts as failure. An empty wrapper array returns true because there
            // is nothing to store.
            SleepDataListResp resp = sportAction.getSleepNatureDataList(dataListReq);
            if (resp == null) {
                return false;
            }

            SleepDbManager sleepDB = sleepDbManager;
            SleepDataWraper[] sleepDataWrapers = resp.sleepDataWrapers;
            if (sleepDataWrapers == null || sleepDataWrapers.length == 0) {
                return true;
            }
            String userID = SportApplication.getCurrentUserId();
            // 所有数组，准备保存到数据库
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContentValues dayValues;

            // 所有的睡眠数据分段
            SleepSectionData[] sectionDatas;
            // 休眠分段
            SleepData[] profileArray;
            SleepDataInDay dayData = null;
            SleepDataInDay allProfile;
            ContentValues[] profileValuesArray;
            // Each wrapper is one day and is committed as its own batch. Clearing operations first
            // keeps a day's batch free of the previous day's operations. If one day's batch
            // throws, earlier days stay written, later days are skipped and the method returns
            // false.
            for (int i = 0; i < sleepDataWrapers.length; i++) {
                operations.clear();
                // 添加休眠记录
                dayData = sleepDataWrapers[i].sleepDataInDay;
                if (dayData == null) {
                    continue;
                }
                // 更新休眠日总体状态
                operations.add(ContentProviderOperation
                        .newDelete(SportProvider.SLEEP_HISTORY_DAY_URI)
                        .withSelection("USER_ID = ? AND CREATE_TIME = ? ",
                                new String[]{userID, dayData.date}).build());

                // 插入更新好的休眠日总体状态
                dayValues = SleepDbManager.toDayValues(dayData);
                operations.add(ContentProviderOperation
                        .newInsert(SportProvider.SLEEP_HISTORY_DAY_URI)
                        .withValues(dayValues).build());

                // 添加休眠记录
                sectionDatas = sleepDataWrapers[i].sleepDataList;
                // A day with no segments still commits its summary replacement before moving on.
                if (sectionDatas == null || sectionDatas.length == 0) {
                    sleepDB.contentResolver.applyBatch("com.garvitor.ibody.sport", operations);
                    continue;
                }

                for (SleepSectionData sectionData : sectionDatas) {

                    profileArray = sectionData.sleepSectionDataList;
                    if (profileArray == null || profileArray.length == 0) {
                        continue;
                    }
                    // 更新休眠内容
                    String startTime = profileArray[profileArray.length - 1].startTime;
                    String endTime = profileArray[0].endTime;
                    operations.add(ContentProviderOperation
                            .newDelete(SportProvider.SLEEP_HISTORY_URI)
                            .withSelection(
                                    "USER_ID = ? AND START_TIME BETWEEN ? AND ? ",
                                    new String[]{userID, startTime, endTime}).build());
                    // 保存最新的休眠列表
                    profileValuesArray = SleepDbManager.toSectionValuesArray(profileArray);
                    for (int j = 0; j < profileValuesArray.length; j++) {
                        operations.add(ContentProviderOperation
                                .newInsert(SportProvider.SLEEP_HISTORY_URI)
                                .withValues(profileValuesArray[j]).build());
                    }
                    // 合计休眠
                    allProfile = sectionData.sleepSectionDataInSum;
                    // The section summary is matched exactly on user, day, start and end. Setting
                    // its date to the day's date makes the inserted CREATE_TIME equal the value
                    // used in the delete selection.
                    if (allProfile != null) {
                        operations.add(ContentProviderOperation
                                .newDelete(SportProvider.SLEEP_SECTION_DAY_URI)
                                .withSelection(
                                        "USER_ID = ? AND CREATE_TIME = ? AND START_TIME = ? AND END_TIME = ? ",
                                        new String[]{userID, dayData.date, allProfile.startTime, allProfile.endTime}).build());

                        allProfile.date = dayData.date;
                        allProfile.userID = userID;
                        ContentValues sectionValues = SleepDbManager.toDayValues(allProfile);
                        operations.add(ContentProviderOperation
                                .newInsert(SportProvider.SLEEP_SECTION_DAY_URI)
                                .withValues(sectionValues).build());

                    }
                }
                sleepDB.contentResolver.applyBatch("com.garvitor.ibody.sport", operations);
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a failed provider batch, ends the whole sync with false.
            Log.getStackTraceString(e);
            return false;
        }
    }

    /**
     * 根据日期获取睡眠数据总体状态
     */
    public final SleepDataInDay getSleepDayByDate(String date) {
        return sleepDbManager.getSleepDay(date);
    }

    /**
     * 根据时间获取睡眠数据总体状态列表
     */
    public final List<SleepDataInDay> getSleepDaysByDate(String date) {
        return sleepDbManager.getSleepDaysByDate(date);
    }

    /**
     * Looks up the per-section summary whose start and end match exactly, or returns null.
     */
    public final SleepDataInDay getSleepDayInRange(String startTime, String endTime) {
        return sleepDbManager.getSleepDayByRange(startTime, endTime);
    }

    /**
     * 根据开始结束时间区间获取所有的各分时段睡眠数据
     */
    public final List<SleepData> getSleepSectionsInRange(String startTime, String endTime) {
        return sleepDbManager.getSleepSections(startTime, endTime);
    }

    /**
     * 同步睡眠详细信息
     */
    private int uploadSleepSections(Map<String, List<SleepData>> sleepDatas) {
        // Returns how many days the server rejected. A day whose request throws is skipped without
        // being counted, so its rows keep IS_SEND=0 for a later run.
        int resultCode = 0;
        if (sleepDatas != null) {
            for (Map.Entry<String, List<SleepData>> entry : sleepDatas.entrySet()) {
                List<SleepData> list = entry.getValue();
                try {
                    SynSleepDataReq listReq = new SynSleepDataReq();
                    listReq.sleepDataList = list;
                    IExerciseAndSleep sportAction = HttpProxy
                            .getProxy(IExerciseAndSleep.class);
                    if (DataUtils.isSuccess(sportAction.addSleepData(listReq))) {
                        String userID = SportApplication.getCurrentUserId();
                        if (!TextUtils.isEmpty(userID)) {
                            // 把该日期的睡眠数据标记为已上传
                            String[] selectionArgs = {entry.getKey() + "%", userID};
                            ContentValues values = new ContentValues();
                            values.put("IS_SEND", 1);
                            sleepDbManager.contentResolver.update(SportProvider.SLEEP_HISTORY_URI, values,
                                    "START_TIME like ? AND USER_ID = ?", selectionArgs);
                        }
                    } else {
                        resultCode++;
                    }
                } catch (Exception e) {
                }
            }
        }
        return resultCode;
    }

    /**
     * 保存睡眠详细信息
     */
    public final void saveSleepMinData(Map<String, List<SleepData>> minProfiles) {
        // Each day is saved as a separate batch. A failing batch stops the loop, leaving later
        // days unsaved. A null map throws, because only the two provider exceptions are caught.
        try {
            for (Map.Entry<String, List<SleepData>> entry : minProfiles.entrySet()) {
                AppLogger.getInstance().log("saveSleepMinDataBatch key " + entry.getKey());
                sleepDbManager.saveSleepSections(entry.getValue());
            }
        } catch (RemoteException e) {
            AppLogger.getInstance().log(Log.getStackTraceString(e), e);
        } catch (OperationApplicationException e) {
            AppLogger.getInstance().log(Log.getStackTraceString(e), e);
        }
    }


    /**
     * 上传睡眠详细数据
     */
    public final int uploadPendingSleep() {
        // Collects every IS_SEND=0 segment grouped by day and returns the number of days the
        // server rejected.
        return uploadSleepSections(sleepDbManager.getUnsentSleepSections());
    }


}
