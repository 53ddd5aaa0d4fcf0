package com.jaldavel.zeussdk.bean;

/**
 * The logged-in user's account data together with the game it plays. The game side is not kept
 * here: it comes from MCChannelGameInfoBean.
 */
public class MCChannelAndGameinfoBean {
    /**
     * Every string defaults to "", so getters give "" until a setter is called.
     */
    private String account = "";
    private String userId = "";
    private String nikeName = "";
    private String real_name = "";
    private String idcard = "";
    /**
     * 0 until set.
     */
    private int userRegisteType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getUserRegisteType() {
        return userRegisteType;
    }

    /**
     * Read from MCChannelGameInfoBean on each call, so it always gives the current value.
     */
    public String getGameName() {
        return MCChannelGameInfoBean.getInstance().getGameName();
    }
}
