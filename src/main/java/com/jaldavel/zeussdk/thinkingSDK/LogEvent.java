package com.jaldavel.zeussdk.thinkingSDK;

import com.jaldavel.zeussdk.common.EventCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events the SDK records about itself through MCZeusLogger.
 */
public class LogEvent {

    /**
     * One event: its name and number (from EventCode), the status code of the result, the result
     * text, and for network events the time the request took in milliseconds.
     */
    public static class SDKEvent {
        private String eventName;
        private String eventCode;
        private String zeusCode;
        private String zeusResult;
        private String netTime;

        /**
         * An event built this way gives {} from toJson until its setters are called.
         */
        public SDKEvent() {
        }

        public SDKEvent(EventCode code) {
            this.eventName = code.description;
            // The number is stored as text, e.g. code 42 becomes "42".
            this.eventCode = String.valueOf(code.code);
        }

        /**
         * The status code is read from the result's "code" field.
         */
        public SDKEvent(EventCode code, JSONObject result) {
            this(code);
            if (result != null) {
                // optString returns "" for a missing "code", so zeus_code is then present but
                // empty. A numeric code such as 0 becomes "0".
                this.zeusCode = result.optString("code");
                this.zeusResult = result.toString();
            }
        }

        public SDKEvent(String eventName, String eventCode, String zeusCode, String zeusResult) {
            this.eventName = eventName;
            this.eventCode = eventCode;
            this.zeusCode = zeusCode;
            this.zeusResult = zeusResult;
        }

        public SDKEvent setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public SDKEvent setZeusCode(String zeusCode) {
            this.zeusCode = zeusCode;
            return this;
        }

        public SDKEvent setZeusResult(String zeusResult) {
            this.zeusResult = zeusResult;
            return this;
        }

        public SDKEvent setNetTime(String netTime) {
            this.netTime = netTime;
            return this;
        }

        public String getEventName() {
            return eventName;
        }

        /**
         * The event's properties; fields that were never set are left out.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                // putOpt skips null values, which leaves unset fields out. eventName is not a
                // property; it is read through getEventName.
                json.putOpt("event_code", eventCode);
                json.putOpt("zeus_code", zeusCode);
                json.putOpt("zeus_result", zeusResult);
                json.putOpt("net_time", netTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public String toString() {
            return "SDKEvent{" + eventName + " " + toJson() + '}';
        }
    }
}
