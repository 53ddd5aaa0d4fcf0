/*
 * Plain holder for an app id, an app key, a request URL and an Adjust app token; each is null
 * until its setter is called.
 */
package com.jaldavel.zeussdk.bean;

public class MCConfigBean {
    private String zeusAppId;
    private String zeusAppKey;
    private String zeusReqUrl;
    private String adjustAppToken;

    public String getZeusAppId() {
        return zeusAppId;
    }

    public void setZeusAppId(String zeusAppId) {
        this.zeusAppId = zeusAppId;
    }

    public String getZeusAppKey() {
        return zeusAppKey;
    }

    public void setZeusAppKey(String zeusAppKey) {
        this.zeusAppKey = zeusAppKey;
    }

    public String getZeusReqUrl() {
        return zeusReqUrl;
    }

    public void setZeusReqUrl(String zeusReqUrl) {
        this.zeusReqUrl = zeusReqUrl;
    }

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public void setAdjustAppToken(String adjustAppToken) {
        this.adjustAppToken = adjustAppToken;
    }
}
