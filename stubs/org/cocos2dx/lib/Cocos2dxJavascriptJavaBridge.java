/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge, which is not rebuilt here.
 * There is no JavaScript engine: each script the game would run is written to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
