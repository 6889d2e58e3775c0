/*
 * Android Handler tied to the app activity; AppEngine creates it in init and posts the delayed
 * process kill from shutDown through it.
 */
package com.norlerio.guesscolor.engine;

import android.os.Handler;
import android.os.Message;

import com.norlerio.guesscolor.AppActivity;

public class MwMsgHandler extends Handler {
    private AppActivity mAct = null;

    public MwMsgHandler(AppActivity act) {
        mAct = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mAct == null) {
            return;
        }

        switch (msg.what) {

        }
    }
}
