package com.tormevia.nmg.activity

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import nd.i_2

/**
 * The order of constructor arguments picks the behaviour. (remoteConfig, activity) is kind 0 and
 * handles the first task. (activity, remoteConfig) is kind 1 and only logs.
 */
class RemoteConfigListener private constructor(
    private val remoteConfig: FirebaseRemoteConfig,
    private val activity: MainActivity,
    private val kind: Int
) : OnCompleteListener<Boolean> {
    constructor(remoteConfig: FirebaseRemoteConfig, activity: MainActivity) : this(remoteConfig, activity, 0)

    constructor(activity: MainActivity, remoteConfig: FirebaseRemoteConfig) : this(remoteConfig, activity, 1)

    override fun onComplete(task: Task<Boolean>) {
        when (kind) {
            0 -> activity.run {
                if (task.isSuccessful) {
                    // The follow-up task from b() is chained to a kind 1 listener that is scoped
                    // to the activity. Tasks drops such listeners when the activity stops.
                    remoteConfig.b().addOnCompleteListener(this, RemoteConfigListener(this, remoteConfig))
                    (task.result as Boolean?).let {
                        val handler = remoteConfig.h
                        Log.d(logTag, "remoteConfig ${handler.e("enable_home_carousel_banner_v1")}")
                        // Reads the flag from the activated values first, then from the defaults
                        val bannerEnabled = run {
                            // The activated values are checked before the defaults. A value
                            // matching i_2.e reads as true and one matching i_2.f reads as false.
                            // Any other value falls through to the next source.
                            val activated = handler.c
                            val activeValue = i_2.d(activated, "enable_home_carousel_banner_v1")
                            if (activeValue != null) {
                                if (i_2.e.matcher(activeValue).matches()) {
                                    // handler.b is called only when the activated value decides. A
                                    // decision from the defaults skips it.
                                    handler.b("enable_home_carousel_banner_v1", activated.c())
                                    return@run true
                                }
                                if (i_2.f.matcher(activeValue).matches()) {
                                    handler.b("enable_home_carousel_banner_v1", activated.c())
                                    return@run false
                                }
                            }
                            val defaultValue = i_2.d(handler.d, "enable_home_carousel_banner_v1")
                            if (defaultValue != null) {
                                if (i_2.e.matcher(defaultValue).matches()) {
                                    return@run true
                                }
                                if (i_2.f.matcher(defaultValue).matches()) {
                                    return@run false
                                }
                            }
                            // When neither source decides, i_2.f receives the key and "Boolean",
                            // and the flag reads false.
                            i_2.f("enable_home_carousel_banner_v1", "Boolean")
                            false
                        }
                        Log.d(
                            logTag, "remoteConfig Config params updated: $it enable_home_carousel_banner_v1 $bannerEnabled"
                        )
                    }
                }
            }

            else -> {
                // Kind 1 only logs the current flag value.
                Log.d(activity.logTag, "remoteConfig ${remoteConfig.h.e("enable_home_carousel_banner_v1")}")
            }
        }
    }
}
