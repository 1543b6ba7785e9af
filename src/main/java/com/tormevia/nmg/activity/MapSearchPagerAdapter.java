package com.tormevia.nmg.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tormevia.nmg.fragment.MapSearchArticlePreviewFragment;
import com.tormevia.nmg.fragment.MapSearchThumbnailsFragment;

public final class MapSearchPagerAdapter extends d5.d_2 {
    public MapSearchPagerAdapter(FragmentManager fragmentManager, androidx.lifecycle.x_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int c() {
        return 2;
    }

    @Override
    public final Fragment x(int position) {
        // There are exactly two pages. Position 0 is thumbnails and any other position is the
        // article preview. A new fragment is built on each call.
        return position == 0 ? new MapSearchThumbnailsFragment() : new MapSearchArticlePreviewFragment();
    }
}
