/*
 * Static helpers for real-name checks: validating an 18-character identity number by pattern and
 * weighted checksum, computing age in whole years from a birth date or a yyyyMMdd string, and
 * fetching the current time from a web server's Date header. The time lookup runs on its own
 * thread and always answers through the given callback with epoch milliseconds as text.
 */
package com.jaldavel.authentication.util;

import com.jaldavel.zeussdk.callback.MCCommonCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Date;

public class Tools {
    /**
     * 身份证校验
     *
     * @return true or false
     */

    public static boolean idCardNumberVerification(String identityString) {
        // The length test runs before the regex and guarantees that the substring calls below stay
        // in range.
        if (identityString.length() != 18) {
            return false;
        }
        String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$"; //正则表达式校验是否为身份证号
        if (!identityString.matches(regex)) { //身份证号不匹配正则退出
            return false;
        }
        int sum = 0;
        //加权因子
        int[] power = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
        String[] last = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
        //将身份证号与加权因子相乘的积相加
        for (int i = 0; i < 17; i++) {
            // The regex has already ensured the first 17 characters are digits, so parseInt cannot
            // fail here.
            sum += Integer.parseInt(identityString.substring(i, i + 1)) * power[i];
        }
        //检查身份证号校验码和计算得到的校验码是否一致
        int m = sum % 11;
        String key = identityString.substring(identityString.length() - 1);

        // Remainder 2 is handled apart so that a lowercase x, which the regex also allows, passes
        // as well as X.
        if (m == 2) {
            if (!key.equals("X") && !key.equals("x")) {
                return false;
            }
        } else {
            if (!key.equals(last[m])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计算年龄
     */

    public static int ageWithDateOfBirth(Date date) {
        int age = 0;
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = (now.get(Calendar.MONTH) + 1);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar born = Calendar.getInstance();
        born.setTime(date);
        int bornYear = born.get(Calendar.YEAR);
        int bornMonth = (born.get(Calendar.MONTH) + 1);
        int bornDay = born.get(Calendar.DAY_OF_MONTH);

        age = nowYear - bornYear;
        int month = nowMonth - bornMonth;
        int day = nowDay - bornDay;
        if (age > 0) {
            age = Math.max(0, age);
        } else {
            age = 0;
        }
        // Takes off a year when this year's birthday is still ahead: born on the 15th of March, on
        // the 14th of March ten years later month is 0 and day is -1, so 10 becomes 9.
        if (month < 0 || (month == 0 && day < 0)) {
            age -= 1;
        }
        return age;
    }

    /**
     * 计算年龄
     *
     * @param birthday yyyyMMdd 开头的字符串
     */
    public static int ageWithDateOfBirth(String birthday) {
        int age = 0;

        String bornYear0 = birthday.substring(0, 4);
        String bornMonth0 = birthday.substring(4, 6);
        String bornDay0 = birthday.substring(6, 8);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so "03" becomes 2; only year, month and day are read
        // back later.
        calendar.set(Integer.parseInt(bornYear0), Integer.parseInt(bornMonth0) - 1, Integer.parseInt(bornDay0));
        Date date = calendar.getTime();

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = (now.get(Calendar.MONTH) + 1);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);

        Calendar born = Calendar.getInstance();
        born.setTime(date);
        int bornYear = born.get(Calendar.YEAR);
        int bornMonth = (born.get(Calendar.MONTH) + 1);
        int bornDay = born.get(Calendar.DAY_OF_MONTH);

        age = nowYear - bornYear;
        int month = nowMonth - bornMonth;
        int day = nowDay - bornDay;
        if (age > 0) {
            age = Math.max(0, age);
        } else {
            age = 0;
        }
        if (month < 0 || (month == 0 && day < 0)) {
            age -= 1;
        }
        return age;
    }


    public static void getWebsiteDatetime(final MCCommonCallback callback){
        // The one-element array lets the anonymous Runnable store its result in a final local.
        final Date[] webTime = new Date[1];
        new Thread(new Runnable(){
            @Override
            public void run(){
                // Taken before the request so it can be reported if the network call fails.
                Long localTime = System.currentTimeMillis();
                try{// 获取百度web服务器给返回的包中的时间
                    URL url = new URL("https://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect();
                    // getDate gives the response's Date header in milliseconds, or 0 when the
                    // header is absent.
                    long ld = uc.getDate();
                    ((HttpURLConnection) uc).disconnect();
                    webTime[0] = new Date(ld);
                    // The callback is invoked on this worker thread, not the caller's.
                    callback.onResult(1,"Success", webTime[0].getTime()+"");
                }catch (MalformedURLException e){
                    e.printStackTrace();
                    // Failures still report code 1, with the device time, so callers cannot tell
                    // it from a server time.
                    callback.onResult(1,"Success", localTime+"");
                }catch (IOException e){
                    e.printStackTrace();
                    callback.onResult(1,"Success", localTime+"");
                }
            }
        }).start();
    }

}
