package com.tormevia.nmg.activity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.tormevia.nmg.fragment.ContentFragment;

import hk.nmplus.mobileapp.R;

import java.util.ArrayList;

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
        // The title is empty, so the page is identified only by the "/emagazine" path.
        return "";
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void setupContent() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction aVar = supportFragmentManager.beginTransaction();
        // Replace the container content and keep it on the back stack
        aVar.replace(R.id.container, new ContentFragment(), null);
        aVar.addToBackStack(null);
        aVar.commit();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentBackStackListener backStackListener = new FragmentBackStackListener(this);
        // The listener is appended to the manager's back-stack listeners.
        fragmentManager.addOnBackStackChangedListener(backStackListener);
    }
}
