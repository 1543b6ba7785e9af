/*
 * Activity for the path /emagazine that gives the base activity its layout and an empty title. In
 * setupContent it fills the container with a new ContentFragment and then registers a back-stack
 * listener.
 */
package com.tormevia.nmg.activity;

import androidx.fragment.app.FragmentTransaction;

import com.tormevia.nmg.fragment.ContentFragment;

import hk.nmplus.mobileapp.R;

public final class MagazinePageActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final String getPagePath() {
        return "/emagazine";
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_magazine;
    }

    @Override
    public final String getPageTitle() {
        return "";
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void setupContent() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace the container content and keep it on the back stack
        transaction.replace(R.id.container, new ContentFragment(), null);
        // Because this first transaction is on the back stack, a back press pops it, which changes
        // the back stack and reaches the listener registered below.
        transaction.addToBackStack(null);
        // commit is asynchronous, so the fragment is added after setupContent returns.
        transaction.commit();
        // The listener is appended to the manager's back-stack listeners.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentBackStackListener(this));
    }
}
