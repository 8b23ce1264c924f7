// Stand-in for the TV's children-lock service (a device service): answers one row (isLocked, status) at
// content://com.tv.childrenlock/lock. It says "-1" (no lock) unless a test's own call to setLock sets a
// lock and its password.
package com.tv.childrenlock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ChildrenLockProvider extends ContentProvider {

    private static String isLocked = "-1";
    private static String password = "";

    public static void setLock(String lockPassword) {
        isLocked = lockPassword == null ? "-1" : "1";
        password = lockPassword == null ? "" : lockPassword;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"isLocked", "status"});
        cursor.addRow(new Object[]{isLocked, password});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
