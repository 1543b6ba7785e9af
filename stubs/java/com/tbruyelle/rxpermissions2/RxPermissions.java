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
        // Unlike the library, which asks on subscribe through one reused fragment, this asks as
        // soon as requestEach is called and adds a fresh fragment for every call, and the
        // ReplaySubject replays the answers to a later subscriber.
        RequestFragment request = new RequestFragment();
        fragment.getChildFragmentManager().beginTransaction().add(request, "rx_permissions").commitNow();
        ReplaySubject<Permission> answers = ReplaySubject.create();
        request.ask(missing.toArray(new String[0]), new RequestFragment.Answers() {
            @Override
            public void answer(String permission, boolean granted) {
                answers.onNext(new Permission(permission, granted));
            }

            @Override
            public void done() {
                answers.onComplete();
                request.getParentFragmentManager().beginTransaction().remove(request).commitAllowingStateLoss();
            }
        });
        return Observable.fromIterable(held).concatWith(answers);
    }

    /** The headless fragment that asks Android and hears the answers (the RxJava 3 form, rxpermissions3, uses it too). */
    public static class RequestFragment extends Fragment {
        static final int CODE = 42;
        private Answers answers;

        public interface Answers {
            void answer(String permission, boolean granted);

            void done();
        }

        public void ask(String[] permissions, Answers answers) {
            this.answers = answers;
            requestPermissions(permissions, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != CODE || answers == null) return;
            for (int i = 0; i < permissions.length; i++) {
                answers.answer(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            answers.done();
        }
    }
}
