/*
 * Stand-in for the one member of the app's utility library that SelectTimeLunarView calls: the
 * served library has no d(String). It writes the text to Android's debug log.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void d(String text) {
        Log.d("ToastUtils", text);
    }
}
