/*
 * Connects the Cocos2d-x JavaScript layer to the running AppActivity in both directions. The
 * platform methods (login, ads, payment, version download) forward each request to the activity
 * held in mInstance. The JS_ methods go the other way: they build JavaScript call strings and pass
 * them to exeJs, which evaluates them on the GL thread. mInstance is assigned in
 * AppActivity.onCreate, so every method that reads it must only be called after the activity has
 * been created. String arguments are run through escapeJs before being placed inside double-quoted
 * JavaScript literals.
 */
package com.norlerio.guesscolor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norlerio.guesscolor.data.Config;
import com.renvatec.meiwei.CommonUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AnySdkUtils {
    public static final String TAG = "AnySdkUtils";

    /**
     * Shared by every static method here. It is assigned in AppActivity.onCreate and is not
     * cleared anywhere in this class.
     */
    public static AppActivity mInstance = null;

    public static void initSDK() {
        mInstance.initSDK();
    }
    public static void login(String type) {
        mInstance.login(type);
    }
    public static void logout(String type) {
        mInstance.logout(type);
    }
    public static void downLoadVersion(final String url,final int isForced) {
        mInstance.downLoadVersion(url,isForced);
    }
    public static boolean checkLastLogin(String type) {
        return mInstance.checkLastLogin(type);
    }

    public static void showToolBar() {
        mInstance.showToolBar();
    }
    public static void hideToolBar() {
        mInstance.hideToolBar();
    }
    public static void accountSwitch() {
        mInstance.accountSwitch();
    }

    public static void showInterAd()
    {
        mInstance.showInterAd();
    }

    public static void showBannerAd(){
        mInstance.showBannerAd();
    }

    public static void recharge(String stage, String productName, String productPrice, String coinNum, String orderID, String exchange,
                                String roleLevel, String vipLvl, String gameServerID, String guildId) {
        mInstance.recharge(stage,productName, productPrice,coinNum,orderID, exchange,
                roleLevel, vipLvl, gameServerID,guildId);
    }

    public static void recharge(String orderId, int GoodsID, String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric) {
        mInstance.recharge(orderId,GoodsID,GoodsName,GoodsCount,goodsPrice,goodsOrgPric);
    }

    /**
     * The script is posted to the GL thread because the JavaScript engine is driven by the
     * Cocos2d-x renderer. exeJs returns before the script has run, so callers get no result back
     * from it.
     */
    public static void exeJs(final String jsStr) {
        mInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsStr);
            }
        });
        CommonUtils.toastForTest(mInstance, "test", Config.SWITCH_ENV_TEST);
    }
    public static void enterPlatform(){
        mInstance.enterPlatform();
    }
    public static void share(String title, String site, String siteUrl,String titleUrl,String text, String imgPath,String imgUrl,boolean isEditText,String notifyIcon,String notifyText,String comment){
        mInstance.share(title, site, siteUrl, titleUrl,text,imgPath,imgUrl,isEditText,notifyIcon,notifyText,comment);
    }


    /**
     * The body is empty: all four flags are accepted and ignored.
     */
    public static void initDevEnv(boolean debugMode, boolean be,
                                  boolean isOffical, boolean hasInstall) {
    }


    public static void shutDown() {
        mInstance.shutDown();
    }

    public static void onLoginSucc(String paramString) {
        mInstance.onLoginSucc(paramString);
    }

    // 0: no network, 1: mobile, 2: wifi
    @SuppressWarnings("deprecation")
    public static int getNetState() {
        ConnectivityManager connMgr = (ConnectivityManager) mInstance.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // state stays 0 when there is no ConnectivityManager or no active network. It also stays 0
        // when the active network is neither TYPE_MOBILE nor TYPE_WIFI (for example ethernet), so
        // such a connection is reported as no network.
        int state = 0;
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE: {
                        state = 1;
                        break;
                    }
                    case ConnectivityManager.TYPE_WIFI: {
                        state = 2;
                        break;
                    }
                }
            }
        }
        return state;
    }

    /**
     * Makes a value safe to place inside a quoted JavaScript string literal. Backslash, double
     * quote and single quote each get a leading backslash, and newline and carriage return become
     * \n and \r. A null input returns the bare word null, which callers then wrap in quotes, so
     * JavaScript receives the string "null".
     */
    private static String escapeJs(String s) {
        if (s == null)
            return "null";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029')
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void JS_setVersionInfo(){
        // Unlike the other JS_ methods, the version code and version name are inserted without
        // passing through escapeJs.
        exeJs("AnySdkUtils.onSetVersionInfo(\"" + CommonUtils.getVersion(mInstance) + "\",\"" + CommonUtils.getVersionName(mInstance) + "\")");
    }
    public static void JS_setOpenKey(String token) {
        // A null token and an empty token both produce the no-argument call, so the JavaScript
        // side sees undefined rather than an empty string.
        if (token != null && !token.isEmpty())
            exeJs("AnySdkUtils.onSetOpenKey(\"" + escapeJs(token) + "\")");
        else
            exeJs("AnySdkUtils.onSetOpenKey()");
    }

    public static void JS_setOpenId(String openId) {
        if (openId != null && !openId.isEmpty()) {
            exeJs("AnySdkUtils.onSetOpenId(\"" + escapeJs(openId) + "\")");
        } else {
            exeJs("AnySdkUtils.onSetOpenId()");
        }
    }
    public static void JS_setLoginInfo(String str) {
        // Only null selects the no-argument form. An empty string is passed through as "", which
        // differs from JS_setOpenKey and JS_setOpenId.
        if (str == null)
            exeJs("AnySdkUtils.onSetLoginInfo()");
        else
            exeJs("AnySdkUtils.onSetLoginInfo(\"" + escapeJs(str) + "\")");
    }
    public static void JS_setChannel(String str) {
        if (str == null)
            exeJs("AnySdkUtils.onSetChannel()");
        else
            exeJs("AnySdkUtils.onSetChannel(\"" + escapeJs(str) + "\")");
    }

    public static void JS_setPayToken(String token) {
        if (token == null)
            exeJs("AnySdkUtils.onSetPayToken()");
        else
            exeJs("AnySdkUtils.onSetPayToken( \"" + escapeJs(token) + "\")");
    }

    public static void JS_initSdkFinished(String type) {
        // type is always quoted. AppActivity.initSDK passes "1", and a null type would arrive as
        // the string "null".
        exeJs("AnySdkUtils.onSdkInitFinished(\"" + escapeJs(type) + "\")");
    }

    public static void JS_loginFinished(String type, String loginParam) {
        // With a non-empty loginParam, onSdkLoginFinished receives two arguments. Null or empty
        // sends only type, so the JavaScript handler must accept both arities.
        if (loginParam != null && !loginParam.isEmpty())
            exeJs("AnySdkUtils.onSdkLoginFinished(\"" + escapeJs(type) + "\",\"" + escapeJs(loginParam) + "\")");
        else
            exeJs("AnySdkUtils.onSdkLoginFinished(\"" + escapeJs(type) + "\")");
    }




    public static void JS_rechargeFinished(String paramString) {
        // A null paramString reaches JavaScript as the string "null", not as a missing argument.
        exeJs("AnySdkUtils.onRechargeFinished(\"" + escapeJs(paramString) +"\")");
    }

    public static void JS_logoutFinished() {
        exeJs("AnySdkUtils.onLogoutFinished()");
    }
    public static void JS_setPfKey(String pfKey) {
        if (pfKey == null)
            exeJs("AnySdkUtils.onSetPfKey()");
        else
            exeJs("AnySdkUtils.onSetPfKey(\"" + escapeJs(pfKey) + "\")");
    }
    public static void JS_setPf(String pf) {
        if (pf == null)
            exeJs("AnySdkUtils.onSetPf()");
        else
            exeJs("AnySdkUtils.onSetPf(\"" + escapeJs(pf) + "\")");
    }

}
