/*
 * Covers the library parts the game relies on. These are the version info, the update flow through
 * DownloadManager, the forced-update dialog and its progress view, and the crash handler with its
 * crash screen. LegacyStorageRequest shadows every test in the class, while HeldQuery is added
 * only for the progress test. The update test follows one download from the dialog, through the
 * request id saved in shared preferences, to the install intent started when the matching
 * completion broadcast arrives.
 */
package com.norlerio.guesscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.renvatec.meiwei.CrashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@Config(shadows = LibraryTest.LegacyStorageRequest.class)
public class LibraryTest extends GameTestBase {
    /**
     * Only the URI of the queued request is compared, and the file name matches the one the test
     * creates as the finished download.
     */
    private static final String URL = "http://localhost/GuessColor_v2.apk";

    @Test
    public void versionInfoComesFromManifest() {
        AnySdkUtils.JS_setVersionInfo();
        // Expects version code 3 and name 1.0.3, both passed as quoted strings in one call.
        assertEquals(Arrays.asList("AnySdkUtils.onSetVersionInfo(\"3\",\"1.0.3\")"), scripts());
    }

    @Test
    public void updateDownloadsAndInstallsNewVersion() throws Exception {
        // External storage must read as mounted before the download folder can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "HSDownload");
        // An older APK in a subfolder of HSDownload; the update must delete it before the dialog
        // appears.
        File old = new File(dir, "old/GuessColor_v1.apk");
        old.getParentFile().mkdirs();
        old.createNewFile();

        AnySdkUtils.downLoadVersion(URL, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.exists());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An unforced update, with isForced 0, gives a dialog the player can cancel.
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        DownloadManager mgr = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(mgr).getRequestCount());
        // The request id is read back from the "hsll" preferences under new_version_id; the -1
        // default would match no request.
        long id = activity.getSharedPreferences("hsll", Context.MODE_PRIVATE).getLong("new_version_id", -1);
        assertEquals(URL, shadowOf(shadowOf(mgr).getRequest(id)).getUri().toString());

        // The finished file is created by hand, because the shadow manager downloads nothing.
        dir.mkdirs();
        new File(dir, "GuessColor_v2.apk").createNewFile();
        // A completion for a different id, here id + 1, must start no activity.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());

        // The matching id must start the package installer on the APK inside HSDownload.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/HSDownload/GuessColor_v2.apk"));
    }

    @Test
    public void forcedUpdateQuitEndsGame() {
        AnySdkUtils.downLoadVersion(URL, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A forced update, with isForced 1, gives a dialog that cannot be cancelled, and its
        // negative button finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = HeldQuery.class)
    public void forcedUpdateShowsProgress() throws Exception {
        AnySdkUtils.downLoadVersion(URL, 1);
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // the timer's first tick posts its update; the second closes that tick's cursor and waits on its query
        HeldQuery.answers.release();
        // The latch needs two query calls. The first tick's query got the single permit, so the
        // second tick's query has started and now blocks, and await returns once it has begun.
        assertTrue(HeldQuery.queries.await(5, TimeUnit.SECONDS));
        // Runs the progress update that the first tick posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // 50 of 200 bytes is 25 percent, shown against a maximum of 100.
        assertEquals(25, progress.getProgress());
        assertEquals(100, progress.getMax());
        // Showing progress for a forced update keeps the game open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crashOpensCrashScreenThatRestartsOrCloses() {
        // Calls the default handler that is in place after activity setup. It must kill the
        // process and start the crash screen with AppActivity as the class to restart.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent crash = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        assertEquals(AppActivity.class, crash.getSerializableExtra("className"));

        // Cleared so the next checks show that the restart button does not kill the process.
        ShadowProcess.clearKilledProcesses();
        CrashActivity crashActivity = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button restarts AppActivity from the crash screen; the negative button
        // below kills the process.
        Intent restart = shadowOf(crashActivity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Clicks the given button on a dialog the test already holds, then idles the main looper so
     * the handler's work is done.
     */
    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The game targets SDK 19, so Android keeps legacy external storage for it, where DownloadManager makes
    // any public folder such as /HSDownload/; Robolectric's shadow applies the SDK 29 rule to every app.
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request this shadow wraps, returned below so calls can be chained like the real
         * method.
         */
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // Resolves the public folder under the shadow environment's external storage and
            // creates it, so setDestinationFromBase gets an existing directory.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    // A download of 50 of 200 bytes, whose sizes Robolectric's own cursor does not keep. Each query waits
    // until the test lets one through.
    @Implements(DownloadManager.class)
    public static class HeldQuery extends ShadowDownloadManager {
        /**
         * Counts one step for each query call; two calls release the test's await.
         */
        static final CountDownLatch queries = new CountDownLatch(2);
        /**
         * Starts with no permits, so each query blocks until the test releases one.
         */
        static final Semaphore answers = new Semaphore(0);

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            queries.countDown();
            answers.acquireUninterruptibly();
            // One row with only the two size columns: 50 bytes downloaded of 200 total.
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            cursor.addRow(new Object[] {50, 200});
            return cursor;
        }
    }
}
