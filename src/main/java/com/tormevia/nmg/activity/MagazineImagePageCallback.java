/*
 * On each ViewPager2 page change, finds the selected page's image in the activity's magazine
 * detail and refreshes a link list to match. The icon's visibility, the list's height and the
 * adapter's items all follow that image's links. The view model's current value is read again on
 * every call, so nothing is cached between pages.
 */
package com.tormevia.nmg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevia.nmg.model.magazine.Image;
import com.tormevia.nmg.model.magazine.Link;
import com.tormevia.nmg.model.magazine.MagazineDetail;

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
    public final void onPageSelected(int position) {
        List images;
        RecyclerView.Adapter adapter;
        com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter;
        // getValue can be null before the detail is loaded. A null detail or a null image list is
        // treated as empty, which makes the bounds check below return for any position.
        MagazineDetail magazineDetail = (MagazineDetail) this.activity.getViewModel().magazineDetail.getValue();
        if (magazineDetail == null || (images = magazineDetail.getImages()) == null) {
            images = EmptyList.INSTANCE;
        }
        // A position past the image list, for example position 4 with three images, leaves the
        // views as they were for the previous page.
        if (position >= images.size()) {
            return;
        }
        List<Link> links = ((Image) images.get(position)).getLinks();
        // A null link list leaves the icon, height and items untouched; an empty list instead
        // hides the icon, sizes the list to its content and clears the adapter.
        if (links != null) {
            // This icon shows only when the page has at least one link.
            if (links.isEmpty()) {
                this.emptyIcon.setVisibility(View.GONE);
            } else {
                this.emptyIcon.setVisibility(View.VISIBLE);
            }
            // More than three links: cap the list height and let it scroll
            if (links.size() > 3) {
                this.linkList.setHasFixedSize(false);
                // The height is fixed from 120f here, unlike the wrap-content height used for three
                // or fewer links.
                this.linkList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, com.blankj.utilcode.util.SizeUtils.dp2px(120.0F)));
            } else {
                this.linkList.setHasFixedSize(true);
                // With four links, for example, the capped branch above runs; three or fewer links
                // size the list to its content.
                this.linkList.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
            // Items are replaced only when the list's adapter is a MagazineLinkAdapter; with any
            // other adapter, or none, the layout still changes but the items do not.
            adapter = this.linkList.getAdapter();
            if (adapter instanceof MagazineLinkAdapter) {
                baseQuickAdapter = (MagazineLinkAdapter) adapter;
            } else {
                baseQuickAdapter = null;
            }
            if (baseQuickAdapter != null) {
                if (!links.isEmpty()) {
                    baseQuickAdapter.setList(links);
                } else {
                    baseQuickAdapter.setList(EmptyList.INSTANCE);
                }
            }
        }
    }
}
