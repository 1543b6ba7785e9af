// Stand-in for RxPermissions in its RxJava 3 form (com.github.tbruyelle:rxpermissions 0.12, not served
// on Maven Central), under the obfuscated names the app calls: field a = the screen's request fragment
// (o5.i_2), a(...) = request(...), which answers once whether every permission is granted.
package hg;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions.RequestFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import o5.i_2;

public class b_2 {
    public i_2 a;

    public Observable<Boolean> a(String... permissions) {
        return Observable.create(emitter -> {
            RequestFragment fragment = a.get();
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
