/*
 * Updates the current user's name on the server. setNikeName stores the new value, and post then
 * builds a request string of game app id, current user id and that name via getParamStr. The
 * string is sent to the user-info update URL through an MCUpdateNikeNameRequest that reports to
 * the handler.
 */
package com.jaldavel.zeussdk.httpProcess;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.httpRequest.MCUpdateNikeNameRequest;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class MCUpdateNikeNameProcess {

    private static final String TAG = "MCUpdateNikeNameProcess";

    /**
     * Read when post builds the body; if setNikeName was never called, the map receives null for
     * name.
     */
    private String nikeName;

    private String getParamStr() {

        Map<String, String> map = new HashMap<String, String>();

        map.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        map.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
        map.put("name", nikeName);

        MCLogUtil.e(TAG, "fun#ptb_pay params:" + map.toString());
        return MCRequestParamUtil.getRequestParamString(map);

    }

    public void post(Handler handler) {
        RequestParams params = new RequestParams();
        try {
            // The body is built before the handler check, so getParamStr runs, and logs, even when
            // post then stops.
            params.setBodyEntity(new StringEntity(getParamStr()));
        } catch (UnsupportedEncodingException e) {
            params = null;
            MCLogUtil.e(TAG, "fun#post UnsupportedEncodingException:" + e);
        }
        if (handler != null && params != null) {
            MCUpdateNikeNameRequest request = new MCUpdateNikeNameRequest(handler);
            request.post(MCConfig.getInstance().getUpdateUserInfoUrl(), params);
        } else {
            MCLogUtil.e(TAG, "fun#post handler is null or url is null");
        }

    }

    public void setNikeName(String nikeName){
        this.nikeName = nikeName;
    }



}
