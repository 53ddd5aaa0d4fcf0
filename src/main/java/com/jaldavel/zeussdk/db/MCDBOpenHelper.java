/*
 * Defines the account table's name and column names, which MCDBAdapter uses in its queries, and
 * creates that table when SQLiteOpenHelper first opens a database that has none.
 */
package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the SDK's database: one table of saved accounts and their passwords.
 */
public class MCDBOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_ACCOUNT = "user_account";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_PASSWORD = "password";

    public MCDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes each new row's _id larger than any before it, so MCDBAdapter's
        // ordering by _id ASC lists accounts oldest first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_ACCOUNT + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ACCOUNT + " TEXT, "
                + COLUMN_PASSWORD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
