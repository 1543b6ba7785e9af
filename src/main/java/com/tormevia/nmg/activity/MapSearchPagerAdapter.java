/*
 * Two-page ViewPager2 adapter: position 0 builds a MapSearchThumbnailsFragment and any other
 * position builds an article preview fragment. Each call returns a new instance, and the state
 * adapter keeps them through the given fragment manager and lifecycle.
 */
package com.tormevia.nmg.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tormevia.nmg.fragment.MapSearchArticlePreviewFragment;
import com.tormevia.nmg.fragment.MapSearchThumbnailsFragment;

public final class MapSearchPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public MapSearchPagerAdapter(FragmentManager fragmentManager, androidx.lifecycle.Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return 2;
    }

    @Override
    public final Fragment createFragment(int position) {
        return position == 0 ? new MapSearchThumbnailsFragment() : new MapSearchArticlePreviewFragment();
    }
}
