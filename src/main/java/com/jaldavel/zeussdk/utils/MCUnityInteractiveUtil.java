/*
 * Sends SDK results to a Unity game through reflection, without naming the Unity classes in code.
 * callBackUnity looks up UnityPlayer.UnitySendMessage and calls it with fixed game object and
 * method names. isUnity checks once whether that class is present and keeps the answer in static
 * fields.
 */
package com.jaldavel.zeussdk.utils;

import java.lang.reflect.Method;

public class MCUnityInteractiveUtil {

    private static final String TAG = "MCUnityInteractiveUtil";
    private static final String UNITY_GAME_OBJECT = "ZeusSDKCanvas";
    private static final String UNITY_CALLBACK = "Callback";
    private static final String UNITY_PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer";
    private static final String UNITY_PLAYER_METHOD_NAME = "UnitySendMessage";
    private static MCUnityInteractiveUtil mInstance;
    private static Boolean ISUNITY = false;
    private static Boolean checkedUnity = false;

    private MCUnityInteractiveUtil() {
    }

    public static synchronized MCUnityInteractiveUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MCUnityInteractiveUtil();
        }
        return mInstance;
    }

    public void callBackUnity(String data) {
        try {
            if (isUnity()) {
                Class<?> c = Class.forName(UNITY_PLAYER_CLASS_NAME);
                Method m = c.getMethod(UNITY_PLAYER_METHOD_NAME, String.class, String.class, String.class);
                // The method is static, so the receiver argument is ignored. The object and method
                // names must match the Unity side. Any reflection failure is printed and
                // swallowed.
                m.invoke(c, UNITY_GAME_OBJECT, UNITY_CALLBACK, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUnity() {
        if (!checkedUnity) {
            // The flag is set before the lookup, so a missing class is also remembered and never
            // searched for again.
            checkedUnity = true;
            try {
                Class.forName(UNITY_PLAYER_CLASS_NAME);
                ISUNITY = true;
                MCLogUtil.e(TAG, "IsUnityAPP");
            } catch (ClassNotFoundException e) {
                MCLogUtil.e(TAG, "NotUnityAPP");
            }
        }
        return ISUNITY;
    }
}
