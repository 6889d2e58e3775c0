/*
 * Stateless Android helpers used by the game. They read the app's own version code and name from
 * the package manager, ask the launcher for a home-screen shortcut, show toasts from any thread,
 * delete a file or directory tree, start the package installer for an APK file and log debug lines
 * on a condition. Each call works only from its arguments and the context it is given.
 */
package com.renvatec.meiwei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class CommonUtils {
    public final static String TAG = "CommonUtils";

    public static int getVersion(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package manager cannot find this app's own package; callers get 0
        // instead of an exception.
        return 0;
    }

    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On the same failure the caller gets an empty name.
        return "";
    }

    //创建桌面快捷方式
    public static void setUpShortCut(Activity act, int iconRes, int nameRes, Class<?> cls) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, act.getString(nameRes));
        // The "duplicate" flag set to false asks the launcher not to add a second icon with the
        // same name.
        shortcut.putExtra("duplicate", false);
        Intent launch = new Intent(act, cls);
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start cls the way a launcher icon
        // would.
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(act, iconRes));
        act.sendBroadcast(shortcut);
    }

    public static void toastInUiThread(final Context ctx, final String msg) {
        // Posting to the main looper lets background threads show a toast, since a Toast needs a
        // looper thread. A call from the main thread is also deferred to a later turn of the loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastForTest(Context ctx, String msg, boolean isTest) {
        if (isTest) {
            toastInUiThread(ctx, msg);
        }
    }

    //删除文件或目录及其下的所有内容
    public static void delFile(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, so recursion stops there and
        // only the delete below runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFile(child.getPath());
            }
        }
        // Runs after the children are removed, so a directory is already empty when it is deleted.
        // For example, a/ holding b.txt deletes b.txt, then a. The boolean result is dropped, so
        // failures go unnoticed.
        file.delete();
    }

    public static void installApk(String path, Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void logDebugForCondition(String tag, String msg, boolean condition) {
        if (condition) {
            Log.d(tag, msg);
        }
    }
}
