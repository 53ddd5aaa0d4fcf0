// Stand-in for the Adjust SDK's event (small working replacement): holds what it is given for Adjust.trackEvent to log.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    private Double revenue;
    private String currency;
    private String orderId;
    private String callbackId;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * Stores any key and value with no check, even null or empty ones; the Adjust SDK rejects an
     * invalid parameter.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("token=" + eventToken);
        if (revenue != null) {
            sb.append(" revenue=").append(revenue).append(' ').append(currency);
        }
        if (orderId != null) {
            sb.append(" orderId=").append(orderId);
        }
        if (callbackId != null) {
            sb.append(" callbackId=").append(callbackId);
        }
        if (!callbackParameters.isEmpty()) {
            sb.append(" callbackParameters=").append(callbackParameters);
        }
        if (!partnerParameters.isEmpty()) {
            sb.append(" partnerParameters=").append(partnerParameters);
        }
        return sb.toString();
    }
}
