package com.telvator.welearning.utils;

import android.content.Context;

/**
 * SMS code helper; the app only creates it (HttpModule.providesSmsManager).
 */
public class SmsManager {

    public SmsManager(Context context) {
    }
}
