package com.jaldavel.zeussdk.utils;

import java.util.regex.Pattern;

/**
 * Checks account names, passwords and the settings the game info reply gives.
 */
public class MCCheckUtil {
    private static final String TAG = "MCCheckUtil";
    /**
     * An optional leading + and then 6 to 15 digits only: "+4412345678" passes, "123-456" does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{6,15}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /**
     * \S rejects any whitespace, tabs included, not just spaces.
     */
    private static final Pattern PASSWORD = Pattern.compile("\\S{6,20}");

    /**
     * What kind of account name this is: 1 a phone number, 2 an email address, 0 neither (rejected).
     */
    public static int passCheck(String account) {
        if (account == null) {
            return 0;
        }
        if (EMAIL.matcher(account).matches()) {
            return 2;
        }
        if (PHONE.matcher(account).matches()) {
            return 1;
        }
        return 0;
    }

    /**
     * A password is 6 to 20 characters with no spaces.
     */
    public static boolean passwordCheck(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * Logs which of a service's settings the game info reply left empty; the service can't start
     * without them.
     */
    public static void checkGameInfo(String name, String[] values) {
        // This only logs; nothing stops the caller from going on. Settings are counted from 1 in
        // the message.
        for (int i = 0; i < values.length; i++) {
            if (MCStringUtil.isEmptyStr(values[i])) {
                MCLogUtil.w(TAG, name + " setting " + (i + 1) + " of " + values.length + " is empty in game info");
            }
        }
    }
}
