/*
 * Looks up the title bar's title text, share view and back view once, when bind wraps a view. A
 * view the layout lacks leaves its field null, because findViewById returns null for a missing id.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import hk.nmplus.mobileapp.R;

/** View binding of layout title_bar (written by hand): title, share and back. */
public final class TitleBarBinding {
    public final View root;
    public final TextView tvTitle;
    public final View rlShare;
    public final View rlBack;

    private TitleBarBinding(View root) {
        this.root = root;
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.rlShare = root.findViewById(R.id.rl_share);
        this.rlBack = root.findViewById(R.id.rl_back);
    }

    public static TitleBarBinding bind(View view) {
        return new TitleBarBinding(view);
    }
}
