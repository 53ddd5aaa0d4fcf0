package com.jaldavel.zeussdk.bean;

/**
 * A saved account and its password, as the account history keeps them (MCDBAdapter).
 */
public class MCUserAccountBean {
    /**
     * Public fields, null until assigned.
     */
    public String account;
    public String password;
}
