/*
 * Stand-in for Tencent's Midas billing (UnipayPlugAPI), which is not rebuilt here.
 * Only the members that MidasEngine calls. LaunchPay answers unpaid unless a test's own call sets it to paid;
 * a request with no openId asks for login, and an unbound service answers nothing.
 */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayGoodsRequest;

public class UnipayPlugAPI {
    public static final String TAG = "UnipayPlugAPI";

    private static boolean mPaid = false;

    private boolean mBound = false;
    private String mOfferId = null;
    private String mEnv = null;
    private boolean mLogEnable = false;

    public UnipayPlugAPI(Context ctx) {
    }

    // for tests only: makes LaunchPay answer paid (resultCode 0)
    public static void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void setCallBack(IUnipayServiceCallBack.Stub callBack) {
        // LaunchPay answers through the callback that it is given
    }

    public void bindUnipayService() {
        mBound = true;
    }

    public void unbindUnipayService() {
        mBound = false;
    }

    public void setOfferId(String offerId) {
        mOfferId = offerId;
    }

    public void setEnv(String env) {
        mEnv = env;
    }

    public void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    public void LaunchPay(UnipayGoodsRequest request, IUnipayServiceCallBackPro.Stub callBack) {
        if (!mBound) {
            return;
        }
        if (mLogEnable) {
            Log.i(TAG, "LaunchPay env=" + mEnv + " offerId=" + mOfferId + " goodsTokenUrl=" + request.goodsTokenUrl);
        }
        try {
            if (request.openId == null || request.openId.isEmpty()) {
                callBack.UnipayNeedLogin();
                return;
            }
            UnipayResponse response = new UnipayResponse();
            response.resultCode = mPaid ? 0 : -1;
            response.resultMsg = mPaid ? "pay success" : "pay not completed";
            response.payChannel = 0;
            response.payState = mPaid ? 0 : 1;
            response.provideState = mPaid ? 0 : -1;
            response.extendInfo = "";
            callBack.UnipayCallBack(response);
        } catch (RemoteException e) {
            Log.e(TAG, "LaunchPay", e);
        }
    }
}
