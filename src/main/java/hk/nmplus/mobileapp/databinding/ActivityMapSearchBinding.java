/*
 * Inflates activity_map_search into a CoordinatorLayout and finds its views once. Two nested
 * holders wrap the included title bar and bottom sheet. Each holder finds its children under its
 * own root, so every include is searched on its own.
 */
package hk.nmplus.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import hk.nmplus.mobileapp.R;

/** View binding of layout activity_map_search: the map, its title bar and its bottom sheet. */
public final class ActivityMapSearchBinding {
    public final CoordinatorLayout root;
    public final View clusterEnabledButton;
    public final TitleBar detailTitle;
    public final BottomSheet mapSearchBottomSheet;

    private ActivityMapSearchBinding(CoordinatorLayout root) {
        this.root = root;
        this.clusterEnabledButton = root.findViewById(R.id.clusterEnabledButton);
        // Each include is looked up first, and its children are then found under it rather than
        // across the whole screen.
        this.detailTitle = new TitleBar(root.findViewById(R.id.detailTitle));
        // findViewById's result goes straight into a LinearLayout parameter. The sheet's root must
        // therefore be a LinearLayout, or a ClassCastException is thrown here.
        this.mapSearchBottomSheet = new BottomSheet(root.findViewById(R.id.mapSearchBottomSheet));
    }

    public static ActivityMapSearchBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches root.
        return new ActivityMapSearchBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_map_search, null, false));
    }

    public static final class TitleBar {
        public final View root;
        public final View titleBarLayout;
        public final View backButton;

        /**
         * Package-private, so only the outer binding builds it.
         */
        TitleBar(View root) {
            this.root = root;
            this.titleBarLayout = root.findViewById(R.id.titleBarLayout);
            this.backButton = root.findViewById(R.id.backButton);
        }
    }

    public static final class BottomSheet {
        public final LinearLayout root;
        public final ProgressBar progressBar;
        public final ViewPager2 viewPager;
        public final View thumbnailHandle;

        /**
         * Package-private, and called only from the outer constructor.
         */
        BottomSheet(LinearLayout root) {
            this.root = root;
            this.progressBar = root.findViewById(R.id.progressBar);
            this.viewPager = root.findViewById(R.id.viewPager);
            this.thumbnailHandle = root.findViewById(R.id.thumbnailHandle);
        }
    }
}
