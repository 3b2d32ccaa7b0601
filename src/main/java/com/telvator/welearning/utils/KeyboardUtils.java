package com.telvator.welearning.utils;

import android.content.Context;

/**
 * Soft keyboard helper; the app only creates it.
 */
public class KeyboardUtils {

    public KeyboardUtils(Context context) {
    }
}
