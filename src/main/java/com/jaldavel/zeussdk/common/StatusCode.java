package com.jaldavel.zeussdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status codes put under "code" in the JSON results the SDK reports. A number already used
 * elsewhere for the same meaning is kept: 2001 and 2003 as in MCErrorCodeUtil, 1025 as the
 * server's invalid user name, 10015 and 10016 as in MCConstant.
 */
public class StatusCode {

	/**
	 * General codes, shared by every feature. jsonWithMsg wraps a code as {"code", "message"}.
	 */
	public enum Common {
		SUCCESS(0, "success"),
		CANCEL(1, "cancelled by the user"),
		USER_NOT_LOGIN(2001, "user has not logged in"),
		PARAM_ERROR(2003, "parameter error"),
		SDK_NOT_INIT(2004, "SDK has not been initialised"),
		NETWORK_ERROR(2005, "network error"),
		UNKNOW_HOST_ERROR(2006, "unknown host, no network connection"),
		DATA_PARSE_ERROR(2007, "data parse error"),
		ZEUS_SERVICE_FAIL(2008, "SDK server returned an error"),
		THIRD_SDK_RETURN_ERROR_CODE(2009, "third-party SDK returned an error");

		public final int code;
		public final String description;

		Common(int code, String description) {
			this.code = code;
			this.description = description;
		}

		public String description() {
			return description;
		}

		public JSONObject jsonWithMsg(String msg) {
			return StatusCode.jsonWithMsg(code, msg);
		}
	}

	/**
	 * The code is taken from MCConstant, so this number and the constant cannot drift apart.
	 */
	public enum Init {
		GAME_SERVER_CLOSED(MCConstant.GAMEINFO_GAME_SERVER_CLOSED, "game server is closed");

		public final int code;
		public final String description;

		Init(int code, String description) {
			this.code = code;
			this.description = description;
		}
	}

	public enum Login {
		/**
		 * Codes new to the SDK are numbered by group: common 2004 to 2009, login 2201, pay 2301.
		 */
		PASS_UNQUALIFY(1025, "account must be a phone number or an email address"),
		PASSWORD_UNQUALIFY(2201, "password must be 6 to 20 characters without spaces");

		public final int code;
		public final String description;

		Login(int code, String description) {
			this.code = code;
			this.description = description;
		}
	}

	public enum Pay {
		PAY_SUCCESS_CONSUME_FAIL(MCConstant.UNITY_CALLBACK_PAY_SUCCESS_CONSUME_FAIL_CODE, "paid and verified, but consuming the purchase failed"),
		BILLING_CLIENT_NOT_READY(2301, "billing client is not ready");

		public final int code;
		public final String description;

		Pay(int code, String description) {
			this.code = code;
			this.description = description;
		}

		public JSONObject jsonWithMsg(String msg) {
			return StatusCode.jsonWithMsg(code, msg);
		}
	}

	/**
	 * {"code": code, "message": msg}, the shape MCZeusService gives a failed server reply.
	 */
	private static JSONObject jsonWithMsg(int code, String msg) {
		// Android's JSONObject.put removes the key for a null value, so a null msg leaves
		// "message" out.
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("message", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
