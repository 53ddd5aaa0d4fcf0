/*
 * Builds the JSON text returned to Unity. getFormatJsonStrToUnity puts code, resultCode and msg
 * into an object. It fills result in two steps: strToJsonStr turns the payload into JSON text, and
 * addRestartLoginFlag adds MCLoginModel.reStartLogin to it. The empty checks match MCStringUtil's,
 * and kv2JSONStr wraps a single key and value.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.model.MCLoginModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MCTextUtil {

    private static final String JSON_RESULT_CODE = "resultCode";
    private static final String JSON_CODE = "code";
    private static final String JSON_MSG = "msg";
    private static final String JSON_RESULT = "result";
    private static final String JSON_RESULT_RESTART_LOGIN = "reStartLogin";

    /**
     * Text isEmpty or not
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        if ("null".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * String isEmpty or isBlankSpace
     *
     * @param str
     * @return
     */
    public static boolean isEmptyStr(String str) {
        if (str == null || str.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the JSON string passed back to Unity; empty if msg is blank
     */
    public static String getFormatJsonStrToUnity(int code, int resultCode, String msg, String result) {
        String str = "";
        try {
            // A blank msg makes the whole output empty, even when result carries data.
            if (!isEmptyStr(msg)) {
                JSONObject json = new JSONObject();
                json.put(JSON_CODE, code);
                json.put(JSON_RESULT_CODE, resultCode);
                json.put(JSON_MSG, msg);
                // result is put in as a string, so it appears escaped inside the outer JSON.
                // Example: msg "ok" and result null give a result field holding the text
                // {"reStartLogin":...}, not a nested object.
                json.put(JSON_RESULT, addRestartLoginFlag(strToJsonStr(result)));
                str = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 尝试改变字符串为json字符串
     *
     * @return
     */
    public static String strToJsonStr(String result) {
        // a result without data (null, e.g. review) is an empty object, so the message still goes out
        if (result == null) {
            return "{}";
        }
        //format
        boolean isJson = result.startsWith("{") && result.endsWith("}");
        boolean isArray = result.startsWith("[") && result.endsWith("]");
        if (isJson || isArray) {
            return result;
        }
        // Only other text gets here. Surrounding whitespace is accepted, so " {\"a\":1} " comes
        // back as {"a":1}, while plain text such as "done" fails and is returned unchanged.
        try {
            JSONObject object = new JSONObject(result);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String addRestartLoginFlag(String resultJsonStr) {
        try {
            // An array or plain text cannot be parsed as an object. It is then wrapped as
            // {"result": text} and no restart flag is added; for example "[1,2]" becomes
            // {"result":"[1,2]"}.
            JSONObject json = new JSONObject(resultJsonStr);
            json.put(JSON_RESULT_RESTART_LOGIN, MCLoginModel.reStartLogin);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                json.put(JSON_RESULT, resultJsonStr);
                return json.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Reached only when even that wrapping throws.
        return resultJsonStr;
    }

    /**
     * 使用json包含kv
     *
     * @param k
     * @param v
     * @return
     */
    public static String kv2JSONStr(String k, Object v) {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null key or a null value, so either one gives "{}".
            json.putOpt(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
