/*
 * Activity that gives the base activity the notification layout with an empty title and path and
 * no view setup, and colours the status bar with the primary colour on each resume.
 */
package com.tormevia.nmg.activity;

import android.graphics.Color;

import hk.nmplus.mobileapp.R;

public final class NotificationListActivity extends BaseActivity {
    @Override
    public final String getPageTitle() {
        return "";
    }

    @Override
    public final String getPagePath() {
        return "";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_notification;
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void setupContent() {
    }

    @Override
    public final void onResume() {
        // For example, a primary colour of #FFFFFF makes the second argument true, while #FAFAFA
        // makes it false.
        super.onResume();
        // This runs on every resume. The flag is true only when colorPrimary reads as opaque white.
        setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary), androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimary) == Color.WHITE);
    }
}
