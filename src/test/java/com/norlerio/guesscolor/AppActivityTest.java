/*
 * Starts the game activity through GameTestBase and checks what it does at start and how it
 * answers the game's scripts. The start checks cover the GL view in flGame, the preload file and
 * the shortcut broadcast. Further tests cover the SDK init reply, the network-state codes, the
 * back-key exit dialog with its delayed process kill, shutDown, and the escaping applied to
 * strings sent across the bridge.
 */
package com.norlerio.guesscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startLaysOutGamePreloadsDataAndAsksForShortcut() throws Exception {
        FrameLayout flGame = activity.findViewById(R.id.flGame);
        assertTrue(flGame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        // Read from the app's private files directory, where the activity wrote it during setup.
        FileInputStream in = activity.openFileInput("hsll_preload_data.txt");
        JSONObject preload = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        in.close();
        assertEquals("PLAT_TENCENT_YYB", preload.getString("plat_name"));

        Intent shortcut = null;
        // Scans every broadcast and keeps the last install-shortcut one, so broadcasts with other
        // actions are ignored. If none was sent, shortcut stays null and the assertion below
        // throws.
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcut = intent;
            }
        }
        assertEquals(activity.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void initSdkAnswersTheGame() {
        AnySdkUtils.initSDK();
        assertEquals(Arrays.asList("AnySdkUtils.onSdkInitFinished(\"1\")"), scripts());
    }

    @Test
    public void netStateFollowsActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Codes as traced here: Wi-Fi gives 2, mobile gives 1 and no active network gives 0.
        assertEquals(2, AnySdkUtils.getNetState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, AnySdkUtils.getNetState());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, AnySdkUtils.getNetState());
    }

    @Test
    public void backKeyAsksBeforeExitAndShutDownEndsProcess() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The negative button means stay, so the activity must not be finishing.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Checked before idling to show that the kill is delayed. Idling the main looper for one
        // second then runs it.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Clears the kill record so the next check shows that shutDown kills the process by
        // itself, after the same one-second delay.
        ShadowProcess.clearKilledProcesses();
        AnySdkUtils.shutDown();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bridgeEscapesWhatItSends() {
        // The input holds a quote, a newline and a backslash, and each must arrive escaped inside
        // the quotes. A null gives an empty argument list instead of a quoted word.
        AnySdkUtils.JS_setChannel("a\"b\nc\\");
        AnySdkUtils.JS_setChannel(null);
        List<String> got = scripts();
        assertEquals(Arrays.asList("AnySdkUtils.onSetChannel(\"a\\\"b\\nc\\\\\")", "AnySdkUtils.onSetChannel()"), got);
    }

    /**
     * Clicks a button on the newest AlertDialog and idles the main looper, so the click handler
     * and anything it posts have run before the assertions.
     */
    private void click(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
