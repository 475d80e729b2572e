package com.tc.farm.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tc.farm.R;

/**
 * The launcher: opens the game page and finishes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebActivity.start(this, getString(R.string.game_url));
        finish();
    }
}
