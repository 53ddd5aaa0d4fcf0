/*
 * Holds one account's login fields as plain values set through its setters; no field has a
 * default, so an unset string reads back as null and isYKLogin starts false.
 */
package com.jaldavel.zeussdk.bean;

/**
 * A logged-in (or selectable) account as the login replies give it.
 */
public class MCUserLoginBean {
    /**
     * Kept as a string rather than a number or enum, so any status value passes through unchecked.
     */
    private String loginStatus;
    private String userName;
    private String accountUserId;
    private String token;
    private boolean isYKLogin;
    private String msg;
    /**
     * Stored exactly as given; no date parsing or format check happens here.
     */
    private String lastTime;

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setYKLogin(boolean isYKLogin) {
        this.isYKLogin = isYKLogin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
