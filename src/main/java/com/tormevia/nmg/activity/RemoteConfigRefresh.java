/*
 * A coroutine body, written in the Function2 form that Kotlin uses for suspend lambdas, which asks
 * MainActivity to fetch its remote config each time it is invoked.
 */
package com.tormevia.nmg.activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** The main screen's periodic task (its timer's run), on the main thread: the remote config is fetched anew. */
public final class RemoteConfigRefresh implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final MainActivity activity;

    public RemoteConfigRefresh(MainActivity activity, Continuation<? super Unit> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        activity.fetchRemoteConfig();
        // Returns Unit at once without suspending, so the caller's coroutine carries on straight
        // away.
        return Unit.INSTANCE;
    }
}
