/*
 * Adapts a plain callback to a LiveData Observer; values pass through only when kind is 2, and any
 * other kind drops every value.
 */
package com.tormevia.nmg.activity

import androidx.lifecycle.Observer

/** Hands each value a LiveData delivers to [callback] (kind 2, the one the screens use). */
class ObserverWrapper(private val callback: (Any?) -> Unit, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 2) callback(value)
    }
}
