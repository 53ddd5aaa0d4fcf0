package com.jaldavel.zeussdk.common;

/**
 * Events reported to analytics with a call's result: description is the event name, code its
 * number. INIT and LOGIN use the numbers of MCConstant.SDK_CODE_INIT and SDK_CODE_LOGIN.
 */
public enum EventCode {
	/**
	 * Taken from MCConstant, so these events always report the same numbers as the SDK codes.
	 */
	INIT(MCConstant.SDK_CODE_INIT, "init"),
	LOGIN(MCConstant.SDK_CODE_LOGIN, "login"),
	PAY(10050, "pay"),
	ALIPAY(10060, "alipay"),
	WXPAY(10070, "wxpay");

	/**
	 * The number reported with the event.
	 */
	public final int code;
	public final String description;

	EventCode(int code, String description) {
		this.code = code;
		this.description = description;
	}
}
