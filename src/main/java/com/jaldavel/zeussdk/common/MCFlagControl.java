package com.jaldavel.zeussdk.common;

/**
 * Login and screen flags shared by the models and screens. clearFlags in MCPersonalCenterModel
 * puts them back to these start values.
 */
public class MCFlagControl {
	/**
	 * Static, so these values are shared by every screen for the life of the process. flag starts
	 * true; all the others start false.
	 */
	public static boolean flag = true;
	public static boolean isLogin = false;
	public static boolean isStart = false;
	public static boolean isJump = false;
	public static boolean isJump2 = false;
	public static boolean isJumpFromBaseToBase = false;
}
