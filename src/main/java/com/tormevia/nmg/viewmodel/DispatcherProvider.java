/*
 * Gives Java view models static access to Dispatchers.Main; the private constructor keeps the
 * class from being instantiated.
 */
package com.tormevia.nmg.viewmodel;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher the Java view models launch their click handlers on: the main thread. */
public final class DispatcherProvider {
    private DispatcherProvider() {
    }

    public static CoroutineContext dispatcher() {
        return Dispatchers.getMain();
    }
}
