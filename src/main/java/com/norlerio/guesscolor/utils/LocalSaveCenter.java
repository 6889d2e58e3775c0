/*
 * Singleton around the private shared-preferences file "mwll". init must be given a Context before
 * editors are available, and reset drops the preferences again.
 */
package com.norlerio.guesscolor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSaveCenter {
    private static final String LOCAL_SAVE_FILE_NAME = "mwll";
    private static final int MODE_DEFAULT = Context.MODE_PRIVATE;

    private static LocalSaveCenter mInstance = null;

    private SharedPreferences mSp = null;

    private LocalSaveCenter() {

    }

    public static LocalSaveCenter getInstance() {
        synchronized (LocalSaveCenter.class) {
            if (mInstance == null) {
                mInstance = new LocalSaveCenter();
            }
        }

        return mInstance;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences(LOCAL_SAVE_FILE_NAME, MODE_DEFAULT);
    }

    public void reset() {
        mSp = null;
    }

    /**
     * Returns null instead of throwing before init or after reset, so any caller must check for
     * null.
     */
    private SharedPreferences.Editor getEditor() {
        SharedPreferences.Editor editor = null;
        if (mSp != null) {
            editor = mSp.edit();
        }

        return editor;
    }

}
