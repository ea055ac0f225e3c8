/*
 * Keeps exercise data in a local content provider and exchanges it with the server: GPS tracks (a
 * record row with its segments and waypoints) and 15-minute buckets of steps, calories and
 * distance. During an exercise, addRecord, addSegment and addLocationPoint write rows.
 * saveExercise then completes the record and merges the buckets into the minute table, and
 * scheduleUpload passes the track id to ExerciseHandler, which calls uploadRecord and
 * uploadMinData. The sync methods fetch a date range from the server and replace the matching
 * local rows. attach must run before anything that posts to the handler.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.location.Location;
import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.garvitor.ibody.SportApplication;
import com.garvitor.ibody.db.provider.SportProvider;
import com.garvitor.ibody.model.sport.ExerciseMetaData;
import com.garvitor.ibody.model.sport.SportDataInDay;
import com.garvitor.ibody.model.sport.SportMinData;
import com.garvitor.ibody.model.sport.SportRecordData;
import com.garvitor.ibody.model.sport.SportSegmentData;
import com.garvitor.ibody.model.sport.dto.SportDataListReq;
import com.garvitor.ibody.model.sport.dto.SportDataListResp;
import com.garvitor.ibody.model.sport.dto.SportDataWraper;
import com.garvitor.ibody.model.sport.dto.SportRecordDataListReq;
import com.garvitor.ibody.model.sport.dto.SportRecordDataListResp;
import com.garvitor.ibody.model.sport.dto.SportRecordDeleteReq;
import com.garvitor.ibody.model.sport.dto.SportRecordUploadReq;
import com.garvitor.ibody.model.sport.dto.SportRecordUploadResp;
import com.garvitor.ibody.model.sport.dto.SynSportDataReq;
import com.garvitor.ibody.network.HttpProxy;
import com.garvitor.ibody.network.IExerciseAndSleep;
import com.garvitor.ibody.service.MySportsCoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class ExerciseBusiness extends BusinessBase {

	private final String TAG = "ExerciseBusiness";
	/**
	 * Null until attach runs, so scheduleUpload and requestDelete fail before that.
	 */
	private ExerciseHandler handler;
	/**
	 * Its resolver is used directly here for inserts, updates and batches, alongside the store's
	 * own query methods.
	 */
	ExerciseDbManager store;
	private static ExerciseBusiness INSTANCE = new ExerciseBusiness();

	/**
	 * Reuses ExerciseDbManager.instance when it is already set, so this singleton and any other
	 * holder of that instance work on the same store.
	 */
	private ExerciseBusiness() {
		if (ExerciseDbManager.instance == null) {
			ExerciseDbManager.instance = new ExerciseDbManager();
		}
		this.store = ExerciseDbManager.instance;
	}

	@Override
	public void attach(MySportsCoreService service) {

		// The handler runs on the service's worker looper, so uploads and deletes posted to it run
		// off the caller's thread and in the order they were posted.
		this.handler = new ExerciseHandler(this, service.getWorkerThread().getLooper());
	}

	public static ExerciseBusiness getInstance() {
		return INSTANCE;
	}

	/**
	 * Inserts an unsent record row holding only the start time. Returns the provider's row id,
	 * taken from the last segment of the returned URI, or -1 when metaData is null or no URI comes
	 * back. That id is the value the other methods here take as trackId.
	 */
	public long addRecord(ExerciseMetaData metaData) {
		long trackId = -1;
		if (metaData != null) {
			SportRecordData recordData = new SportRecordData();
			recordData.startTime = metaData.startTime;
			recordData.isSend = 0;

			ContentValues values = ExerciseDbManager.toRecordContentValues(recordData);
			Uri uri = store.resolver.insert(SportProvider.RECORD_URI, values);
			if (uri != null) {
				trackId = Long.valueOf(uri.getLastPathSegment());
			}
		}

		return trackId;
	}

	/**
	 * Inserts a segment under metaData.trackId with its start time. END_TIME and both names take
	 * whatever a fresh SportSegmentData holds. Returns the new row id or -1.
	 */
	public long addSegment(ExerciseMetaData metaData) {
		long segmentId = -1;
		if (metaData != null) {
			SportSegmentData sportSegmentData = new SportSegmentData();
			sportSegmentData.trackId = metaData.trackId;
			sportSegmentData.startTime = metaData.startTime;

			ContentValues values = new ContentValues();
			values.put("TRACK_ID", Long.valueOf(sportSegmentData.trackId));
			values.put("END_TIME", sportSegmentData.endTime);
			values.put("START_TIME", sportSegmentData.startTime);
			values.put("START_NAME", sportSegmentData.startName);
			values.put("END_NAME", sportSegmentData.endName);
			Uri uri = store.resolver.insert(SportProvider.SEGMENTS_URI, values);
			if (uri != null) {
				segmentId = Long.valueOf(uri.getLastPathSegment());
			}
		}
		return segmentId;
	}

	/**
	 * Stores one waypoint under segmentId; loc must be non-null. TIME is the wall clock at insert,
	 * not the fix time of loc. Accuracy, altitude and bearing are set only when the fix reports
	 * them. Returns the row id or -1.
	 */
	public long addLocationPoint(long segmentId, Location loc) {
		ContentValues values = new ContentValues();
		values.put("SEGMENT_ID", Long.valueOf(segmentId));
		values.put("LATITUDE", Double.valueOf(loc.getLatitude()));
		values.put("LONGITUDE", Double.valueOf(loc.getLongitude()));
		values.put("SPEED", Float.valueOf(loc.getSpeed()));
		values.put("TIME", Long.valueOf(System.currentTimeMillis()));
		if (loc.hasAccuracy()) {
			values.put("ACCURACY", Float.valueOf(loc.getAccuracy()));
		}
		if (loc.hasAltitude()) {
			values.put("ALTITUDE", Double.valueOf(loc.getAltitude()));
		}
		if (loc.hasBearing()) {
			values.put("BEARING", Float.valueOf(loc.getBearing()));
		}
		Uri uri = store.resolver.insert(SportProvider.WAYPOINTS_URI, values);
		return uri != null ? Long.valueOf(uri.getLastPathSegment()).longValue() : -1L;
	}

	/**
	 * A track with distance 0 or less is deleted instead of saved, and the method returns false.
	 * Otherwise the record gets its end values, with distance divided by 1000 and stored as text
	 * (2500 becomes "2.5"), is marked unsent, and each buffered bucket is merged into the minute
	 * table.
	 */
	public boolean saveExercise(ExerciseMetaData metaData) {
		boolean isSuccess = false;

		if (metaData != null) {

			if (metaData.distance <= 0) {
				store.deleteRecord(metaData.trackId, null);
			} else {

				SportRecordData sportRecordData = new SportRecordData();
				sportRecordData.endTime = metaData.endTime;
				sportRecordData.startAddr = metaData.startAddr;
				sportRecordData.endAddr = metaData.endAddr;
				sportRecordData.calories = String.valueOf(metaData.calories);
				sportRecordData.steps = metaData.steps;
				sportRecordData.duration = metaData.duration;

				sportRecordData.distance = String.valueOf(((float) metaData.distance / 1000));
				sportRecordData.isSend = 0;

				store.updateRecord(metaData.trackId, sportRecordData);

				for (SportMinData minData : metaData.minMetaData) {
					saveMinData(minData);
				}

				// The last bucket covers the current quarter hour and holds only what the saved
				// totals do not yet count.
				saveMinData(buildMinData(Calendar.getInstance(), metaData, true));
				isSuccess = true;
			}
		}

		return isSuccess;
	}

	/**
	 * Merges one bucket into the minute table by start time. If a row with that start has a device
	 * code, nothing is written and true is returned. Otherwise the existing row's values are added
	 * into minData itself before writing: 120 stored steps plus 80 new gives 200.
	 */
	private boolean saveMinData(SportMinData minData) {
		boolean isSuccess = true;

		SportMinData currMinData = store.getMinDataByStartTime(minData.startTime);
		if (currMinData == null || TextUtils.isEmpty(currMinData.deviceCode)) {
			if (currMinData != null) {
				minData.steps += currMinData.steps;
				if (!TextUtils.isEmpty(currMinData.calories)) {
					// Float.valueOf needs numeric text in both fields; buildMinData always writes
					// numbers here.
					minData.calories = String.valueOf(Float.valueOf(minData.calories) + Float.valueOf(currMinData.calories));
				}
				if (!TextUtils.isEmpty(currMinData.distance)) {
					minData.distance = String.valueOf(Float.valueOf(minData.distance) + Float.valueOf(currMinData.distance));
				}
			}

			// update the existing row for this user and start time, insert when none matched
			String userId = SportApplication.getCurrentUserId();
			String selection;
			String[] selectionArgs;
			// A signed-in user matches on user_id. With no user, rows need a NULL user_id, because
			// "= ?" with an empty value would not match them.
			if (!TextUtils.isEmpty(userId)) {
				selection = "user_id = ? AND create_time = ?";
				selectionArgs = new String[] { userId, minData.startTime };
			} else {
				selection = "user_id IS NULL AND create_time = ?";
				selectionArgs = new String[] { minData.startTime };
			}
			ContentValues values = ExerciseDbManager.toMinContentValues(minData, false);
			// The insert runs only when the update touched no row, so this path writes one row per
			// user and start time.
			isSuccess = store.resolver.update(SportProvider.PEDOMETER_MINUTE_URI, values, selection, selectionArgs) > 0
					|| store.resolver.insert(SportProvider.PEDOMETER_MINUTE_URI, values) != null;
		}

		return isSuccess;
	}

	/**
	 * Builds a bucket holding only the totals gained since the last save. Returns null if either
	 * argument is null. It changes cal in place. When isSave is true, cal is rounded down to its
	 * quarter hour and the bucket runs forward, so 14:37 gives start 14:30 and end 14:45. When
	 * isSave is false, cal is the end and the bucket runs back 15 minutes.
	 */
	public static SportMinData buildMinData(Calendar cal, ExerciseMetaData metaData, boolean isSave) {
		SportMinData minData = null;
		if (cal != null && metaData != null) {
			minData = new SportMinData();

			if (isSave) {
				int minute = cal.get(Calendar.MINUTE);
				int subMinute = minute % 15;

				cal.set(Calendar.MINUTE, minute - subMinute);

				String format = DateUtils.getDateMinuteFormat().format(cal.getTime());
				minData.startTime = format + ":00";

				// The last slot of the day ends at 23:59 with ":59" rather than at the next day's
				// 00:00, so it stays on one date.
				if ((cal.get(Calendar.MINUTE) == 45) && (cal.get(Calendar.HOUR_OF_DAY) == 23)) {
					cal.add(Calendar.MINUTE, 14);
					format = DateUtils.getDateMinuteFormat().format(cal.getTime());
					minData.endTime = format + ":59";

				} else {
					cal.add(Calendar.MINUTE, 15);
					format = DateUtils.getDateMinuteFormat().format(cal.getTime());
					minData.endTime = format + ":00";
				}

			} else {
				// At minute 0 of hour 0, one second is taken off before formatting. From exactly
				// 00:00:00 the end becomes the previous day's 23:59:59. The second is added back
				// before the start is computed, which gives 23:45:00.
				if ((cal.get(Calendar.MINUTE) == 0) && (cal.get(Calendar.HOUR_OF_DAY) == 0)) {
					cal.add(Calendar.SECOND, -1);
					String format = DateUtils.getDateMinuteFormat().format(cal.getTime());
					minData.endTime = format + ":59";

				} else {
					String format = DateUtils.getDateMinuteFormat().format(cal.getTime());
					minData.endTime = format + ":00";
				}
				cal.add(Calendar.SECOND, 1);

				cal.add(Calendar.MINUTE, -15);
				String format = DateUtils.getDateMinuteFormat().format(cal.getTime());
				minData.startTime = format + ":00";
			}

			// A delta turns negative when a saved total exceeds the current one. Such deltas are
			// clamped to 0.
			float calories = metaData.calories - metaData.savedCalories;
			minData.calories = String.valueOf(calories < 0 ? 0 : calories);
			float distance = (float) (metaData.distance - metaData.savedDistance) / 1000;
			minData.distance = String.valueOf(distance < 0 ? 0 : distance);
			int steps = metaData.steps - metaData.savedSteps;
			minData.steps = steps < 0 ? 0 : steps;
			minData.isSend = 0;
		}
		return minData;
	}

	/**
	 * The upload runs later on the worker thread, and the result is reported through MessageCenter
	 * rather than returned.
	 */
	public void scheduleUpload(ExerciseMetaData metaData) {
		if (metaData != null) {
			this.handler.sendMessage(this.handler.obtainMessage(ExerciseHandler.WHAT_UPLOAD, metaData.trackId));
		}
	}

	/**
	 * Runs on the caller's thread. Each unsent record is uploaded and its result ignored. Returns
	 * the number of day groups of minute data that failed to upload.
	 */
	public int uploadPending() {
		for (Long id : store.getUnsentRecordIds()) {
			uploadRecord(id);
		}
		return uploadMinData(store.getUnsentMinDataGroupedByDay());
	}

	/**
	 * Returns the server id, or null when the record is missing, has no steps, or the call fails
	 * or throws. A stored encoded track is sent as is; otherwise one is encoded from the
	 * waypoints. On success the row gets the server id and is flagged as sent.
	 */
	String uploadRecord(long trackId) {
		String recordId = null;

		SportRecordData recordData = getRecord(trackId, null);
		if (recordData != null && recordData.steps > 0) {
			SportRecordUploadReq req = new SportRecordUploadReq();
			req.calories = Float.valueOf(recordData.calories);
			req.distance = Float.valueOf(recordData.distance);
			req.duration = recordData.duration;
			req.endAddr = recordData.endAddr;
			req.endTime = recordData.endTime;
			req.startAddr = recordData.startAddr;
			req.startTime = recordData.startTime;
			req.steps = recordData.steps;
			req.trackId = recordData._id;

			if (!TextUtils.isEmpty(recordData.track)) {
				req.track = recordData.track;
			} else {
				ArrayList<LatLng> points = getTrackPoints(recordData._id);
				if (points != null && points.size() > 0) {
					req.track = DataUtils.encodeLatLngs(points);
				}
			}

			SportRecordUploadResp resp = null;
			try {
				resp = HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseRecord(req);

				if (resp != null) {
					recordId = resp.id;
				}
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}

			if (!TextUtils.isEmpty(recordId)) {
				this.updateRecordDate(req.trackId, recordId, 1);
			}
		}

		return recordId;
	}

	/**
	 * Writes only the server id and the send flag through updateRecord.
	 */
	private void updateRecordDate(long trackId, String recordId, int isSend) {
		SportRecordData recordData = new SportRecordData();
		recordData.id = recordId;
		recordData.isSend = isSend;

		this.store.updateRecord(trackId, recordData);
	}

	/**
	 * Sends each day's buckets in one request. Returns the number of days that failed, counting
	 * both an unsuccessful response and an exception. A null map returns 0.
	 */
	int uploadMinData(Map<String, List<SportMinData>> packets) {
		int failures = 0;

		if (packets != null) {
			for (Entry<String, List<SportMinData>> packet : packets.entrySet()) {
				List<SportMinData> value = packet.getValue();

				SynSportDataReq synSportDataReq = new SynSportDataReq();
				synSportDataReq.exerciseDataList = value;

				try {
					if (!DataUtils.isSuccess(HttpProxy.getProxy(IExerciseAndSleep.class).addExerciseData(synSportDataReq))) {
						failures++;
					} else {
						// mark this day's rows of the current user or no user as sent
						String[] selectionArgs = { String.valueOf(SportApplication.getCurrentUserId()), packet.getKey() + "%" };
						SportMinData sentData = new SportMinData();
						sentData.isSend = 1;
						sentData.userID = SportApplication.getCurrentUserId();
						ContentValues values = ExerciseDbManager.toMinContentValues(sentData, false);
						this.store.resolver.update(SportProvider.PEDOMETER_MINUTE_URI, values, "(user_id IS NULL OR user_id = ?) AND create_time like ?", selectionArgs);
					}
				} catch (Exception e) {
					Log.getStackTraceString(e);

					failures++;
				}
			}
		}

		return failures;
	}

	/**
	 * Requests the span from 15 days before today to today.
	 */
	public boolean syncRecentExercise() {

		Calendar cal = Calendar.getInstance();
		String endDate = DateUtils.formatDate(cal.getTime());

		cal.add(Calendar.DAY_OF_YEAR, -15);
		String startDate = DateUtils.formatDate(cal.getTime());

		return syncExerciseRange(startDate, endDate);
	}

	/**
	 * Returns false without a request when either date is empty. flag is always sent as 0.
	 */
	public boolean syncExerciseRange(String start, String end) {

		boolean isSuccess = false;

		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			SportDataListReq req = new SportDataListReq();
			req.startDate = start;
			req.endDate = end;
			req.flag = 0;

			isSuccess = fetchExerciseData(req);
		}

		return isSuccess;
	}

	/**
	 * Collects every day summary and minute bucket from all wrappers, then replaces the day data
	 * before the minute data. Returns true only if both replacements finish. An exception after
	 * the first replacement leaves the day data new and the minute data old.
	 */
	private boolean fetchExerciseData(SportDataListReq req) {
		boolean isSuccess = false;

		if (req != null) {

			SportDataListResp resp = null;
			try {
				resp = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseDataList(req);

				if (resp != null && resp.exerciseDataWrapers != null) {

					ArrayList<SportDataInDay> dayDataList = new ArrayList<SportDataInDay>();
					ArrayList<SportMinData> minDataList = new ArrayList<SportMinData>();

					for (SportDataWraper wrap : resp.exerciseDataWrapers) {
						if (wrap.exerciseDataInDay != null) {
							dayDataList.add(wrap.exerciseDataInDay);
						}

						if (wrap.exerciseDataList != null && wrap.exerciseDataList.length > 0) {
							minDataList.addAll(Arrays.asList(wrap.exerciseDataList));
						}
					}

					store.replaceDayData(dayDataList);
					store.replaceMinData(minDataList);

					isSuccess = true;
				}
			} catch (Exception e) {
				Log.getStackTraceString(e);
			}
		}

		return isSuccess;
	}

	/**
	 * Same 15-day window as syncRecentExercise, but for exercise records.
	 */
	public boolean syncRecentRecords() {
		Calendar cal = Calendar.getInstance();
		String endDate = DateUtils.formatDate(cal.getTime());

		cal.add(Calendar.DAY_OF_YEAR, -15);
		String startDate = DateUtils.formatDate(cal.getTime());

		String message = "start to download sleep data for half of month, start date = " + startDate + ", end date = " + endDate;

		return syncRecordRange(startDate, endDate);
	}

	/**
	 * Returns false without a request when either date is empty.
	 */
	public boolean syncRecordRange(String start, String end) {
		boolean isSuccess = false;

		if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
			SportRecordDataListReq req = new SportRecordDataListReq();
			req.startDate = start;
			req.endDate = end;

			isSuccess = fetchRecordList(req);
		}

		return isSuccess;
	}

	/**
	 * Returns true for any non-null response, even one with no records. For each record a delete
	 * of the local row with the same server id, for the current user or no user, comes before its
	 * insert. A re-synced record therefore replaces its copy instead of duplicating it. An
	 * exception gives false.
	 */
	private boolean fetchRecordList(SportRecordDataListReq req) {
		boolean isSuccess = false;

		try {
			SportRecordDataListResp resp = HttpProxy.getProxy(IExerciseAndSleep.class).getExerciseRecordList(req);
			if (resp != null) {
				List records = resp.exerciseRecordList;
				if (records != null && records.size() != 0) {
					// replace each local copy of a server record in one batch
					ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
					// Rows are inserted in the records' natural sort order.
					Collections.sort(records);
					for (SportRecordData record : (List<SportRecordData>) records) {
						operations.add(ContentProviderOperation.newDelete(SportProvider.RECORD_URI)
								.withSelection("(user_id IS NULL OR user_id = ?) AND (SERVER_ID is not null and SERVER_ID = ?)",
										new String[] { String.valueOf(SportApplication.getCurrentUserId()), record.id }).build());
						ContentValues values = ExerciseDbManager.toRecordContentValues(record);
						operations.add(ContentProviderOperation.newInsert(SportProvider.RECORD_URI).withValues(values).build());
					}
					store.resolver.applyBatch("com.garvitor.ibody.sport", operations);
				}
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.getStackTraceString(e);

		}

		return isSuccess;
	}

	public SportDataInDay getDayData(String start, String end) {
		return store.getDayDataByDate(start, end);
	}

	/**
	 * Turns the date into day start and end strings and summarises local data over that span.
	 */
	public SportDataInDay getDayDataForDate(String date) {
		Calendar cal = DateUtils.parseDateToCalendar(date);
		String start = DateUtils.startOfDayString(cal);
		String end = DateUtils.endOfDayString(cal);

		return this.store.getLocalSummary(start, end);
	}

	/**
	 * Same day span, passed with userId to the store's getUnsentSummary.
	 */
	public SportDataInDay getDayDataWithin(String userId, String date) {
		Calendar cal = DateUtils.parseDateToCalendar(date);
		String start = DateUtils.startOfDayString(cal);
		String end = DateUtils.endOfDayString(cal);

		return store.getUnsentSummary(userId, start, end);
	}

	public SportDataInDay getDayDataSummary(String userId, String date) {
		Calendar cal = DateUtils.parseDateToCalendar(date);
		String start = DateUtils.startOfDayString(cal);
		String end = DateUtils.endOfDayString(cal);

		return store.getSummary(userId, start, end);
	}

	public ArrayList<SportDataInDay> getDayDataList(String userId) {
		return store.getDaysForUser(userId);
	}

	/**
	 * Returns null for an empty date, before any parsing.
	 */
	public ArrayList<SportMinData> getMinDataList(String userId, String date) {
		if (TextUtils.isEmpty(date)) {
			return null;
		}

		Calendar cal = DateUtils.parseDateToCalendar(date);
		String start = DateUtils.startOfDayString(cal);
		String end = DateUtils.endOfDayString(cal);

		return store.getMinDataList(userId, start, end);
	}

	public List<SportRecordData> getRecordList(String startDate) {
		return store.getRecordsByDate(startDate);
	}

	public SportRecordData getRecord(long trackId, String userId) {
		return store.getRecord(trackId, userId);
	}

	public ArrayList<LatLng> getTrackPoints(long recordId) {
		return store.getTrackPoints(recordId);
	}

	public SportMinData getMinData(String start, String end) {
		return store.getDailySummary(start, end);
	}

	public boolean hasExerciseData() {
		return store.hasRecords();
	}

	public boolean hasSyncedData() {
		return store.hasMultipleDays();
	}

	/**
	 * The track id goes in arg1 as an int and userId in obj; ExerciseHandler reads them back
	 * there.
	 */
	public void requestDelete(long trackId, String userId) {
		final ExerciseHandler requestHandler = this.handler;
		final Message deleteRequest = requestHandler.obtainMessage(ExerciseHandler.WHAT_DELETE, (int) trackId, 0, userId);
		requestHandler.sendMessage(deleteRequest);
	}

	/**
	 * Reports through MessageCenter with the deleted record on success and null otherwise. A
	 * record without a server id is deleted only locally. One with a server id is deleted on the
	 * server first, and the local row is removed only if that call does not throw.
	 */
	public void deleteRecord(long trackId, String userId) {
		SportRecordData recordData = getRecord(trackId, userId);
		if (recordData == null) {
			MessageCenter.send(7, 2, 300L, null);
		} else if (TextUtils.isEmpty(recordData.id)) {
			int result = this.store.deleteRecord(recordData._id, recordData.id);
			MessageCenter.send(7, 2, 300L, result > 0 ? recordData : null);
		} else {
			try {
				SportRecordDeleteReq req = new SportRecordDeleteReq();
				req.id = recordData.id;

				HttpProxy.getProxy(IExerciseAndSleep.class).delExerciseRecord(req);
				int result = this.store.deleteRecord(recordData._id, recordData.id);
				MessageCenter.send(7, 2, result <= 0 ? null : recordData);
			} catch (Exception e) {
				Log.getStackTraceString(e);
				MessageCenter.send(7, 2, null);
			}

		}
	}

	/**
	 * Replaces minute data one entry at a time. A provider failure ends the loop and leaves
	 * earlier entries written and later ones not.
	 */
	public void saveMinDataBatch(Map<String, List<SportMinData>> sportMinDataBatch) {
		try {
			Iterator<Entry<String, List<SportMinData>>> iterator = sportMinDataBatch.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<SportMinData>> entry = iterator.next();
				AppLogger.getInstance().log("saveSportMinDataBatch key " + entry.getKey());
				store.replaceMinData(entry.getValue());
			}
		} catch (RemoteException e) {
			AppLogger.getInstance().log(Log.getStackTraceString(e), e);

		} catch (OperationApplicationException e) {
			AppLogger.getInstance().log(Log.getStackTraceString(e), e);

		}
	}
}
