/*
 * Holds the tab bar's root, radio group and consume button, each looked up once from an inflated
 * tab_bar view.
 */
package tabbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import hk.nmplus.mobileapp.R;

/** View binding of layout tab_bar: the main screen's bottom tabs. */
public final class TabBarBinding {
    public final LinearLayout root;
    public final RadioGroup tabGroup;
    public final RadioButton consumeButton;

    private TabBarBinding(LinearLayout root, RadioGroup tabGroup, RadioButton consumeButton) {
        this.root = root;
        this.tabGroup = tabGroup;
        this.consumeButton = consumeButton;
    }

    public static TabBarBinding bind(View root) {
        // The root must be a LinearLayout or the cast throws. A missing id leaves its field null
        // instead of failing.
        return new TabBarBinding((LinearLayout) root, root.findViewById(R.id.tabGroup), root.findViewById(R.id.rbConsume));
    }
}
