/*
 * Finds a view by id, cast to the caller's type; null when absent.
 */
package com.telvator.welearning.utils;

import android.view.View;

public class ViewFindUtils {

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
