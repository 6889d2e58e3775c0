/*
 * Wraps the Tencent sign-in SDK for the game as one shared instance. init must run before login or
 * checkLastLogin, because both use the Tencent object it creates, and login also needs the
 * activity it keeps. login passes loginListener to the SDK, and the result arrives through that
 * listener rather than as a return value. On success the listener copies the openid and tokens
 * into MidasEngine and pushes each one to the game scripts through AnySdkUtils, finishing with "1"
 * and the openid. A reply missing a key, an SDK error or a cancel each finish with "0" and no id.
 */
package com.norlerio.guesscolor.engine;

import android.app.Activity;
import android.util.Log;

import com.norlerio.guesscolor.AnySdkUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSdkEngine {
    public static final String TAG = "OpenSdkEngine";

    // QQ互联 app id
    public static final String APP_ID = "1104697590";

    /**
     * Created lazily by getInstnace with double-checked locking on the class, so concurrent first
     * calls build a single object.
     */
    private static OpenSdkEngine mInstance = null;

    private Activity mCtx = null;
    private Tencent mTencent = null;

    private OpenSdkEngine() {

    }

    public static OpenSdkEngine getInstnace() {
        if (null == mInstance) {
            synchronized (OpenSdkEngine.class) {
                if (null == mInstance) {
                    mInstance = new OpenSdkEngine();
                }
            }
        }

        return mInstance;
    }

    public void init(Activity act) {
        // Calling init again replaces both fields, so later logins use the newest activity and a
        // fresh Tencent object.
        this.mCtx = act;
        this.mTencent = Tencent.createInstance(APP_ID, act.getApplicationContext());
    }

    public void login() {
        mTencent.login(mCtx, "all", loginListener);
    }

    public boolean checkLastLogin() {
        return mTencent.isSessionValid();
    }

    IUiListener loginListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            try {
                JSONObject json = (JSONObject) response;
                // getString throws JSONException if any of the five keys is missing, before
                // anything is stored, so no partial token set reaches MidasEngine or the scripts.
                String openId = json.getString("openid");
                String accessToken = json.getString("access_token");
                String payToken = json.getString("pay_token");
                String pf = json.getString("pf");
                String pfKey = json.getString("pfkey");

                // The argument order differs from the order the fields are read: pfKey is passed
                // before payToken.
                MidasEngine.getInstnace().setLoginInfo(openId, accessToken, pfKey, payToken, pf);
                AnySdkUtils.JS_setOpenId(openId);
                AnySdkUtils.JS_setOpenKey(accessToken);
                AnySdkUtils.JS_setPayToken(payToken);
                AnySdkUtils.JS_setPf(pf);
                AnySdkUtils.JS_setPfKey(pfKey);
                // Sent last so the scripts already hold every token when they learn that login
                // finished; "1" marks success.
                AnySdkUtils.JS_loginFinished("1", openId);
            } catch (JSONException e) {
                Log.e(TAG, "login response", e);
                AnySdkUtils.JS_loginFinished("0", null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.i(TAG, "login error: " + uiError.errorMessage);
            AnySdkUtils.JS_loginFinished("0", null);
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "login cancel");
            AnySdkUtils.JS_loginFinished("0", null);
        }
    };
}
