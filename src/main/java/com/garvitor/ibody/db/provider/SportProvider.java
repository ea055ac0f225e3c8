package com.garvitor.ibody.db.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.garvitor.ibody.db.DBProvider;

import java.util.ArrayList;

import unnamed.SportColumns;
import unnamed.SportDatabaseHelper;

/**
 * Provider for authority com.garvitor.ibody.sport, covering sleep, pedometer, record, segment,
 * waypoint, heart-rate and function-guide tables.
 */
public class SportProvider extends DBProvider implements SportColumns {

    private static final UriMatcher URI_MATCHER;

    static {

        // Code 8 is not registered. The codes need not be contiguous, but each one must match the
        // case labels in the switches below.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        URI_MATCHER.addURI("com.garvitor.ibody.sport", "SLEEP_HISTORY_DAY", 0);
        URI_MATCHER.addURI("com.garvitor.ibody.sport", "SLEEP_HISTORY", 1);
        URI_MATCHER.addURI("com.garvitor.ibody.sport", "SLEEP_SECTION_DAY", 2);

        URI_MATCHER.addURI("com.garvitor.ibody.sport", "sport_pedometer_day", 3);
        URI_MATCHER.addURI("com.garvitor.ibody.sport", "sport_pedometer_minute", 4);

        URI_MATCHER.addURI("com.garvitor.ibody.sport", "SPORT_RECORD", 5);

        URI_MATCHER.addURI("com.garvitor.ibody.sport", "segments", 6);
        URI_MATCHER.addURI("com.garvitor.ibody.sport", "waypoints", 7);

        URI_MATCHER.addURI("com.garvitor.ibody.sport", "sport_heartrate", 9);
        URI_MATCHER.addURI("com.garvitor.ibody.sport", "SPORT_FUNC_GUIDE", 10);

    }

    /**
     * These paths must equal the ones registered above, or match() returns NO_MATCH.
     */
    public static final Uri PEDOMETER_DAY_URI = Uri.parse("content://com.garvitor.ibody.sport/sport_pedometer_day");
    public static final Uri PEDOMETER_MINUTE_URI = Uri.parse("content://com.garvitor.ibody.sport/sport_pedometer_minute");
    public static final Uri RECORD_URI = Uri.parse("content://com.garvitor.ibody.sport/SPORT_RECORD");
    public static final Uri SEGMENTS_URI = Uri.parse("content://com.garvitor.ibody.sport/segments");
    public static final Uri WAYPOINTS_URI = Uri.parse("content://com.garvitor.ibody.sport/waypoints");
    public static final Uri SLEEP_HISTORY_DAY_URI = Uri.parse("content://com.garvitor.ibody.sport/SLEEP_HISTORY_DAY");
    public static final Uri SLEEP_HISTORY_URI = Uri.parse("content://com.garvitor.ibody.sport/SLEEP_HISTORY");
    public static final Uri SLEEP_SECTION_DAY_URI = Uri.parse("content://com.garvitor.ibody.sport/SLEEP_SECTION_DAY");
    public static final Uri HEARTRATE_URI = Uri.parse("content://com.garvitor.ibody.sport/sport_heartrate");
    public static final Uri FUNC_GUIDE_URI = Uri.parse("content://com.garvitor.ibody.sport/SPORT_FUNC_GUIDE");

