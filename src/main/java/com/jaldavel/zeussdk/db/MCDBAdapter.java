package com.jaldavel.zeussdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts: save one, read them, oldest first, and delete one. Call open() first and
 * close() after.
 */
public class MCDBAdapter extends MCBaseDBAdapter {

    /**
     * The context goes into the base class's static field, shared by every adapter.
     */
    public MCDBAdapter(Context context) {
        MCBaseDBAdapter.context = context;
    }

    public List<MCUserAccountBean> getAllData() {
        List<MCUserAccountBean> list = new ArrayList<>();
        // Ordering by the AUTOINCREMENT _id gives save order. Because saveAccount deletes and
        // reinserts, a re-saved account moves to the end.
        Cursor cursor = db.query(MCDBOpenHelper.TABLE_ACCOUNT,
                new String[]{MCDBOpenHelper.COLUMN_ACCOUNT, MCDBOpenHelper.COLUMN_PASSWORD},
                null, null, null, null, MCDBOpenHelper.COLUMN_ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The saved entry for this account, or null when there is none.
     */
    public MCUserAccountBean getOneData(String account) {
        Cursor cursor = db.query(MCDBOpenHelper.TABLE_ACCOUNT,
                new String[]{MCDBOpenHelper.COLUMN_ACCOUNT, MCDBOpenHelper.COLUMN_PASSWORD},
                MCDBOpenHelper.COLUMN_ACCOUNT + " = ?", new String[]{account}, null, null, null);
        try {
            // Only the first matching row is returned.
            return cursor.moveToFirst() ? toBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the account as the newest entry, replacing an older entry of the same account.
     */
    public void saveAccount(String account) {
        // Deleting first keeps one row per account and gives the new row the highest _id, which
        // makes it the newest in getAllData.
        deleteByAccount(account);
        ContentValues values = new ContentValues();
        values.put(MCDBOpenHelper.COLUMN_ACCOUNT, account);
        db.insert(MCDBOpenHelper.TABLE_ACCOUNT, null, values);
    }

    public void deleteByAccount(String account) {
        int rows = db.delete(MCDBOpenHelper.TABLE_ACCOUNT, MCDBOpenHelper.COLUMN_ACCOUNT + " = ?", new String[]{account});
        print("deleteByAccount " + account + " rows:", String.valueOf(rows));
    }

    private MCUserAccountBean toBean(Cursor cursor) {
        MCUserAccountBean bean = new MCUserAccountBean();
        bean.account = cursor.getString(0);
        // Indexes follow the projection order in the queries: account, then password.
        bean.password = cursor.getString(1);
        return bean;
    }
}
