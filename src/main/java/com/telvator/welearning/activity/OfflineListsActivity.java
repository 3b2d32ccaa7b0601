package com.telvator.welearning.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;

/**
 * The offline activity list: a toolbar over OfflineTabFragment, which the layout holds. A row opens
 * OfflineItemDetailActivity; the up arrow closes the screen.
 */
public class OfflineListsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_list_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.offtoolbar);
        toolbar.setTitle("线下活动");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
