// Stand-in for the WeChat Open SDK's SendAuth: the sign-in request and its answer.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The auth code the app's server exchanges for the WeChat user. */
        public String code;
        /** The state of the request answered, as WeChat hands it back. */
        public String state;
    }
}
