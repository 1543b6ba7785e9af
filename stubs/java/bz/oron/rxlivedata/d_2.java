package bz.oron.rxlivedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the rxlivedata library (not served on Maven Central): its "with latest from" operators,
 * under the names the app calls. Each value of the first LiveData is combined with the latest value
 * of the second; nothing is emitted until the second has a value.
 */
public final class d_2 {
    private d_2() {
    }

    /** Emits the latest value of {@code other} each time {@code trigger} emits. */
    public static <X, Y> LiveData<Y> e(LiveData<X> trigger, LiveData<Y> other) {
        return d(trigger, other, Pair::getSecond);
    }

    /** Emits {@code selector(trigger value, latest other value)} each time {@code trigger} emits. */
    public static <X, Y, Z> LiveData<Z> d(LiveData<X> trigger, LiveData<Y> other, Function1<? super Pair<? extends X, ? extends Y>, ? extends Z> selector) {
        MediatorLiveData<Z> result = new MediatorLiveData<>();
        Object[] latest = {null};
        boolean[] seen = {false};
        result.addSource(other, y -> {
            latest[0] = y;
            seen[0] = true;
        });
        result.addSource(trigger, x -> {
            if (seen[0]) {
                @SuppressWarnings("unchecked") Y y = (Y) latest[0];
                result.setValue(selector.invoke(new Pair<>(x, y)));
            }
        });
        return result;
    }
}
