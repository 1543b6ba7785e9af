// Stand-in for RxPermissions' lazily added request fragment (RxJava 3 form, obfuscated names; see hg/b_2.java).
package o5;

import androidx.fragment.app.FragmentManager;

import com.tbruyelle.rxpermissions2.RxPermissions.RequestFragment;

import hg.b_2;

public class i_2 {
    private final FragmentManager fragmentManager;
    private RequestFragment fragment;

    public i_2(b_2 permissions, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The screen's request fragment, added the first time it is needed. */
    public RequestFragment get() {
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, "rx_permissions").commitNow();
        }
        return fragment;
    }
}
