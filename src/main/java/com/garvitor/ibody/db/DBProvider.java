package com.garvitor.ibody.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.Context;

import unnamed.SportDatabaseHelper;

/**
 * Base provider that gives subclasses the shared database helper and the resolver used for change
 * notification.
 */
public abstract class DBProvider extends ContentProvider {

    protected static final String TAG = DBProvider.class.getSimpleName();

    protected SportDatabaseHelper dbHelper = null;
    protected ContentResolver contentResolver = null;

    @Override
    public boolean onCreate() {
        final Context context = getContext();

        contentResolver = context.getContentResolver();
        dbHelper = SportDatabaseHelper.getInstance(context);

        new StringBuilder(getClass().getSimpleName()).append(" Created").toString();
        // Returning true marks the provider as loaded.
        return true;
    }
}
