package com.jaldavel.zeussdk.result;

/**
 * An error code and message about the user.
 */
public class MCUserResult {
    /**
     * mErrCode stays 0 and msg null until set.
     */
    private int mErrCode;
    private String msg;

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
