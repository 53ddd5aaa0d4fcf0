// Stand-in for the Tencent QQ SDK's IUiListener: the outcome of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onCancel();

    void onError(UiError error);

    void onWarning(int code);
}
