package com.jaldavel.zeussdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.version.ZeusSdkVersion;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request body is base64 of a JSON object holding the params, sdk_version, platform and a sign:
 * MD5 of every key and value in key order, followed by the sign key.
 */
@RunWith(RobolectricTestRunner.class)
public class MCRequestParamUtilTest {

    @Test
    public void bodyDecodesToTheParamsWithTheirSign() throws Exception {
        // MCResUtil reads its log labels from this activity's resources.
        MCResUtil.mAct = Robolectric.buildActivity(Activity.class).setup().get();
        // The sign key is appended last to the sign source, so it must be set before the body is
        // built.
        MCConfig.getInstance().setMCHKEY("test-sign-key");

        Map<String, String> params = new HashMap<>();
        params.put("appid", "10001");
        params.put("account", "player@example.com");
        // The +, / and = here must come back unchanged after the body is base64 decoded.
        params.put("password", "secret+/=123");
        params.put("lang", "2");

        // The TreeMap gives key order: account, appid, lang, password, platform, sdk_version.
        Map<String, String> expected = new TreeMap<>(params);
        expected.put("sdk_version", ZeusSdkVersion.SDK_VERSION);
        expected.put("platform", "android");

        String body = MCRequestParamUtil.getRequestParamString(params);

        // The plain (not MIME) decoder rejects anything but standard base64 without line breaks.
        JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));

        // Six params plus sign is 7 keys.
        assertEquals(expected.size() + 1, json.length());
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            assertEquals(entry.getKey(), entry.getValue(), json.getString(entry.getKey()));
        }

        StringBuilder signSource = new StringBuilder();
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            signSource.append(entry.getKey()).append(entry.getValue());
        }
        signSource.append("test-sign-key");
        byte[] digest = MessageDigest.getInstance("MD5").digest(signSource.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            // Two lowercase hex digits per byte. A negative byte is formatted unsigned, so -1
            // gives "ff" and 5 gives "05".
            sign.append(String.format("%02x", b));
        }
        assertEquals(sign.toString(), json.getString("sign"));

        // Nothing beyond the params and sign may be sent.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            assertTrue(key, key.equals("sign") || expected.containsKey(key));
        }
    }
}
