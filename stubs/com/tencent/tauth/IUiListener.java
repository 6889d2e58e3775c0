/*
 * Stand-in for Tencent's Open SDK sign-in listener, which is not rebuilt here.
 */
package com.tencent.tauth;

public interface IUiListener {
    public void onComplete(Object response);

    public void onError(UiError uiError);

    public void onCancel();
}
