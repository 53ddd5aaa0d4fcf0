package com.jaldavel.zeussdk.result;

/**
 * Outcome of a share: mResultCode is 1 success, -1 fail, 0 cancel (MCConstant.SHARE_RESULT_*);
 * mShareType the platform.
 */
public class MCShareResult {
    /**
     * Stays 0, which means cancel, until it is set.
     */
    public int mResultCode;
    public String mShareType;
}
