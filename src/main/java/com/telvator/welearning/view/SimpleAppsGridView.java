package com.telvator.welearning.view;

import android.content.Context;
import android.widget.GridView;

/**
 * The emoticon keyboard's "+" panel: a grid of extra input functions. The review screens offer
 * none, so it stays empty.
 */
public class SimpleAppsGridView extends GridView {

    public SimpleAppsGridView(Context context) {
        super(context);
        setNumColumns(4);
    }
}
