/*
 * Checks 18-character ID numbers with a pattern test and a weighted mod-11 check character. It
 * also computes age in whole years from a birth date given as a yyyyMMdd string or as a Date. The
 * string version builds a Date first, and both versions then share the same comparison logic.
 */
package com.jaldavel.authentication.realname.RealName;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RealNameTools {


    //filter weight
    private static int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1}; //十七位数字本体码权重
    /**
     * Indexed by the weighted sum modulo 11, so it covers remainders 0 to 10.
     */
    private static String[] valid = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"}; //mod11,对应校验码字符值

    public static boolean idCardNumberVerification(String identityString) {

        // 判断长度是否为18位
        if (identityString.length() != 18) {
            return false;
        }
        // 判断输入的数据是否有非法字符
        Pattern pattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$");
        Matcher macher = pattern.matcher(identityString);
        if (!macher.matches()) {// 身份证号码输入不合法
            return false;
        }

        int sum = 0; //声明加权求和变量
        String mod = null;
        for (int i = 0; i < 17; i++) {
            sum = sum + Integer.parseInt(identityString.substring(i, i + 1)) * weight[i];//加权求和
        }
        // Example: a weighted sum of 201 leaves 201 % 11 = 3, so the last character must be
        // valid[3], "9".
        mod = valid[sum % 11]; //得到校验码

        String last = identityString.substring(identityString.length() - 1); //截取最后一位
        // Remainder 2 is tested apart from valid[2] so that a lowercase x is accepted too; for a
        // sum of 189, 189 % 11 = 2 and the last character must be X or x.
        if (sum % 11 == 2) {
            if (last.equals("X") || last.equals("x")) {
                return true;
            }
        } else if (last.equals(mod)) {
            return true;
        }

        return false;
    }

    /**
     * Reads the first 8 characters as year, month and day; a shorter string throws
     * StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
     */
    public static int ageWithDateOfBirth(String dateStr) {

        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);

        Calendar calendar = Calendar.getInstance();
        // The default lenient Calendar rolls out-of-range parts over, so day 30 of February in a
        // non-leap year reads back below as March 2.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        Date birthday = calendar.getTime();
        // 当前日期
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);// 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;// 当前月份
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);// 当前日期
        // 生日，得到当年的生日
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
        // 计算年龄
        int age = yearNow - yearBirth;
        // 计算月份
        int monthGap = monthNow - monthBirth;
        int dayGap = dayNow - dayBirth;
        // The year difference is floored at zero before the month and day adjustment.
        if (age <= 0) {
            age = 0;
        }
        // Example: a year difference of 18 with today at month 5 day 10 and birth at month 5 day
        // 11 gives monthGap 0 and dayGap -1, so the age is 17.
        if (monthGap < 0) {
            // 当“今年生日的月份”小于“出生日期的月份”时
            age--;
        } else if (monthGap == 0) {
            if (dayGap < 0) {
                //天数比较
                age--;
            }
        }
        return age;
    }

    /**
     * Same steps as the string version, starting from an existing Date.
     */
    public static int ageWithDateOfBirth(Date birthday) {
        // 当前日期
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);// 当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;// 当前月份
        int dayNow = cal.get(Calendar.DAY_OF_MONTH);// 当前日期
        // 生日，得到当年的生日
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
        // 计算年龄
        int age = yearNow - yearBirth;
        // 计算月份
        int monthGap = monthNow - monthBirth;
        int dayGap = dayNow - dayBirth;
        if (age <= 0) {
            age = 0;
        }
        if (monthGap < 0) {
            // 当“今年生日的月份”小于“出生日期的月份”时
            age--;
        } else if (monthGap == 0) {
            if (dayGap < 0) {
                //天数比较
                age--;
            }
        }
        return age;
    }
}
