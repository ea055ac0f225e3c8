/*
 * Reads and writes step, distance and calorie data and exercise records through a ContentResolver,
 * using the sport provider's day, minute, record, segment and waypoint URIs. Replace methods
 * delete a range of rows and re-insert the sorted input in one applyBatch call. Query methods
 * build a selection that depends on whether a user id is present: with one they match that user,
 * and without one they match rows whose user_id is NULL. Summary methods add SQL aggregates and
 * sometimes a GROUP BY inside the selection string. The two static helpers turn model objects into
 * ContentValues, and both stamp the current user id on every row.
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
import com.garvitor.ibody.model.sport.SportDataInDay;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.SportRecordData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method goes through the single resolver taken at construction and keeps no other state
 * between calls, apart from the logging tag.
 */
public final class ExerciseDbManager {

	/**
	 * Log tag, used by the methods that log caught exceptions.
	 */
	final public String tag = "ExerciseDBManager";
	static ExerciseDbManager instance;
	/**
	 * Set once in the constructor and shared by every query, update, delete and batch call.
	 */
	ContentResolver resolver;

	/**
	 * Needs the application instance to exist already, because the resolver is taken from its base
	 * context.
	 */
	ExerciseDbManager() {
		resolver = SportApplication.getInstance().getBaseContext()
				.getContentResolver();
	}

	/**
	 * Matches by local _id only and returns the provider's count of updated rows. The values come
	 * from toRecordContentValues, so fields that are empty or zero are left untouched, while
	 * USER_ID and IS_SEND are always overwritten.
	 */
	public final int updateRecord(long recordId, SportRecordData recordData) {
		String selection = "_id = ?";
		String[] selectionArgs = { String.valueOf(recordId) };
		ContentValues cv = toRecordContentValues(recordData);
		return resolver
				.update(SportProvider.RECORD_URI, cv, selection, selectionArgs);
	}

