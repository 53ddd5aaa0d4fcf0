package com.jaldavel.zeussdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void resources() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier("app_name", "string", c.getPackageName());
        assertEquals("ZeusSDK", c.getString(id));
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.create(null);
        db.execSQL("create table t(a)");
    }
}
