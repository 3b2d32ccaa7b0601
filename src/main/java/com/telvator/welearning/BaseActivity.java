package com.telvator.welearning;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the toolbar screens. The up arrow that a screen turns on closes it; views are bound by
 * each screen itself.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
