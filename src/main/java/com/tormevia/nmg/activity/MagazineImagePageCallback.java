package com.tormevia.nmg.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevia.nmg.model.magazine.Image;
import com.tormevia.nmg.model.magazine.Link;
import com.tormevia.nmg.model.magazine.MagazineDetail;
import com.tormevia.nmg.viewmodel.MagazineDetailViewModel;

import java.util.Collection;
import java.util.List;

import kotlin.collections.EmptyList;

public final class MagazineImagePageCallback extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback {
    public final MagazineDetailActivity activity;
    public final ImageView emptyIcon;
    public final RecyclerView linkList;

    public MagazineImagePageCallback(MagazineDetailActivity magazineDetailActivity, ImageView imageView, RecyclerView recyclerView) {
        this.activity = magazineDetailActivity;
        this.emptyIcon = imageView;
        this.linkList = recyclerView;
    }

    @Override
    public final void onPageSelected(int i) {
        List images;
        RecyclerView.Adapter adapter;
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter;
        MagazineDetail magazineDetail = (MagazineDetail) ((MagazineDetailViewModel) this.activity.getViewModel()).magazineDetail.getValue();
        if (magazineDetail == null || (images = magazineDetail.getImages()) == null) {
            images = EmptyList.INSTANCE;
        }
        if (i >= images.size()) {
            return;
        }
        List<Link> links = ((Image) images.get(i)).getLinks();
        // A null link list leaves both views as the previous page set them.
        if (links != null) {
            // Visibility 8 is GONE and 0 is VISIBLE, so this icon shows only when the page has at
            // least one link.
            if (links.isEmpty()) {
                this.emptyIcon.setVisibility(8);
            } else {
                this.emptyIcon.setVisibility(0);
            }
            // More than three links: cap the list height and let it scroll
            if (links.size() > 3) {
                this.linkList.setHasFixedSize(false);
                // Width -1 matches the parent. The height is fixed from 120f here, unlike the
                // wrap-content -2 used for three or fewer links.
                this.linkList.setLayoutParams(new FrameLayout.LayoutParams(-1, com.blankj.utilcode.util.SizeUtils.dp2px(120.0F)));
            } else {
                this.linkList.setHasFixedSize(true);
                this.linkList.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            }
            adapter = this.linkList.getAdapter();
            // Only a MagazineLinkAdapter receives the links; any other adapter keeps its current
            // items.
            if (adapter instanceof MagazineLinkAdapter) {
                baseQuickAdapter = (MagazineLinkAdapter) adapter;
            } else {
                baseQuickAdapter = null;
            }
            if (baseQuickAdapter != null) {
                Collection<Link> collection = links;
                if (!collection.isEmpty()) {
                    baseQuickAdapter.setList(collection);
                } else {
                    baseQuickAdapter.setList(EmptyList.INSTANCE);
                }
            }
        }
    }
}
