/*
 * Confirmation screen for leaving the app: it lists AppConfig.bannerList vertically through
 * AppListAdapter and offers Yes and No buttons, and both of them finish the screen. Only Yes sets
 * a result, so the calling screen gets the default canceled result for No or back.
 */
package com.ralviria.magicbrush.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralviria.magicbrush.R;
import com.ralviria.magicbrush.adapter.AppListAdapter;
import com.ralviria.magicbrush.common.AppConfig;

/**
 * Asks before leaving and shows the exit banners (AppConfig.bannerList). Yes returns RESULT_OK,
 * which finishes the home screen; No (or back) returns to it.
 */
public class ExitActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        RecyclerView banners = (RecyclerView) findViewById(R.id.rvExitBanners);
        banners.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to the shared list itself, not a copy.
        banners.setAdapter(new AppListAdapter(this, AppConfig.bannerList));
        findViewById(R.id.btnYes).setOnClickListener(this);
        findViewById(R.id.btnNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYes) {
            // No is never given a result here, which leaves RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
        }
        finish();
    }
}
