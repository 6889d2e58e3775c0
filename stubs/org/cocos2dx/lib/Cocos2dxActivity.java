/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here.
 * It lays the screen out as top_layer with the game's view in flGame, holds the ads bar,
 * and runs the engine's tasks on a thread of its own that stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvatec.meiwei.R;

public abstract class Cocos2dxActivity extends Activity {
    private Handler mGLHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        mGLHandler = new Handler(glThread.getLooper());

        setContentView(R.layout.top_layer);
        ((FrameLayout) findViewById(R.id.flGame)).addView(onCreateView());
    }

    @Override
    protected void onDestroy() {
        mGLHandler.getLooper().quitSafely();
        super.onDestroy();
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    /**
     * Cocos2d-x queues each task on the GL view's render thread; here no GL context is current
     * when it runs.
     */
    public void runOnGLThread(Runnable task) {
        mGLHandler.post(task);
    }

    public void showAdsBar(View view) {
        ((LinearLayout) findViewById(R.id.llAdsBar)).addView(view);
    }

    public void hideAdsBar() {
        ((LinearLayout) findViewById(R.id.llAdsBar)).removeAllViews();
    }
}
