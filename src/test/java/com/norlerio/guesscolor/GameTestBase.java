/*
 * Base class for the Robolectric game tests. Before each test it builds and sets up AppActivity
 * and clears the log. After each test it destroys the activity and resets the static switches on
 * Tencent, UnipayPlugAPI and AdView, so one test's setting does not leak into the next. The
 * helpers read results back from ShadowLog by tag.
 */
package com.norlerio.guesscolor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.ads.AdView;
import com.tencent.tauth.Tencent;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

// Starts AppActivity as Robolectric builds it, and reads what the game's scripts get through the bridge.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Cleared after setup so only log lines produced by the test itself are read back.
        ShadowLog.clear();
    }

    @After
    public void stopGame() {
        controller.destroy();
        // These switches are static, so without this reset they would outlive the activity and
        // carry into the next test.
        Tencent.setCancelLogin(false);
        UnipayPlugAPI.setPaid(false);
        AdView.setHasAd(true);
    }

    // runs what is queued on the main and GL threads, then gives the scripts evalString got, in order
    protected List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    protected List<String> logs(String tag) {
        // Idles only loopers whose thread is still alive; this drains the main looper and any
        // worker loopers, such as the GL thread's, before the logs are read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // Only message text is kept, in the order ShadowLog recorded it.
        List<String> ret = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            ret.add(item.msg);
        }
        return ret;
    }
}
