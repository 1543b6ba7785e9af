package com.tormevia.nmg.activity;

import androidx.fragment.app.BackStackRecord;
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
        BackStackRecord aVar = new BackStackRecord(supportFragmentManager);
        // Replace the container content and keep it on the back stack
        aVar.doAddOp(R.id.container, new ContentFragment(), null, 2);
        aVar.addToBackStack(null);
        aVar.f(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentBackStackListener backStackListener = new FragmentBackStackListener(this);
        // The field starts out null. It is created here on first use, and then the listener is
        // appended, so the listener is never lost.
        if (fragmentManager.l == null) {
            fragmentManager.l = new ArrayList<>();
        }
        fragmentManager.l.add(backStackListener);
    }
}
