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
 * Provider for authority com.garvitor.ibody.group. Each URI path names the table that the switches
 * below read and write.
 */
public class GroupProvider extends DBProvider implements SportColumns {

    private static final UriMatcher URI_MATCHER;

    static {
        // match() returns NO_MATCH (-1) for any URI not registered here.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // These codes are the case labels in getType, delete, insert, query and update;
        // renumbering one means editing all five switches.
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP", 0);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_MEMBER", 1);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_RANKING", 2);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_TREND", 3);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_TREND_COMMENT", 4);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_RANK_COMMENT", 5);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_MESSAGE", 6);
        URI_MATCHER.addURI("com.garvitor.ibody.group", "SPORT_GROUP_RANK_COMMENT", 7);
    }

    /**
     * The path segments must equal the ones registered above, or match() yields NO_MATCH and the
     * call falls to the default branch.
     */
    public static final Uri GROUP_CONTENT_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP");
    public static final Uri GROUP_MEMBER_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_MEMBER");
    public static final Uri GROUP_RANKING_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_RANKING");
    public static final Uri GROUP_TREND_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_TREND");
    public static final Uri GROUP_TREND_COMMENT_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_TREND_COMMENT");
    public static final Uri GROUP_RANK_COMMENT_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_RANK_COMMENT");
    public static final Uri GROUP_RANK_COMMENT_ALT_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_GROUP_RANK_COMMENT");
    public static final Uri MESSAGE_URI = Uri.parse("content://com.garvitor.ibody.group/SPORT_MESSAGE");

    /**
     * Every known code reports the same directory MIME type. An unknown URI throws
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
            case 7: {
                return "vnd.android.cursor.dir/vnd.com.bdwl.ibody.sport";
            }
            default:
                throw new IllegalArgumentException("unknow uri" + uri.toString());
        }
    }

    /**
     * There is no default branch, so an unmatched URI deletes nothing and returns 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        int count = 0;
        switch (code) {
            case 0: {
                count = dbHelper.deleteRows("SPORT_GROUP", selection, selectionArgs);
                break;
            }
            case 1: {
                count = dbHelper.deleteRows("SPORT_GROUP_MEMBER", selection, selectionArgs);
                break;
            }
            case 2: {
                count = dbHelper.deleteRows("SPORT_GROUP_RANKING", selection, selectionArgs);
                break;
            }
            case 3: {
                count = dbHelper.deleteRows("SPORT_GROUP_TREND", selection, selectionArgs);
                break;
            }
            case 4: {
                count = dbHelper.deleteRows("SPORT_GROUP_TREND_COMMENT", selection, selectionArgs);
                break;
            }
            case 5: {
                count = dbHelper.deleteRows("SPORT_GROUP_RANK_COMMENT", selection, selectionArgs);
                break;
            }
            case 6: {
                count = dbHelper.deleteRows("SPORT_MESSAGE", selection, selectionArgs);
                break;
            }
            case 7: {
                count = dbHelper.deleteRows("SPORT_GROUP_RANK_COMMENT", selection, selectionArgs);
                break;
            }
        }

        // Notify after the write so that cursors registered on this URI through setNotificationUri
        // see the change.
        contentResolver.notifyChange(uri, null);

        return count;
    }

    /**
     * Unlike delete, query and update, an unmatched URI throws here. The result is the URI with
     * the new row id appended, such as .../SPORT_GROUP/12.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        long rowId;
        switch (code) {
            case 0: {
                rowId = dbHelper.insertRow("SPORT_GROUP", values);
                break;
            }
            case 1: {
                rowId = dbHelper.insertRow("SPORT_GROUP_MEMBER", values);
                break;
            }
            case 2: {
                rowId = dbHelper.insertRow("SPORT_GROUP_RANKING", values);
                break;
            }
            case 3: {
                rowId = dbHelper.insertRow("SPORT_GROUP_TREND", values);
                break;
            }
            case 4: {
                rowId = dbHelper.insertRow("SPORT_GROUP_TREND_COMMENT", values);
                break;
            }
            case 5: {
                rowId = dbHelper.insertRow("SPORT_GROUP_RANK_COMMENT", values);
                break;
            }
            case 6: {
                rowId = dbHelper.insertRow("SPORT_MESSAGE", values);
                break;
            }
            case 7: {
                rowId = dbHelper.insertRow("SPORT_GROUP_RANK_COMMENT", values);
                break;
            }
            default: {
                throw new IllegalArgumentException("unknow uri" + uri.toString());
            }
        }

        contentResolver.notifyChange(uri, null);

        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * An unmatched URI leaves cursor null, and null is returned.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        Cursor cursor = null;
        switch (code) {
            case 0: {
                cursor = dbHelper.query2("SPORT_GROUP", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 1: {
                cursor = dbHelper.query2("SPORT_GROUP_MEMBER", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 2: {
                cursor = dbHelper.query2("SPORT_GROUP_RANKING", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 3: {
                cursor = dbHelper.query2("SPORT_GROUP_TREND", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 4: {
                cursor = dbHelper.query2("SPORT_GROUP_TREND_COMMENT", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 5: {
                cursor = dbHelper.query2("SPORT_GROUP_RANK_COMMENT", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 6: {
                cursor = dbHelper.query2("SPORT_MESSAGE", projection, selection, selectionArgs, sortOrder);
                break;
            }
            case 7: {
                cursor = dbHelper.query2("SPORT_GROUP_RANK_COMMENT", projection, selection, selectionArgs, sortOrder);
                break;
            }
        }

        if (cursor != null) {
            // Registers the cursor so that a later notifyChange on the same URI reaches it.
            cursor.setNotificationUri(contentResolver, uri);
        }

        return cursor;
    }

    /**
     * An unmatched URI updates nothing and returns 0, but observers are still notified.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        final SportDatabaseHelper dbHelper = this.dbHelper;

        final int code = URI_MATCHER.match(uri);
        int count = 0;
        switch (code) {
            case 0: {
                count = dbHelper.updateRows("SPORT_GROUP", values, selection, selectionArgs);
                break;
            }
            case 1: {
                count = dbHelper.updateRows("SPORT_GROUP_MEMBER", values, selection, selectionArgs);
                break;
            }
            case 2: {
                count = dbHelper.updateRows("SPORT_GROUP_RANKING", values, selection, selectionArgs);
                break;
            }
            case 3: {
                count = dbHelper.updateRows("SPORT_GROUP_TREND", values, selection, selectionArgs);
                break;
            }
            case 4: {
                count = dbHelper.updateRows("SPORT_GROUP_TREND_COMMENT", values, selection, selectionArgs);
                break;
            }
            case 5: {
                count = dbHelper.updateRows("SPORT_GROUP_RANK_COMMENT", values, selection, selectionArgs);
                break;
            }
            case 6: {
                count = dbHelper.updateRows("SPORT_MESSAGE", values, selection, selectionArgs);
                break;
            }
            case 7: {
                count = dbHelper.updateRows("SPORT_GROUP_RANK_COMMENT", values, selection, selectionArgs);
                break;
            }
        }

        contentResolver.notifyChange(uri, null);

        return count;
    }

    /**
     * Runs the whole batch in one transaction on the helper's writable database. If any operation
     * throws, setTransactionSuccessful is skipped and endTransaction rolls every operation back.
     * The per-operation notifyChange calls still fire.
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
