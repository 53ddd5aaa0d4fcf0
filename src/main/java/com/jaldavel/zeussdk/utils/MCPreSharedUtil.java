/*
 * Wraps two private SharedPreferences files. INTERACTIVE holds current values, and userInfo is an
 * older store read only as a fallback, with each value moved across on its first read. A
 * saved-account list is also kept as Gson JSON under one key. init must run before any other
 * method, because every method reads the static preference fields it sets.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldavel.zeussdk.bean.MCUserInfoBean;
import com.xigu.gson.Gson;
import com.xigu.gson.reflect.TypeToken;

import java.util.LinkedList;

public class MCPreSharedUtil {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences backupSharedPreferences;

    public static final String SHARED_PREFS_FILE = "INTERACTIVE";
    public static final String BACKUP_SHARED_PREFS_FILE = "userInfo";
    public static final String USERNAME = "MENGCHUANG_USERNAME";

    public static void init(Context context) {
        // 原路径修改  向下兼容
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        backupSharedPreferences = context.getSharedPreferences(BACKUP_SHARED_PREFS_FILE, Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        MCLogUtil.e("sp", "写入" + SHARED_PREFS_FILE +" key: " +key +" value: " +value);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply writes to disk asynchronously, but the new value is visible to the next read at
        // once.
        editor.apply();
    }

    public static String getString(String key) {
        String value = sharedPreferences.getString(key, "");
        MCLogUtil.e("sp", "从" + SHARED_PREFS_FILE +" key: " +key +" value: " +value);
        // Example: with the key absent from INTERACTIVE but "abc" in userInfo, this returns "abc",
        // copies it into INTERACTIVE and removes it from userInfo, so later reads hit the primary
        // file. A value missing from both files comes back empty.
        if (MCTextUtil.isEmpty(value)) {
            value = backupSharedPreferences.getString(key, "");
            MCLogUtil.e("sp", "从" + BACKUP_SHARED_PREFS_FILE +" key: " +key +" value: " +value);
            if (!MCTextUtil.isEmpty(value)) {
                setString(key, value);
                backupSharedPreferences.edit().remove(key).apply();
                MCLogUtil.e("sp", "同步到" + SHARED_PREFS_FILE +" key: " +key +" value: " +value);
            }
        }
        return value;
    }

    public static void setBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Boolean getBoolean(String key) {
        // A missing key reads as false.
        return sharedPreferences.getBoolean(key, false);
    }
    private static void setUserInfoList(LinkedList<MCUserInfoBean> userInfoList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null or empty list calls clear(), which wipes every key in INTERACTIVE, not just
        // USERNAME.
        if (userInfoList == null || userInfoList.size() == 0) {
            editor.clear();
            editor.apply();
            return;
        }
        String json = new Gson().toJson(userInfoList);
        editor.putString(USERNAME, json);
        editor.apply();
    }

    public static LinkedList<MCUserInfoBean> getUserInfoList() {
        LinkedList<MCUserInfoBean> userInfoList = new LinkedList<>();
        String value = sharedPreferences.getString(USERNAME, "");
        if (value == null) {
            return userInfoList;
        }
        // The anonymous TypeToken subclass carries the generic LinkedList<MCUserInfoBean> type
        // that Gson needs to build the right element class.
        return new Gson().fromJson(value, new TypeToken<LinkedList<MCUserInfoBean>>() {
        }.getType());
    }

    public static void saveUserInfoList(MCUserInfoBean userInfo) {
        LinkedList<MCUserInfoBean> userInfoList = getUserInfoList();
        // A null or empty stored list counts as no saved accounts, so the list starts with only
        // userInfo.
        if (userInfoList == null || userInfoList.size() == 0) {
            userInfoList = new LinkedList<>();
            userInfoList.add(userInfo);
        } else {
            for (int i = 0; i < userInfoList.size(); i++) {
                // Every stored entry has its password blanked, so only the newly added userInfo
                // keeps one.
                userInfoList.get(i).setPwd("");
                if (userInfo.getAccount().equals(userInfoList.get(i).getAccount())) {
                    userInfoList.remove(i);
                    // the next entry moved into index i and still needs its password cleared
                    i--;
                }
            }
            // Caps the list at five. With five other accounts stored, the last is dropped before
            // addFirst, leaving five. If the account was already present, removing it leaves room
            // and nothing is dropped.
            if (userInfoList.size() == 5) {
                userInfoList.remove(4);
            }
            // The most recently saved account always sits at the front.
            userInfoList.addFirst(userInfo);
        }
        setUserInfoList(userInfoList);
    }
}
