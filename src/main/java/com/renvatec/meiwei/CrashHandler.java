/*
 * Installs itself as the process-wide handler for uncaught exceptions. init can also set up Bugly
 * crash reporting with the channel, delay and user id from CommonConfig and a platform label. When
 * any thread dies with an uncaught exception, the handler logs it, starts CrashActivity in a new
 * task carrying the class given to init, and then kills the process. init must run before any
 * crash, because the handler uses the stored context and class. reset puts back whichever handler
 * was in place before init.
 */
package com.renvatec.meiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 *CrashHandler类在程序崩溃时显示CrashActivity
 *使用方式
 *1.CrashHandler.getInstance().init()
 *2.CrashHandler.getInstance().reset()
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final static String TAG = "CrashHandler";

    public static Activity crashActivity = null;

    private CrashHandler() {

    }

    private static CrashHandler mInstance = null;

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    private Context mCtx = null;
    private Class<?> mCls = null;
    private Thread.UncaughtExceptionHandler mDefaultHandler = null;

    public void init(Context ctx, int platform, boolean bugly, Class<?> cls) {
        mCtx = ctx;
        mCls = cls;
        // Kept only so reset can restore it; uncaughtException does not pass the exception on to
        // it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        if (bugly) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ctx);
            strategy.setAppChannel(CommonConfig.BUGLY_CHANNEL);
            strategy.setAppReportDelay(CommonConfig.BUGLY_REPORT_DELAY);
            CrashReport.initCrashReport(ctx, CommonConfig.BUGLY_APPID, false, strategy);
            CrashReport.setUserId(CommonConfig.BUGLY_USER_ID);
            // platform indexes CommonConfig.PLATFORM_NAME, so it must lie within that array's
            // bounds.
            CrashReport.putUserData(ctx, "platform", CommonConfig.PLATFORM_NAME[platform]);
        }
    }

    public void reset() {
        // Restores the earlier handler first, so clearing the fields afterward no longer affects
        // crash handling until init runs again.
        Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        mDefaultHandler = null;
        mCls = null;
        mCtx = null;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException", ex);
        Intent i = new Intent(mCtx, CrashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Class object travels as a Serializable extra; LibraryTest reads it back with
        // getSerializableExtra to find the activity to restart.
        i.putExtra("className", mCls);
        mCtx.startActivity(i);
        // Ends the crashed process right after the crash screen has been requested with NEW_TASK.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
