package com.jaldavel.zeussdk.bean;

/**
 * An account in the recent-accounts list that MCPreSharedUtil keeps as JSON. It is the same
 * account and password pair as MCUserAccountBean.
 */
public class MCUserInfoBean extends MCUserAccountBean {

    public String getAccount() {
        return account;
    }

    /**
     * Writes the password field inherited from MCUserAccountBean.
     */
    public void setPwd(String pwd) {
        this.password = pwd;
    }
}
