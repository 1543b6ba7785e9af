// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, RxJava 2 form; not served on Maven
// Central): asks Android for runtime permissions from a fragment and answers through RxJava 2.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    /** One answer per permission: those already held at once, the others once the user has answered. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> held = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), p) == PackageManager.PERMISSION_GRANTED) {
                held.add(new Permission(p, true));
            } else {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) return Observable.fromIterable(held);
        RequestFragment request = new RequestFragment();
        fragment.getChildFragmentManager().beginTransaction().add(request, "rx_permissions").commitNow();
        request.requestPermissions(missing.toArray(new String[0]), RequestFragment.CODE);
        return Observable.fromIterable(held).concatWith(request.answers);
    }

    /** The headless fragment that asks and hears the answers. */
    public static class RequestFragment extends Fragment {
        static final int CODE = 42;
        final ReplaySubject<Permission> answers = ReplaySubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