	/**
	 * Returns the waypoints stored under the given track id as map coordinates, in whatever order
	 * the provider returns them (no sort order is passed). It returns an empty list when nothing
	 * matches.
	 */
	public final ArrayList<com.amap.api.maps.model.LatLng> getTrackPoints(
			long trackId) {
		ArrayList<com.amap.api.maps.model.LatLng> trackPoints = new ArrayList<com.amap.api.maps.model.LatLng>();

		// Only two columns are requested, so index 0 is latitude and index 1 is longitude in the
		// loop below.
		String projection[] = { "LATITUDE", "LONGITUDE" };
		String selection = "TRACK_ID = ?";
		String[] selectionArgs = { String.valueOf(trackId) };
		Cursor c = null;
		try {
			c = resolver.query(SportProvider.WAYPOINTS_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				double latitude = c.getDouble(0);
				double longitude = c.getDouble(1);
				com.amap.api.maps.model.LatLng latLng = new com.amap.api.maps.model.LatLng(
						latitude, longitude);
				trackPoints.add(latLng);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return trackPoints;
	}

	/**
	 * Replaces the current user's day rows in the span covered by data. It deletes every row dated
	 * between the earliest and latest input date, then inserts one row per element. Null or empty
	 * input does nothing.
	 */
	public final void replaceDayData(ArrayList<SportDataInDay> data)
			throws OperationApplicationException, RemoteException {
		if (data == null || data.size() == 0)
			return;

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// Sorts the caller's list in place, so that elements 0 and size-1 bound the delete range.
		// This relies on the elements' natural ordering following their date field.
		Collections.sort(data);

		// BETWEEN is inclusive, so both boundary days are also deleted before being re-inserted.
		// Days inside the range that are missing from data are removed and not replaced.
		ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(
				SportProvider.PEDOMETER_DAY_URI).withSelection(
				"user_id = ? AND (date BETWEEN ? AND ?)",
				new String[]{SportApplication.getCurrentUserId(), data.get(0).date,data.get(data.size()-1).date});
		operations.add(op.build());

		for (SportDataInDay i : data) {
			ContentValues dayValues = new ContentValues();
			dayValues.put("user_id", SportApplication.getCurrentUserId());

			dayValues.put("date",
					i.date);
			dayValues.put("exercis_goal", i.exerciseGoal);
			dayValues.put("exercis_goal_type",
					i.exerciseGoalType);
			dayValues.put("steps", i.steps);
			dayValues.put("distance", i.distance);
			dayValues.put("calories", i.calories);
			// The pedometer-specific columns are reset on each inserted row rather than kept from
			// the deleted one.
			dayValues.put("steps_pedometer", 0);
			dayValues.put("distance_pedometer", "");
			dayValues.put("calories_pedometer", "");

			op = ContentProviderOperation.newInsert(SportProvider.PEDOMETER_DAY_URI)
					.withValues(dayValues);
			operations.add(op.build());
		}

		// The delete and all inserts are sent as one batch, with the delete first, so that the
		// inserts are never removed by it.
		resolver.applyBatch("com.garvitor.ibody.sport", operations);
	}

	/**
	 * Same delete-then-insert pattern as replaceDayData, but for minute rows keyed by create_time.
	 * The delete also clears rows that have no user id.
	 */
	public final void replaceMinData(List<SportMinData> data)
			throws OperationApplicationException, RemoteException {
		if (data == null || data.size() == 0)
			return;

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Sorting puts the earliest startTime first and the latest last, and those become the
		// inclusive bounds of the delete. Start times are compact strings, so they are converted
		// to the datetime form stored in create_time before being compared.
		Collections.sort(data);

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(SportProvider.PEDOMETER_MINUTE_URI)
				.withSelection("(user_id IS NULL OR user_id = ?)" +
				" AND (create_time BETWEEN ? AND ?)",
						new String[] { SportApplication.getCurrentUserId(),
								DateUtils.convertCompactToDateTime(data.get(0).startTime),
								DateUtils.convertCompactToDateTime(data.get(data.size() - 1).startTime)
								});
		operations.add(builder.build());

		for (SportMinData sportData : data) {
			// Passing true makes toMinContentValues convert the compact start and end times, so
			// they are stored in the same form as the delete bounds above.
			ContentValues flatValues = toMinContentValues(sportData, true);
			builder = ContentProviderOperation.newInsert(
					SportProvider.PEDOMETER_MINUTE_URI).withValues(flatValues);
			operations.add(builder.build());
		}

		resolver.applyBatch("com.garvitor.ibody.sport", operations);
	}

	/**
	 * Returns null when either argument is empty or no row matches. When several rows match, only
	 * the first one returned is used. The date field of the result is not filled in.
	 */
	public final SportDataInDay getDayDataByDate(String strUserId, String strDate) {

		SportDataInDay data = null;

		if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(strUserId))
			return null;

		String projection[] = { "steps", "distance",
				"calories",
				"exercis_goal" };

		String selection = "date = ? AND user_id = ?";
		String selectionArgs[] = new String[] { strDate, strUserId };

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_DAY_URI, projection,
					selection, selectionArgs, null);
			if (c != null && c.moveToFirst()) {
				data = new SportDataInDay();
				data.steps = c.getInt(0);
				data.distance = c.getString(1);
				data.calories = c.getString(2);
				data.exerciseGoal = c.getString(3);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Sums the minute rows that have no user id within an inclusive create_time range. This
	 * aggregate query yields one row, and a total of zero steps leaves the result null.
	 */
	public final SportDataInDay getLocalSummary(String startTime, String endTime) {

		SportDataInDay data = null;

		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return null;

		String projection[] = { "sum(steps) as steps",
				"sum(distance) as distance",
				"sum(calories) as calories" };

		String selection = "user_id IS NULL AND (create_time BETWEEN ? AND ?)";
		String selectionArgs[] = new String[] { startTime, endTime };

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				if (c.getInt(0) > 0) {
					data = new SportDataInDay();
					data.steps = c.getInt(0);
					data.distance = c.getString(1);
					data.calories = c.getString(2);

					// The goal comes from the current user's health info when both the user and
					// that info exist. If the stored goal is empty, exerciseGoal stays unset. Only
					// when there is no user or no health info does it fall back to 8000.
					if (SportApplication.getCurrentUser() != null
							&& SportApplication.getCurrentUser().userHealthInfo != null) {
						String goal = SportApplication.getCurrentUser().userHealthInfo
								.getExerciseGoal();
						if (!DataUtils.isEmpty(goal)) {
							data.exerciseGoal = goal;
						}
					} else {
						data.exerciseGoal = String.valueOf(8000);
					}
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Same as getLocalSummary, but limited to the given user's rows still flagged is_send = 0, so
	 * it totals what has not been sent yet.
	 */
	public final SportDataInDay getUnsentSummary(String strUserId,
			String startTime, String endTime) {

		SportDataInDay data = null;

		if (TextUtils.isEmpty(strUserId) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return null;

		String projection[] = { "sum(steps) as steps",
				"sum(distance) as distance",
				"sum(calories) as calories" };

		String selection = "user_id = ? AND is_send = 0 AND (create_time BETWEEN ? AND ?)";
		String selectionArgs[] = new String[] { strUserId, startTime, endTime };

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				if (c.getInt(0) > 0) {
					data = new SportDataInDay();
					data.steps = c.getInt(0);
					data.distance = c.getString(1);
					data.calories = c.getString(2);

					if (SportApplication.getCurrentUser() != null
							&& SportApplication.getCurrentUser().userHealthInfo != null) {
						String goal = SportApplication.getCurrentUser().userHealthInfo
								.getExerciseGoal();
						if (!DataUtils.isEmpty(goal)) {
							data.exerciseGoal = goal;
						}
					} else {
						data.exerciseGoal = String.valueOf(8000);
					}
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Same aggregation as getUnsentSummary but regardless of the is_send flag, giving the user's
	 * full total in the time range.
	 */
	public final SportDataInDay getSummary(String strUserId, String startTime,
			String endTime) {

		SportDataInDay data = null;

		if (TextUtils.isEmpty(strUserId) || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
			return null;

		String projection[] = { "sum(steps) as steps",
				"sum(distance) as distance",
				"sum(calories) as calories" };

		String selection = "user_id = ? AND (create_time BETWEEN ? AND ?)";
		String selectionArgs[] = new String[] { strUserId, startTime, endTime };

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				if (c.getInt(0) > 0) {
					data = new SportDataInDay();
					data.steps = c.getInt(0);
					data.distance = c.getString(1);
					data.calories = c.getString(2);

					if (SportApplication.getCurrentUser() != null
							&& SportApplication.getCurrentUser().userHealthInfo != null) {
						String goal = SportApplication.getCurrentUser().userHealthInfo
								.getExerciseGoal();
						if (!DataUtils.isEmpty(goal)) {
							data.exerciseGoal = goal;
						}
					} else {
						data.exerciseGoal = String.valueOf(8000);
					}
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Returns every day row for the user, or the rows with a NULL user_id when userId is empty.
	 * The result is an empty list, never null, when nothing matches.
	 */
	public final ArrayList<SportDataInDay> getDaysForUser(String userId) {

		Cursor c = null;

		String projection[] = { "steps", "distance",
				"calories", "exercis_goal", "date" };

		String selection = "";
		String selectionArgs[] = null;

		if (!TextUtils.isEmpty(userId)) {
			selection = "user_id = ?";
			selectionArgs = new String[] { userId };
		} else {
			// This branch has no placeholder, so selectionArgs stays null.
			selection = "user_id IS NULL";
		}

		ArrayList<SportDataInDay> data = new ArrayList<SportDataInDay>();

		try {
			c = resolver.query(SportProvider.PEDOMETER_DAY_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				SportDataInDay sportDataInDay = new SportDataInDay();
				sportDataInDay.steps = c.getInt(0);
				sportDataInDay.distance = c.getString(1);
				sportDataInDay.calories = c.getString(2);
				sportDataInDay.exerciseGoal = c.getString(3);
				sportDataInDay.date = c.getString(4);
				data.add(sportDataInDay);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Returns one entry per hour of the range: the hour's summed steps plus a create_time read
	 * from that hour's group. Empty start or end gives null, while no matching rows gives an empty
	 * list.
	 */
	public final ArrayList<SportMinData> getMinDataList(String strUserId,
			String startTime, String endTime) {
		ArrayList<SportMinData> data = null;

		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			return null;
		}

		Cursor c = null;

		String projection[] = { "sum(steps) as data",
				"create_time" };

		String selection = "";
		String selectionArgs[] = null;

		if (!TextUtils.isEmpty(strUserId)) {
			selection = "user_id = ? AND (create_time BETWEEN ? AND ?)";
			selectionArgs = new String[] { strUserId, startTime, endTime };
		} else {
			selection = "user_id IS NULL AND (create_time BETWEEN ? AND ?)";
			selectionArgs = new String[] { startTime, endTime };
		}

		// The grouping is passed inside the selection string. strftime truncates create_time to
		// year-month-day hour, so minute rows from 10:00 to 10:59 fall into one group.
		selection += " group by " + "strftime('%Y-%m-%d %H',create_time)";

		data = new ArrayList<SportMinData>();

		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			while (c != null && c.moveToNext()) {
				SportMinData sportDataInMin = new SportMinData();
				sportDataInMin.steps = c.getInt(0);
				sportDataInMin.startTime = c.getString(1);
				data.add(sportDataInMin);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Looks up one minute row whose create_time equals startTime exactly, for the current user or
	 * for rows with no user. Only the first match is read.
	 */
	public final SportMinData getMinDataByStartTime(String startTime) {

		SportMinData data = null;

		if (TextUtils.isEmpty(startTime))
			return null;

		String projection[] = { "create_time", "end_time",
				"steps", "distance",
				"calories", "device" };

		String selection = "";
		String selectionArgs[] = null;
		String strUserId = SportApplication.getCurrentUserId();
		if (!TextUtils.isEmpty(strUserId)) {
			selection = "user_id = ? AND "
					+ "create_time = ?";
			selectionArgs = new String[] { strUserId, startTime };
		} else {
			selection = "user_id IS NULL AND "
					+ "create_time = ?";
			selectionArgs = new String[] { startTime };
		}

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			if (c != null && c.moveToFirst()) {
				data = new SportMinData();
				data.startTime = c.getString(0);
				data.endTime = c.getString(1);
				data.steps = c.getInt(2);
				data.distance = c.getString(3);
				data.calories = c.getString(4);
				data.deviceCode = c.getString(5);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Totals one day of minute rows that have a device set. The day is matched by comparing
	 * end_time, formatted as %Y%m%d, against strDay plus a trailing wildcard, so strDay must use
	 * that digit order and may be a shorter prefix.
	 */
	public final SportMinData getDailySummary(String strUserId, String strDay) {

		SportMinData data = null;

		if (TextUtils.isEmpty(strDay))
			return null;

		// Columns are read by position below: 0 steps, 1 distance, 2 calories, 3 latest
		// create_time (stored as startTime) and 4 the largest device value.
		String projection[] = {
				"sum(steps) as data1",
				"sum(distance) as data2",
				"sum(calories) as data3",
				"max(create_time) as data4",
				"max(device) as device" };

		String selection = "";
		String selectionArgs[] = null;

		if (!TextUtils.isEmpty(strUserId)) {
			selection = "user_id = ? AND STRFTIME('%Y%m%d',"
					+ "end_time) LIKE ? AND device IS NOT NULL ";
			selectionArgs = new String[] { strUserId, strDay + "%" };
		} else {
			selection = "user_id "
					+ " IS NULL AND STRFTIME('%Y%m%d',end_time"
					+ ") LIKE ? AND device IS NOT NULL ";
			selectionArgs = new String[] { strDay + "%" };
		}

		// 根据每天更新
		selection += " group by " + "strftime('%Y-%m-%d',create_time)";

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projection,
					selection, selectionArgs, null);
			// The GROUP BY can yield several rows when the matched range spans more than one
			// create_time day; only the first is read.
			if (c != null && c.moveToFirst()) {
				data = new SportMinData();
				data.steps = c.getInt(0);
				data.distance = c.getString(1);
				data.calories = c.getString(2);
				data.startTime = c.getString(3);
				data.deviceCode = c.getString(4);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return data;
	}

	/***************************
	 * record
	 ******************************/

	public final List<SportRecordData> getRecordsByDate(String day) {

		// An empty day returns this empty list, but a valid day with no matching rows, or a failed
		// query, returns null at the end.
		List<SportRecordData> records = new ArrayList<SportRecordData>();
		if (DataUtils.isEmpty(day)) {
			return records;
		}

		String strUserId = SportApplication.getCurrentUserId();
		String selection = "USER_ID = ? AND STRFTIME("
				+ "END_TIME) LIKE ? ";
		String[] selectionArgs = new String[] { strUserId, day + "%" };
		if (TextUtils.isEmpty(strUserId)) {
			selection = "USER_ID "
					+ "IS NULL " + "AND STRFTIME(END_TIME"
					+ ") LIKE ? ";
			selectionArgs = new String[] { day + "%" };
		}

		Cursor c = null;
		try {
			// A null projection returns all columns, and the loop reads them by index 0 to 12. The
			// record table's column order must therefore match these assignments exactly.
			c = resolver.query(SportProvider.RECORD_URI, null, selection,
					selectionArgs, "END_TIME ASC ");
			SportRecordData recordData = null;
			while (c != null && c.moveToNext()) {
				recordData = new SportRecordData();
				recordData._id = c.getInt(0);
				recordData.userID = c.getString(1);
				recordData.startTime = c.getString(2);
				recordData.endTime = c.getString(3);
				recordData.track = c.getString(4);
				recordData.duration = c.getInt(5);
				recordData.isSend = c.getInt(6);
				recordData.steps = c.getInt(7);
				recordData.calories = c.getString(8);
				recordData.distance = c.getString(9);
				recordData.startAddr = c.getString(10);
				recordData.endAddr = c.getString(11);
				recordData.id = c.getString(12);
				records.add(recordData);
			}
		} catch (Exception e) {
			Log.e(tag, "Failed to read records for day", e);
		}finally {
			if(c != null){
				c.close();
			}
		}

		return records.size() > 0 ? records : null;
	}

	/**
	 * Matches by local _id, or also by SERVER_ID when a server id is given, and returns the first
	 * row found or null.
	 */
	public final SportRecordData getRecord(long recordId, String recordServerId) {
		SportRecordData recordData = null;

		String selection = "_id = ?";
		String[] selectionArgs = { String.valueOf(recordId) };
		if (!TextUtils.isEmpty(recordServerId)) {
			selection += " OR SERVER_ID = ?";
			String[] tmp = new String[2];
			// Builds a two-element argument array that keeps the _id value first, matching the
			// order of the placeholders in the selection.
			System.arraycopy(selectionArgs, 0, tmp, 0, 1);
			tmp[1] = recordServerId;
			selectionArgs = tmp;
		}

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.RECORD_URI, null, selection,
					selectionArgs, null);
			if (c != null && c.moveToFirst()) {
				recordData = new SportRecordData();
				recordData._id = c.getInt(0);
				recordData.userID = c.getString(1);
				recordData.startTime = c.getString(2);
				recordData.endTime = c.getString(3);
				recordData.track = c.getString(4);
				recordData.duration = c.getInt(5);
				recordData.isSend = c.getInt(6);
				recordData.steps = c.getInt(7);
				recordData.calories = c.getString(8);
				recordData.distance = c.getString(9);
				recordData.startAddr = c.getString(10);
				recordData.endAddr = c.getString(11);
				recordData.id = c.getString(12);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return recordData;
	}

	/**
	 * Counts every record row regardless of user. It returns true when at least one exists and
	 * false on an empty table, a missing cursor or any exception.
	 */
	public final boolean hasRecords() {
		int recordNumberForUser = 0;

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.RECORD_URI,
					new String[] { " COUNT(1) " }, null, null, null);
			if (c != null && c.moveToNext()) {
				recordNumberForUser = c.getInt(0);
				return recordNumberForUser > 0;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return false;
	}

	/**
	 * Counts day rows for all users and needs more than one to return true. Exceptions are
	 * swallowed and give false.
	 */
	public final boolean hasMultipleDays() {
		int recordNumberForUser = 0;

		Cursor c = null;
		try {
			c = resolver.query(SportProvider.PEDOMETER_DAY_URI,
					new String[] { " COUNT(1) " }, null, null, null);
			if (c != null && c.moveToNext()) {
				recordNumberForUser = c.getInt(0);
				return recordNumberForUser > 1;
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return false;
	}

	/**
	 * Collects the ids of unsent records that have an END_TIME and belong to the current user or
	 * to no user. It returns an empty list on no match.
	 */
	public final List<Long> getUnsentRecordIds() {
		List<Long> ids = new ArrayList<Long>();
		Cursor c = null;
		try {
			String strUserId = SportApplication.getCurrentUserId();
			c = resolver.query(SportProvider.RECORD_URI,
					new String[] { "_id" },
					"IS_SEND = 0 AND ("
							+ "USER_ID IS NULL OR "
							+ "USER_ID = ?)" + " AND "
							+ "END_TIME IS NOT NULL",
					new String[] { String.valueOf(strUserId) }, null);
			while (c != null && c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} catch (Exception e) {
			Log.getStackTraceString(e);
		}finally {
			if(c != null) {
				c.close();
			}
		}

		return ids;
	}

	/**
	 * Works in two passes. It first finds the distinct dates that have unsent minute rows, then
	 * for each date sums the rows sharing a create_time into one entry with compact start and end
	 * times. Days whose entries all have zero steps are left out of the map.
	 */
	public final Map<String, List<SportMinData>> getUnsentMinDataGroupedByDay() {
		Map<String, List<SportMinData>> datas = null;
		String strUserId = SportApplication.getCurrentUserId();
		String selection = "is_send = " + 0
				+ " AND ("
				+ "user_id=? OR "
				+ "user_id IS NULL)";

		List<String> days = new ArrayList<String>();
		Cursor c = null;
		try {
			c = resolver
					.query(SportProvider.PEDOMETER_MINUTE_URI,
							new String[] { "distinct date(create_time) as create_date" },
							selection, new String[] { String.valueOf(strUserId) }, null);
			while (c != null && c.moveToNext()) {
				days.add(c.getString(0));
			}
		} catch (Exception e) {
			Log.e(tag, "Failed to query unsent days", e);
		}finally {
			if(c != null) {
				c.close();
			}
		}

		// Both the Calendar and the cursor variable c are reused across days. Each day's cursor is
		// closed in its own finally block before the next day's query.
		datas = new HashMap<String, List<SportMinData>>();
		Calendar calendar = Calendar.getInstance();
		for (String day : days) {
			List<SportMinData> list = new ArrayList<SportMinData>();
			try {
				String[] projections = new String[] {
						"create_time", "end_time",
						"sum(calories) calories",
						"sum(steps) steps",
						"sum(distance) distance",
						"device" };

				// The LIKE pattern is the day followed by a wildcard, matching every create_time
				// on that date. Grouping by create_time merges rows that share the same start.
				String parentSelection = "is_send = " + 0
						+ " AND ("
						+ "user_id=? OR "
						+ "user_id IS NULL) and "
						+ "create_time like ?"
						+ " group by create_time";
				c = resolver.query(SportProvider.PEDOMETER_MINUTE_URI, projections,
						parentSelection,
						new String[] { String.valueOf(strUserId), day + "%" }, null);
				while (c.moveToNext()) {
					SportMinData minData = new SportMinData();
					String start = c.getString(0);
					String end = c.getString(1);
					minData.calories = c.getString(2);
					minData.steps = c.getInt(3);
					minData.distance = c.getString(4);
					minData.deviceCode = c.getString(5);
					// create_time is parsed to minute precision and then re-formatted with ":00"
					// appended, giving the seconds-resolution text that the compact-millis
					// conversion expects.
					DateFormat dataFormat = DateUtils.getDateMinuteFormat();
					Date date = dataFormat.parse(start);
					start = DateUtils
							.convertDateTimeToCompactMillis(dataFormat
									.format(date) + ":00");

					calendar.setTime(date);

					// the last quarter of a day ends at 23:59:59 instead of the next day
					if (calendar.get(Calendar.MINUTE) == 45
							&& calendar.get(Calendar.HOUR_OF_DAY) == 23) {
						calendar.add(Calendar.MINUTE, 14);
						end = DateUtils.convertDateTimeToCompactMillis(
								dataFormat.format(calendar.getTime()) + ":59");
					} else {
						// Each entry is treated as a 15-minute slot. For example, a start of 10:30
						// gives an end of 10:45:00, while a 23:45 start gets 14 minutes plus
						// ":59", ending at 23:59:59.
						calendar.add(Calendar.MINUTE, 15);
						end = DateUtils.convertDateTimeToCompactMillis(
								dataFormat.format(calendar.getTime()) + ":00");
					}

					minData.startTime = start;
					minData.endTime = end;

					// Zero-step slots are dropped, so a day whose slots are all zero produces an
					// empty list and is not put in the map.
					if (minData.steps > 0) {
						list.add(minData);
					}
				}
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}finally {
				if(c != null) {
					c.close();
				}
			}

			if (list.size() > 0) {
				datas.put(day, list);
			}
		}

		return datas;
	}

	/**
	 * Builds a minute row. When isConvertTime is true, compact start and end strings are converted
	 * to the stored datetime form; when false, they are stored as given. Empty text fields and
	 * non-positive steps are left out, so they keep their column default on insert.
	 */
	static ContentValues toMinContentValues(SportMinData sportMinData,
			boolean isConvertTime) {
		ContentValues cv = new ContentValues();

		if (isConvertTime) {
			if (!TextUtils.isEmpty(sportMinData.startTime))
				cv.put("create_time", DateUtils
						.convertCompactToDateTime(sportMinData.startTime));
			if (!TextUtils.isEmpty(sportMinData.endTime))
				cv.put("end_time", DateUtils
						.convertCompactToDateTime(sportMinData.endTime));
		} else {
			if (!TextUtils.isEmpty(sportMinData.startTime))
				cv.put("create_time", sportMinData.startTime);
			if (!TextUtils.isEmpty(sportMinData.endTime))
				cv.put("end_time", sportMinData.endTime);
		}

		// Every row is stamped with the current user id, whatever the model holds.
		cv.put("user_id", SportApplication.getCurrentUserId());

		if (!TextUtils.isEmpty(sportMinData.deviceCode))
			cv.put("device", sportMinData.deviceCode);
		if (!TextUtils.isEmpty(sportMinData.distance))
			cv.put("distance", sportMinData.distance);
		if (sportMinData.steps > 0)
			cv.put("steps", sportMinData.steps);
		if (!TextUtils.isEmpty(sportMinData.calories))
			cv.put("calories", sportMinData.calories);

		// is_send is always written, so an insert or update always sets the sent flag from the
		// model.
		cv.put("is_send", sportMinData.isSend);

		return cv;
	}

	/**
	 * Deletes the record matched by _id (or SERVER_ID), then the segments whose TRACK_ID equals
	 * recordId, then those segments' waypoints. Only the record delete count is returned.
	 */
	public final int deleteRecord(long recordId, String recordServerId) {

		int count = 0;

		String selection = "_id = ?";
		String[] selectionArgs = { String.valueOf(recordId) };
		if (!TextUtils.isEmpty(recordServerId)) {
			selection += " OR SERVER_ID = ?";
			String[] tmp = new String[2];
			System.arraycopy(selectionArgs, 0, tmp, 0, selectionArgs.length);
			tmp[1] = recordServerId;
			selectionArgs = tmp;
		}

		count = resolver.delete(SportProvider.RECORD_URI, selection, selectionArgs);

		// Segment ids must be read before the segments are deleted, because they are the only link
		// from this record to its waypoints.
		List<Long> segs = new ArrayList<Long>();
		Cursor c = null;
		try {
			c = resolver
					.query(SportProvider.SEGMENTS_URI,
							new String[] { "_id" },
							"TRACK_ID=?",
							new String[] { String.valueOf(recordId) }, null);
			while (c != null && c.moveToNext()) {
				long segId = c.getLong(0);
				segs.add(segId);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		resolver.delete(SportProvider.SEGMENTS_URI,
				"TRACK_ID=?",
				new String[] { String.valueOf(recordId) });

		StringBuilder segsbuilder = new StringBuilder();

		for (long segId : segs) {
			segsbuilder.append(segId + ",");
		}

		// The builder holds ids each followed by a comma, so the check skips the waypoint delete
		// when there are no segments. For example, ids 5 and 7 give "5,7," and trimming the last
		// comma leaves "5,7".
		if (segsbuilder.length() > 1) {
			segsbuilder.deleteCharAt(segsbuilder.length() - 1);
			// the list holds only numeric ids, so it is put into the statement directly
			resolver.delete(SportProvider.WAYPOINTS_URI,
					"SEGMENT_ID IN (" + segsbuilder.toString() + ")",
					null);
		}

		return count;
	}

	/**
	 * Builds a record row in which text fields are added only when non-empty. USER_ID and IS_SEND
	 * are always written, so updates through updateRecord overwrite them.
	 */
	static ContentValues toRecordContentValues(SportRecordData recordData) {

		ContentValues cv = new ContentValues();

		cv.put("USER_ID", SportApplication.getCurrentUserId());

		if (!TextUtils.isEmpty(recordData.endTime))
			cv.put("END_TIME", recordData.endTime);
		if (!TextUtils.isEmpty(recordData.startTime))
			cv.put("START_TIME", recordData.startTime);
		if (!TextUtils.isEmpty(recordData.startAddr))
			cv.put("START_LOCATION", recordData.startAddr);
		if (!TextUtils.isEmpty(recordData.endAddr))
			cv.put("END_LOCATION", recordData.endAddr);
		if (!TextUtils.isEmpty(recordData.id))
			cv.put("SERVER_ID", recordData.id);
		if (!TextUtils.isEmpty(recordData.calories))
			cv.put("CALORIES", recordData.calories);
		if (!TextUtils.isEmpty(recordData.distance))
			cv.put("DISTANCE", recordData.distance);
		if (recordData.steps > 0)
			cv.put("STEPS", recordData.steps);
		// The duration is written as SPORT_TIME under the same steps > 0 test as STEPS, so a
		// record with zero steps stores neither.
		if (recordData.steps > 0)
			cv.put("SPORT_TIME", Long.valueOf(recordData.duration));

		cv.put("IS_SEND", recordData.isSend);

		if (!TextUtils.isEmpty(recordData.track))
			cv.put("LOCATION", recordData.track);

		return cv;
	}

}
