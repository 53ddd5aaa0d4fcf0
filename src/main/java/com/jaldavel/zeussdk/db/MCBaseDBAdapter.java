package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * Subclasses share one static database handle, so every adapter instance opens and closes the same
 * connection.
 */
public class MCBaseDBAdapter {

    public static Context context;
    protected static SQLiteDatabase db = null;
    private MCDBOpenHelper dbOpenHelper = null;

    public void open() throws SQLiteException {
        // Context must be set before open() is called; each call closes the shared handle still
        // open, then builds a new helper for "sdk.db" at schema version 1.
        close();
        dbOpenHelper = new MCDBOpenHelper(context, "sdk.db", null, 1);
        try {
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            // If a writable handle cannot be had, the database is opened read-only, so later
            // writes may fail.
            db = dbOpenHelper.getReadableDatabase();
        }
    }

    public void close() {
        if (db != null) {
            db.close();
            // Cleared so a second close() does nothing.
            db = null;
        }
    }

    public static void print(String key, String value) {
        MCLogUtil.i("MCDBAdapter", key+value);
    }

    public void create(){

    }
}
