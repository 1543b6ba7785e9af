package com.tormevia.nmg.firebase

import com.google.android.gms.tasks.Tasks

import d.j.d.v.h_2

object DisableFcmAction:  Function0<Unit> {
    override fun invoke() {
        // Exceptions are printed and swallowed, so invoking this never throws.
        try {
            val instance = h_2.h()
            Tasks.call(instance.h) { instance.b() }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
