/*
 * Stores heart-rate readings in the provider table at SportProvider.HEARTRATE_URI and reads them
 * back as HeartRate objects. HeartRateManager creates the shared instance and uses toContentValues
 * and the resolver directly for inserts and updates, while this class handles lookups by id, by
 * time range and by send state, and deletes by local id. The two full-row readers map cursor
 * columns by position, so they depend on the column order _id, CREATE_TIME, HEART_TEST_TYPE,
 * IS_SEND, USER_ID, HEART_VALUE, HEART_RECORD, HEART_SERVER_ID.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.heart.HeartRate;

import java.util.ArrayList;
import java.util.List;

public final class HeartRateDao {
  static HeartRateDao instance;
  public final String tag       = "HeartRateDBManager";

  ContentResolver     resolver;

  HeartRateDao() {
    this.resolver = SportApplication.getInstance().getBaseContext()
        .getContentResolver();
  }

  /**
   * Returns the number of rows removed, 0 when no row has this _id.
   */
  public final int deleteById(long id) {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = String.valueOf(id);
    return this.resolver.delete(SportProvider.HEARTRATE_URI, "_id = ?",
        arrayOfString);
  }

  /**
   * Leaves _id out, so an insert gets a new row id and an update keeps the row's existing one;
   * every other column is written, null fields included.
   */
  static ContentValues toContentValues(HeartRate heartRate) {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("CREATE_TIME", heartRate.createTime);
    localContentValues.put("HEART_SERVER_ID", heartRate.heartServerId);
    localContentValues.put("HEART_TEST_TYPE",
        Integer.valueOf(heartRate.heartTestType));
    localContentValues.put("HEART_VALUE",
        Integer.valueOf(heartRate.heartRateValue));
    localContentValues.put("IS_SEND", Integer.valueOf(heartRate.isSend));
    localContentValues.put("HEART_RECORD", heartRate.heartRecord);
    localContentValues.put("USER_ID", heartRate.userid);
    return localContentValues;
  }

  public final HeartRate findById(long _id, String heartServerId) {
    Cursor cursor = null;
    String[] arrayOfString;
    String selection = "_id = ?";
    // A non-empty server id narrows the match so that both _id and HEART_SERVER_ID must agree,
    // e.g. _id 5 with server id "a1" finds nothing if row 5 holds another server id.
    if (!TextUtils.isEmpty(heartServerId)) {
      selection = new StringBuilder(String.valueOf(selection)).append(
          " and HEART_SERVER_ID = ? ").toString();
      arrayOfString = new String[2];
      arrayOfString[0] = String.valueOf(_id);
      arrayOfString[1] = heartServerId;

    } else {
      arrayOfString = new String[1];
      arrayOfString[0] = String.valueOf(_id);
    }
    try {
      cursor = resolver.query(SportProvider.HEARTRATE_URI, null, selection,
          arrayOfString, null);
      // Only the first match is mapped; no match returns null once the finally block has closed
      // the cursor.
      if (cursor != null && cursor.moveToFirst()) {
        HeartRate heartRate = new HeartRate();
        heartRate._id = cursor.getInt(0);
        heartRate.createTime = cursor.getString(1);
        heartRate.heartTestType = cursor.getInt(2);
        heartRate.isSend = cursor.getInt(3);
        heartRate.userid = cursor.getString(4);
        heartRate.heartRateValue = cursor.getInt(5);
        heartRate.heartRecord = cursor.getString(6);
        heartRate.heartServerId = cursor.getString(7);
        return heartRate;
      }
    } finally {
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
    return null;
  }

  public final List<HeartRate> queryByTimeRange(String cratetime,
      String cratetime2) {
    // Without a signed-in user, only readings with no owner are returned; with one, only that
    // user's readings are returned. Both time bounds are inclusive.
    String selection = "USER_ID IS NULL AND (CREATE_TIME BETWEEN ? AND ?)";
    String[] selectionArgs = { cratetime, cratetime2 };
    String uid = SportApplication.getCurrentUserId();

    if (!TextUtils.isEmpty(uid)) {
      selection = "USER_ID = ? AND (CREATE_TIME BETWEEN ? AND ?)";
      selectionArgs = (new String[] { uid, cratetime, cratetime2 });
    }
    Cursor cursor = resolver.query(SportProvider.HEARTRATE_URI, null,
        selection, selectionArgs, "CREATE_TIME");
    List<HeartRate> heartList = new ArrayList<HeartRate>();
    try {
      if (null != cursor) {
        while (cursor.moveToNext()) {
          HeartRate heartRate = new HeartRate();
          heartRate._id = cursor.getInt(0);
          heartRate.createTime = cursor.getString(1);
          heartRate.heartTestType = cursor.getInt(2);
          heartRate.isSend = cursor.getInt(3);
          heartRate.userid = cursor.getString(4);
          heartRate.heartRateValue = cursor.getInt(5);
          heartRate.heartRecord = cursor.getString(6);
          heartRate.heartServerId = cursor.getString(7);
          heartList.add(heartRate);
        }
      }
    } finally {
      if (cursor != null && (!cursor.isClosed())) {
        cursor.close();
      }
    }
    return heartList;
  }

  public final List<Long> queryUnsentIds() {
    Cursor localCursor = null;
    List<Long> heartIdlist = new ArrayList<Long>();
    try {
      String cratetime = SportApplication.getCurrentUserId();
      // Unsent means IS_SEND = 0, and rows with no owner are included for every user. With no
      // current user, String.valueOf turns null into the text "null", so only unowned rows match
      // unless a USER_ID holds that exact text.
      String selection = "IS_SEND = 0 AND (USER_ID IS NULL OR USER_ID = ?)";
      localCursor = this.resolver.query(SportProvider.HEARTRATE_URI,
          new String[] { "_id" }, selection,
          new String[] { String.valueOf(cratetime) }, null);
      while (localCursor != null && localCursor.moveToNext()) {
        long id = localCursor.getLong(0);
        heartIdlist.add(Long.valueOf(id));
      }
    } catch (Exception localException1) {
      Log.getStackTraceString(localException1);
    } finally {
      if (null != localCursor)
        localCursor.close();
    }
    return heartIdlist;
  }
}
