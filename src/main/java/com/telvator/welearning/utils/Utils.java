package com.telvator.welearning.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

public class Utils {

    /**
     * Short toast; an empty message shows nothing.
     */
    public static void ToastMessage(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forgets the list selection that HomeFragment stores for the list screens (the cur_* keys).
     */
    public static void clearAllAuctionStatus(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove("cur_auction_status")
                .remove("cur_category_id")
                .remove("cur_category_title")
                .remove("cur_keywords")
                .remove("cur_stickpager")
                .apply();
    }
}
