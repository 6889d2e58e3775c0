/*
 * Process-wide singleton that sets up the app's services when the main activity starts: crash
 * handling, a message handler, local storage, version checking, a shortcut through CommonUtils,
 * and the payment and open-SDK engines. init must run before shutDown, getHandler or getContext
 * return anything useful. reset tears those services down and sets the activity and handler back
 * to null. Cancelling a download flagged as forced calls shutDown, which finishes the activity and
 * kills the process one second later.
 */
package com.norlerio.guesscolor.engine;

import android.content.Context;

import com.norlerio.guesscolor.AppActivity;
import com.norlerio.guesscolor.R;
import com.norlerio.guesscolor.data.Config;
import com.norlerio.guesscolor.utils.LocalSaveCenter;
import com.renvatec.meiwei.CommonConfig;
import com.renvatec.meiwei.CommonUtils;
import com.renvatec.meiwei.CrashHandler;
import com.renvatec.meiwei.VersionControl;

public class AppEngine {
    public static final String TAG = "MEIWEI";

    public static final String VERSION_CODE_TAG = "version_code";

    private static AppEngine mInstance = null;

    private AppActivity mCtx = null;
    private MwMsgHandler mHandler = null;

    private String mLoginKey = null;

    private AppEngine() {
        mHandler = null;
    }

    /**
     * The class lock guards creation, so concurrent first calls still yield one instance; every
     * call takes the lock, even after creation.
     */
    public static AppEngine sharedInstance() {
        synchronized(AppEngine.class) {
            if (null == mInstance) {
                mInstance = new AppEngine();
            }
        }

        return mInstance;
    }

    public void showExitDialog() {
    }

    /**
     * Relies on init having run, because mCtx and mHandler are null before init and after reset.
     * The activity is finished first, and the process is killed 1000 ms later on the handler's
     * thread.
     */
    public void shutDown() {
        mCtx.finish();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    public MwMsgHandler getHandler() {
        return mHandler;
    }

    public Context getContext() {
        return mCtx;
    }

    public void init(AppActivity act) {
        // Crash handling is set up before any other step in init; the platform argument is the
        // ordinal of meiwei_cmcc_jidi, which is 0.
        CrashHandler.getInstance().init(act, CommonConfig.PLATFORM.meiwei_cmcc_jidi.ordinal(), Config.ENV_BUGLY, AppActivity.class);
        mCtx = act;
        mHandler = new MwMsgHandler(act);
        LocalSaveCenter.getInstance().init(act);
        VersionControl.getInstance().init(mCtx, mHandler,
                new VersionControl.VersionControlListener() {
                    @Override
                    public void confirmDownLoad(boolean isForce) {

                    }

                    @Override
                    public void cancelDownLoad(boolean isForce) {
                        // Only a cancelled forced download shuts the app down; a cancelled
                        // optional download and any confirmation are ignored here.
                        if (isForce) {
                            AppEngine.sharedInstance().shutDown();
                        }
                    }
                });

        CommonUtils.setUpShortCut(act, R.drawable.icon, R.string.app_name, act.getClass());
        MidasEngine.getInstnace().init(act);
        OpenSdkEngine.getInstnace().init(act);

    }

    /**
     * After reset, getHandler and getContext return null until init runs again; the login key is
     * kept.
     */
    public void reset() {
        MidasEngine.getInstnace().reset();
        VersionControl.getInstance().reset();
        LocalSaveCenter.getInstance().reset();
        CrashHandler.getInstance().reset();
        mHandler = null;
        mCtx = null;
    }

    public void setLoginKey(String loginKey) {
        mLoginKey = loginKey;
    }

    public String getLoginKey() {
        return mLoginKey;
    }
}
