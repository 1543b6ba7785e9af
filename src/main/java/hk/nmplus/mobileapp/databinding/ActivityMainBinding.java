/*
 * Inflates activity_main, whose root must be a LinearLayout, and looks up the tab bar and the
 * pager once in the constructor.
 */
package hk.nmplus.mobileapp.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tormevia.nmg.widget.ViewPageEx;

import hk.nmplus.mobileapp.R;
import tabbar.TabBarBinding;

/** View binding of layout activity_main: its tab bar and the pager of tab pages. */
public final class ActivityMainBinding {
    public final LinearLayout root;
    public final TabBarBinding tabBar;
    public final ViewPageEx viewPager;

    private ActivityMainBinding(LinearLayout root) {
        this.root = root;
        // TabBarBinding.bind gets the included tabBar view, so the tab bar's own views are found
        // from there.
        this.tabBar = TabBarBinding.bind(root.findViewById(R.id.tabBar));
        this.viewPager = root.findViewById(R.id.viewPager);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is given, and the cast throws if the layout's root is of another type.
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