    /**
     * Matched codes report one directory MIME type. Anything without a case label throws
     * IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {

        final int code = URI_MATCHER.match(uri);

        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                return "vnd.android.cursor.dir/vnd.com.bdwl.ibody.sport";
            default:
                throw new IllegalArgumentException("unknow uri" + uri.toString());
        }

    }

    /**
     * There is no default branch, so an unmatched URI deletes nothing and returns 0, and
     * notifyChange still runs.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        int count = 0;
        switch (code) {
            case 0: {
                count = dbHelper.deleteRows("SLEEP_HISTORY_DAY", selection, selectionArgs);
                break;
            }
            case 1: {
                count = dbHelper.deleteRows("SLEEP_HISTORY", selection, selectionArgs);
                break;
            }
            case 2: {
                count = dbHelper.deleteRows("SLEEP_SECTION_DAY", selection, selectionArgs);
                break;
            }
            case 3: {
                count = dbHelper.deleteRows("sport_pedometer_day", selection, selectionArgs);
                break;
            }
            case 4: {
                count = dbHelper.deleteRows("sport_pedometer_minute", selection, selectionArgs);
                break;
            }
            case 5: {
                count = dbHelper.deleteRows("SPORT_RECORD", selection, selectionArgs);
                break;
            }
            case 6: {
                count = dbHelper.deleteRows("segments", selection, selectionArgs);
                break;
            }
            case 7: {
                count = dbHelper.deleteRows("waypoints", selection, selectionArgs);
                break;
            }
            case 9: {
                count = dbHelper.deleteRows("sport_heartrate", selection, selectionArgs);
                break;
            }
            case 10:{
                count = dbHelper.deleteRows("SPORT_FUNC_GUIDE", selection, selectionArgs);
                break;
            }

        }

        contentResolver.notifyChange(uri, null);

        return count;
    }

    /**
     * Any code without a case label throws. The result is the URI with the row id appended, such
     * as .../waypoints/7.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        long rowId;
        switch (code) {
            case 0: {
                rowId = dbHelper.insertRow("SLEEP_HISTORY_DAY", values);
                break;
            }
            case 1: {
                rowId = dbHelper.insertRow("SLEEP_HISTORY", values);
                break;
            }
            case 2: {
                rowId = dbHelper.insertRow("SLEEP_SECTION_DAY", values);
                break;
            }
            case 3: {
                rowId = dbHelper.insertRow("sport_pedometer_day", values);
                break;
            }
            case 4: {
                rowId = dbHelper.insertRow("sport_pedometer_minute", values);
                break;
            }
            case 5: {
                rowId = dbHelper.insertRow("SPORT_RECORD", values);
                break;
            }
            case 6: {
                rowId = dbHelper.insertRow("segments", values);
                break;
            }
            case 7: {
                rowId = dbHelper.insertRow("waypoints", values);
                break;
            }
            case 9: {
                rowId = dbHelper.insertRow("sport_heartrate", values);
                break;
            }
            case 10: {
                rowId = dbHelper.insertRow("SPORT_FUNC_GUIDE", values);
                break;
            }
            default: {
                throw new IllegalArgumentException("unknow uri" + uri.toString());
            }
        }

        // Notify after the write so that cursors registered on this URI reload.
        contentResolver.notifyChange(uri, null);

        return ContentUris.withAppendedId(uri, rowId);

    }

    /**
     * An unmatched URI leaves cursor null, and null is returned to the caller.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        Cursor cursor = null;
        switch (code) {
            case 0: {
                cursor = dbHelper.query2("SLEEP_HISTORY_DAY", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 1: {
                cursor = dbHelper.query2("SLEEP_HISTORY", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 2: {
                cursor = dbHelper.query2("SLEEP_SECTION_DAY", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 3: {
                cursor = dbHelper.query2("sport_pedometer_day", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 4: {
                cursor = dbHelper.query2("sport_pedometer_minute", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 5: {
                cursor = dbHelper.query2("SPORT_RECORD", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 6: {
                cursor = dbHelper.query2("segments", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 7: {
                // Waypoint reads join segments on SEGMENT_ID, so projection and selection may use
                // segment columns. A name present in both tables, such as _id, needs a table
                // prefix. Writes to waypoints still go to the plain table.
                cursor = dbHelper.query2("waypoints INNER JOIN segments ON segments._id==SEGMENT_ID",
                        projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 9: {
                cursor = dbHelper.query2("sport_heartrate", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 10:{
                cursor = dbHelper.query2("SPORT_FUNC_GUIDE", projection, selection, selectionArgs, sortOrder);
                break;
            }
        }

        if (cursor != null) {
            // Registers the cursor so that notifyChange on the same URI reaches it.
            cursor.setNotificationUri(contentResolver, uri);
        }

        return cursor;
    }

    /**
     * There is no default branch, so an unmatched URI updates nothing and returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        int count = 0;
        switch (code) {
            case 0: {
                count = dbHelper.updateRows("SLEEP_HISTORY_DAY", values, selection, selectionArgs);
                break;
            }
            case 1: {
                count = dbHelper.updateRows("SLEEP_HISTORY", values, selection, selectionArgs);
                break;
            }
            case 2: {
                count = dbHelper.updateRows("SLEEP_SECTION_DAY", values, selection, selectionArgs);
                break;
            }
            case 3: {
                count = dbHelper.updateRows("sport_pedometer_day", values, selection, selectionArgs);
                break;
            }
            case 4: {
                count = dbHelper.updateRows("sport_pedometer_minute", values, selection, selectionArgs);
                break;
            }
            case 5: {
                count = dbHelper.updateRows("SPORT_RECORD", values, selection, selectionArgs);
                break;
            }
            case 6: {
                count = dbHelper.updateRows("segments", values, selection, selectionArgs);
                break;
            }
            case 7: {
                count = dbHelper.updateRows("waypoints", values, selection, selectionArgs);
                break;
            }
            case 9: {
                count = dbHelper.updateRows("sport_heartrate", values, selection, selectionArgs);
                break;
            }
            case 10: {
                count = dbHelper.updateRows("SPORT_FUNC_GUIDE", values, selection, selectionArgs);
                break;
            }

        }

        contentResolver.notifyChange(uri, null);

        return count;

    }

    /**
     * Delegates to ContentProvider's default, which calls insert once per ContentValues with no
     * shared transaction and returns values.length.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    /**
     * One transaction covers the whole batch. An exception skips setTransactionSuccessful, so
     * endTransaction rolls back all operations together.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            ContentProviderResult[] r = super.applyBatch(operations);
            writableDatabase.setTransactionSuccessful();
            return r;
        } finally {
            writableDatabase.endTransaction();
        }
    }
}
