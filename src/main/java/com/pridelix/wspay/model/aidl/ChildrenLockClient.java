/*
 * Queries a TV children-lock content provider once per connect call and passes the two values of
 * the first row to a listener. getInstance builds a new client on every call, so nothing is shared
 * between callers. connect returns false when the query throws, returns no cursor or returns no
 * rows. It closes the cursor on every path.
 */
package com.pridelix.wspay.model.aidl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pridelix.wspay.model.util.Logger;

/**
 * 电视儿童锁服务的客户端
 */
public class ChildrenLockClient {
    // 电视儿童锁服务地址，返回列 isLocked（"-1" 表示没有儿童锁）、status（儿童锁密码）
    public static final Uri LOCK_URI = Uri.parse("content://com.tv.childrenlock/lock");
    private Context context;

    /**
     * Only getInstance calls this, and it passes the application context, so the client never
     * keeps a caller's activity alive.
     */
    private ChildrenLockClient(Context context) {
        this.context = context;
    }

    public static ChildrenLockClient getInstance(Context context) {
        return new ChildrenLockClient(context.getApplicationContext());
    }

    /**
     * 查询儿童锁状态，结果交给 listener；连不上儿童锁服务时返回 false
     */
    public boolean connect(ChildrenLockListener listener) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LOCK_URI, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // Columns are read by position, so the provider must return isLocked first and status
            // second; an exception thrown inside the listener is also caught below, making connect
            // return false.
            listener.onChildrenLockResult(cursor.getString(0), cursor.getString(1));
            return true;
        } catch (Exception e) {
            Logger.error("ChildrenLockClient", "connect " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface ChildrenLockListener {
        void onChildrenLockResult(String isLocked, String status);
    }
}
