/*
 * Wraps the application's ContentResolver for three sleep tables: per-day summaries, per-section
 * summaries and detailed segments. Query methods filter on the current user and map fixed column
 * positions into SleepDataInDay or SleepData. The package-level converters build ContentValues in
 * the other direction for SleepBusiness's download batches. saveSleepSections replaces a time
 * range of segments in one batch, and getUnsentSleepSections groups IS_SEND=0 rows by date for
 * upload. Each cursor is closed in a finally block.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.sport.SleepData;
import com.garvitor.ibody.model.sport.SleepDataInDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SleepDbManager {
    public final String TAG = "SleepDBManager";

    /**
     * Package-level shared instance, created and reused by SleepBusiness.
     */
    static SleepDbManager instance;
    /**
     * Taken from the application's base context once, at construction.
     */
    ContentResolver contentResolver;

    SleepDbManager() {
        this.contentResolver = SportApplication.getInstance().getBaseContext().getContentResolver();
    }

    /**
     * 根据日期查询睡眠总数据
     */
    public final SleepDataInDay getSleepDay(String date) {
        String userId = SportApplication.getCurrentUserId();
        if (userId == null) {
            // A missing user id becomes an empty string, so the query matches only rows stored
            // with an empty USER_ID.
            userId = "";
        }
        SleepDataInDay sleepDataInDay = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is read; any others are ignored.
            cursor = contentResolver.query(SportProvider.SLEEP_HISTORY_DAY_URI, null, "USER_ID = ? and CREATE_TIME = ? ", new String[]{userId, date}, null);
            if (cursor != null && cursor.moveToFirst()) {
                sleepDataInDay = cursorToSleepDay(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sleepDataInDay;
    }

    /**
     * 根据日期查询睡眠总数据
     */
    public final List<SleepDataInDay> getSleepDaysByDate(String date) {
        List<SleepDataInDay> list = new ArrayList<SleepDataInDay>();
        String userID = SportApplication.getCurrentUserId();
        if (userID == null) {
            userID = "";
        }

        Cursor cursor = null;

        try {
            // One entry per section row of that day, ordered by START_TIME ascending; an empty
            // list when none exist.
            cursor = contentResolver.query(SportProvider.SLEEP_SECTION_DAY_URI, null, "USER_ID = ? AND CREATE_TIME = ? ", new String[]{userID,
                            date}
                    , "START_TIME ASC");

            while (cursor != null && cursor.moveToNext()) {
                list.add(cursorToSleepDay(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    public final SleepDataInDay getSleepDayByRange(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return null;
        }
        String userId = SportApplication.getCurrentUserId();
        if (userId == null) {
            userId = "";
        }
        Cursor cursor = null;
        try {
            // An exact match on both start and end; the first such row is returned.
            cursor = contentResolver.query(SportProvider.SLEEP_SECTION_DAY_URI, null, "USER_ID = ? AND START_TIME = ? AND END_TIME = ? ", new String[]{userId, startTime, endTime}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursorToSleepDay(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads columns 1 to 11 by position and never reads column 0. It serves both the day and
     * section-day tables, so both must return columns in this order for a null projection.
     */
    private static SleepDataInDay cursorToSleepDay(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        SleepDataInDay dayData = new SleepDataInDay();
        dayData.userID = cursor.getString(1);
        dayData.date = cursor.getString(2);
        dayData.sleepTime = cursor.getInt(3);
        dayData.effectiveTime = cursor.getInt(4);
        dayData.qualityAverage = cursor.getInt(5);
        dayData.wakeTimes = cursor.getInt(6);
        dayData.startTime = cursor.getString(7);
        dayData.endTime = cursor.getString(8);
        dayData.deepSleepTime = cursor.getInt(9);
        dayData.shallowSleepTime = cursor.getInt(10);
        dayData.activityTime = cursor.getInt(11);

        return dayData;
    }
    /**
     * 根据开始时间，结束时间获取所有的睡眠分析数据
     */
    public final List<SleepData> getSleepSections(String startTime,
                                                  String endTime) {

        List<SleepData> list = new ArrayList<SleepData>();
        // Empty bounds yield an empty list, never null.
        if (DataUtils.isEmpty(startTime) || DataUtils.isEmpty(endTime)) {
            return list;
        }

        String userID = SportApplication.getCurrentUserId();
        if (userID == null) {
            userID = "";
        }
        Cursor cursor = null;
        try {
            // Text comparison keeps only segments that lie fully inside the range. If reading
            // fails partway, the rows already read are still returned.
            cursor = contentResolver.query(SportProvider.SLEEP_HISTORY_URI,
                    null, "USER_ID = ? and START_TIME >= ? and END_TIME <= ?",
                    new String[]{userID, startTime, endTime}, "START_TIME ASC ");

            while (cursor != null && cursor.moveToNext()) {
                SleepData item = new SleepData();
                item.userID = cursor.getString(1);
                item.deviceCode = cursor.getString(2);
                item.quality = cursor.getInt(3);
                item.startTime = cursor.getString(4);
                item.endTime = cursor.getString(5);
                list.add(item);
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to read sleep sections", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 把睡眠分析数据对象解析成值符对象
     */
    static ContentValues[] toSectionValuesArray(SleepData[] mesList) {
        // USER_ID comes from the current user, not from each element, and IS_SEND is not written
        // here, unlike in toSectionValues.
        ContentValues[] values = new ContentValues[mesList.length];
        ContentValues item ;
        for (int i = 0; i < mesList.length; i++) {
            item = new ContentValues();
            item.put("USER_ID", SportApplication.getCurrentUserId());
            item.put("DEVICE_CODE", mesList[i].deviceCode);
            item.put("QUALITY", mesList[i].quality);
            item.put("START_TIME", mesList[i].startTime);
            item.put("END_TIME", mesList[i].endTime);
            values[i] = item;
        }

        return values;
    }

    /**
     * 休眠日总体状态实体类转换为数据库ContentValues
     */
    static ContentValues toDayValues(SleepDataInDay profileDay) {

        ContentValues values = new ContentValues();
        // profileDay.userID is never read; the stored user is always the current one.
        values.put("USER_ID", SportApplication.getCurrentUserId());

        values.put("CREATE_TIME", profileDay.date);

        values.put("SLEEP_TIME", profileDay.sleepTime);

        values.put("EFFECTIVE_TIME", profileDay.effectiveTime);

        values.put("QUALITY_AVERAGE", profileDay.qualityAverage);

        values.put("WAKE_TIMES", profileDay.wakeTimes);

        values.put("START_TIME", profileDay.startTime);

        values.put("END_TIME", profileDay.endTime);

        values.put("DEEP_TIME", profileDay.deepSleepTime);

        values.put("LIGHT_TIME", profileDay.shallowSleepTime);

        values.put("ACTIVE_TIME", profileDay.activityTime);

        return values;
    }

    static ContentValues toSectionValues(SleepData profile, boolean type) {
        ContentValues values = new ContentValues();

        values.put("USER_ID", SportApplication.getCurrentUserId());

        values.put("DEVICE_CODE", profile.deviceCode);

        values.put("QUALITY", profile.quality);
        // When type is true, times are converted with convertCompactToDateTime before storing. When it is
        // false, they are stored as given.
        if (type) {
            values.put("START_TIME", DateUtils.convertCompactToDateTime(profile.startTime));

            values.put("END_TIME", DateUtils.convertCompactToDateTime(profile.endTime));
        } else {
            values.put("START_TIME", profile.startTime);

            values.put("END_TIME", profile.endTime);
        }

        values.put("IS_SEND", profile.isSend);

        return values;
    }

    /**
     * 保存睡眠详细数据
     *
     * @throws RemoteException
     * @throws OperationApplicationException
     */
    public final void saveSleepSections(List<SleepData> list) throws OperationApplicationException, RemoteException {
        // A null or empty list is a no-op.
        if (list == null || list.size() == 0) {
            return;
        }
        ArrayList<ContentProviderOperation> op = new ArrayList<ContentProviderOperation>();
        // 保存前先把老数据删除
        Collections.sort(list);
        // The compact start times are converted the same way toSectionValues(profile, true)
        // converts the inserted rows. This makes the delete range and the new rows use one format,
        // and it also removes rows with no USER_ID.
        op.add(ContentProviderOperation
                .newDelete(SportProvider.SLEEP_HISTORY_URI)
                .withSelection("(USER_ID IS NULL OR USER_ID = ?) AND (START_TIME BETWEEN ? AND ?)",
                        new String[]{SportApplication.getCurrentUserId(),
                                DateUtils.convertCompactToDateTime(list.get(0).startTime),
                                DateUtils.convertCompactToDateTime(list.get(list.size() - 1).startTime)})
                .build());
        ContentValues value;
        for (SleepData profile : list) {
            value = toSectionValues(profile, true);
            op.add(ContentProviderOperation
                    .newInsert(SportProvider.SLEEP_HISTORY_URI)
                    .withValues(value).build());
        }
        // The delete and all inserts go to the provider as one batch.
        contentResolver.applyBatch("com.garvitor.ibody.sport", op);
    }

    public final Map<String, List<SleepData>> getUnsentSleepSections() {
        String user_id = SportApplication.getCurrentUserId();

        // Also matches rows with a null user_id. String.valueOf turns a null current id into the
        // text "null".
        String mSelection = "IS_SEND = 0 AND (user_id=? OR user_id IS NULL)";
        List<String> dateKyes = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // SQL date() reduces each START_TIME to its date part, so each distinct day becomes
            // one key that is later used as a LIKE prefix.
            cursor = contentResolver.query(SportProvider.SLEEP_HISTORY_URI,
                    new String[]{"distinct date(START_TIME) as create_date"},
                    mSelection, new String[]{String.valueOf(user_id)}, null);

            while (cursor != null && cursor.moveToNext()) {
                dateKyes.add(cursor.getString(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read unsent sleep dates", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Map<String, List<SleepData>> map = new HashMap<String, List<SleepData>>();
        List<SleepData> list;

        for (String key : dateKyes) {
            list = new ArrayList<SleepData>();
            try {
                // The group by clause rides on the selection, so each distinct START_TIME yields
                // one row for that day.
                String sql = "IS_SEND = 0 AND (user_id=? OR user_id IS NULL) and START_TIME like ? group by START_TIME";

                cursor = contentResolver.query(
                        SportProvider.SLEEP_HISTORY_URI, null, sql,
                        new String[]{String.valueOf(user_id), key + "%"},
                        null);
                // A null cursor throws here, and the catch below logs it and leaves that day's
                // list empty.
                while (cursor.moveToNext()) {
                    SleepData item = new SleepData();
                    item.userID = cursor.getString(1);
                    item.deviceCode = cursor.getString(2);
                    item.quality = cursor.getInt(3);
                    // Stored times are converted back with convertDateTimeToCompactMillis before
                    // being handed to the upload.
                    item.startTime = DateUtils.convertDateTimeToCompactMillis(cursor.getString(4));
                    item.endTime = DateUtils.convertDateTimeToCompactMillis(cursor.getString(5));
                    list.add(item);
                }

            } catch (Exception e) {
                Log.e(TAG, "Failed to read unsent sleep sections for " + key, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Days with no rows are left out, so uploadSleepSections never sends an empty list.
            if (list.size() > 0) {
                map.put(key, list);
            }
        }

        return map;
    }
}
