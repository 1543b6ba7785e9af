// Stand-in for RxPermissions in its RxJava 3 form (com.github.tbruyelle:rxpermissions 0.12, not served
// on Maven Central), with the members the app calls: request(...) answers once whether every
// permission is granted. It asks from the RxJava 2 stand-in's request fragment, which it adds to the
// screen the first time it is needed.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tbruyelle.rxpermissions2.RxPermissions.RequestFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private final FragmentManager fragmentManager;
    private RequestFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /** The screen's request fragment, added the first time it is needed. */
    private RequestFragment requestFragment() {
        // Looks only at this field, whereas the library first looks up its fragment in the
        // fragment manager by tag, so a second RxPermissions on the same screen adds another
        // fragment here.
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, "rx_permissions").commitNow();
        }
        return fragment;
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> {
            RequestFragment fragment = requestFragment();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            fragment.ask(missing.toArray(new String[0]), new RequestFragment.Answers() {
                private boolean all = true;

                @Override
                public void answer(String permission, boolean granted) {
                    all &= granted;
                }

                @Override
                public void done() {
                    emitter.onNext(all);
                    emitter.onComplete();
                }
            });
        });
    }
}
