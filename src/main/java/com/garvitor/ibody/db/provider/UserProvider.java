/*
 * Exposes three SQLite tables, USER, USER_EX and RED_DOT, through a content provider under the
 * com.garvitor.ibody.user authority. Every entry point matches the URI to a code from URI_MATCHER,
 * maps that code to a table name and hands the work to the inherited dbHelper. Writes then call
 * notifyChange on the same URI, and query registers its cursor for that URI, so open cursors learn
 * of inserts, updates and deletes made through here.
 */
package com.garvitor.ibody.db.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.garvitor.ibody.db.DBProvider;

import unnamed.SportColumns;

public class UserProvider extends DBProvider implements SportColumns{
	

	public static final Uri USER_URI = Uri.parse("content://com.garvitor.ibody.user/USER");
	public static final Uri USER_EX_URI = Uri.parse("content://com.garvitor.ibody.user/USER_EX");
	
	public static final Uri RED_DOT_URI = Uri.parse("content://com.garvitor.ibody.user/RED_DOT");
	
	
	
	/**
	 * Codes 1, 2 and 3 stand for the USER, USER_EX and RED_DOT paths, and every switch below
	 * relies on this numbering, so adding a table means a new addURI line plus a new case in each
	 * method.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI("com.garvitor.ibody.user", "USER", 1);
		URI_MATCHER.addURI("com.garvitor.ibody.user", "USER_EX", 2);
		URI_MATCHER.addURI("com.garvitor.ibody.user", "RED_DOT", 3);

	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
		case 2:
		case 3:
			return "vnd.android.cursor.dir/vnd.com.bdwl.ibody.sport";

		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			cursor = dbHelper.query2("USER", projection, selection,
					selectionArgs, sortOrder);
			break;
		case 2:
			cursor = dbHelper.query2("USER_EX", projection, selection,
					selectionArgs, sortOrder);
			break;
		case 3:
			cursor = dbHelper.query2("RED_DOT", projection, selection,
					selectionArgs, sortOrder);
			break;

		// An unmatched URI does not throw here, unlike in the other methods; the cursor stays null
		// and null is returned.
		default:
			break;
		}
		if (cursor != null) {
			// Ties the cursor to the request URI so the notifyChange calls in insert, update and
			// delete refresh it.
			cursor.setNotificationUri(contentResolver, uri);
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		long id = 0;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			id = dbHelper.insertRow("USER",
					values);
			break;
		case 2:
			id = dbHelper.insertRow("USER_EX",
					values);
			break;
		case 3:
			id = dbHelper.insertRow("RED_DOT",
					values);
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());

		}
		// Observers are notified before returning; ContentUris.withAppendedId then gives the path
		// plus the new row id, so id 7 on the USER URI yields that URI ending in /USER/7.
		contentResolver.notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			count = dbHelper.deleteRows("USER",
					selection, selectionArgs);
			break;
		case 2:
			count = dbHelper.deleteRows("USER_EX",
					selection, selectionArgs);
			break;
		case 3:
			count = dbHelper.deleteRows("RED_DOT",
					selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());

		}
		// Observers are notified even when no row matched and count is 0.
		contentResolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int count = 0;
		switch (URI_MATCHER.match(uri)) {
		case 1:
			count = dbHelper.updateRows("USER", values,
					selection, selectionArgs);
			break;
		case 2:
			count = dbHelper.updateRows("USER_EX", values,
					selection, selectionArgs);
			break;
		case 3:
			count = dbHelper.updateRows("RED_DOT", values,
					selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());

		}
		contentResolver.notifyChange(uri, null);
		return count;
	}

}
