/*
 * Stand-in for Tencent's Open SDK sign-in (QQ login), which is not rebuilt here.
 * Only the members that OpenSdkEngine calls: login answers at once with a newly made openid and tokens.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static boolean mCancelLogin = false;

    private boolean mSessionValid = false;

    public static Tencent createInstance(String appId, Context ctx) {
        return new Tencent();
    }

    // for tests only: makes login answer onCancel
    public static void setCancelLogin(boolean cancel) {
        mCancelLogin = cancel;
    }

    /**
     * Answers at once with no sign-in screen; the real SDK opens QQ and answers later.
     */
    public int login(Activity act, String scope, IUiListener listener) {
        if (mCancelLogin) {
            listener.onCancel();
            return 0;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("openid", newToken());
            json.put("access_token", newToken());
            json.put("pay_token", newToken());
            json.put("pf", "desktop_m_qq-10000144-android-2002-");
            json.put("pfkey", newToken());
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return -1;
        }
        mSessionValid = true;
        listener.onComplete(json);
        return 0;
    }

    public boolean isSessionValid() {
        return mSessionValid;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
