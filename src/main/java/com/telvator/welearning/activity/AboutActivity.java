/*
 * Shows the about screen under a toolbar whose up arrow is tinted white. It also holds a
 * main-thread handler that writes a price string from incoming messages into the bound text view.
 */
package com.telvator.welearning.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvator.welearning.BaseActivity;
import com.telvator.welearning.R;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AboutActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.textView)
    TextView tvPrice;

    public CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);

        // Replaces the ButterKnife-bound toolbar with a fresh lookup of the same id in the same
        // layout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Enabling home-as-up gives the toolbar its navigation icon, so this has to run before the
        // tint below reads that icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //set back button color or img
        DrawableCompat.setTint(toolbar.getNavigationIcon(), Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created while the activity is being constructed, so it uses the main looper; the message
     * data bundle must carry the text under the key price.
     */
    private final Handler mMessageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            try {
                tvPrice.setText(msg.getData().getString("price"));
            } catch (Exception e) {
                Timber.d(e.getMessage());
            }
            // Returning false leaves the message unhandled, so Handler.handleMessage still runs
            // after this callback.
            return false;
        }
    });

    final String ACTION_NAME = "com.jipinauto.telvator.welearning.live.LIVE_STATUS";

}
