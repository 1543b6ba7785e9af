package com.tormevia.nmg.activity

import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler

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
                    // The follow-up task from activate() is chained to a kind 1 listener that is scoped
                    // to the activity. Tasks drops such listeners when the activity stops.
                    remoteConfig.activate().addOnCompleteListener(this, RemoteConfigListener(this, remoteConfig))
                    task.result.let {
                        val handler = remoteConfig.getHandler
                        Log.d(logTag, "remoteConfig ${handler.getString("enable_home_carousel_banner_v1")}")
                        // Reads the flag from the activated values first, then from the defaults
                        val bannerEnabled = run {
                            // The activated values are checked before the defaults. A value
                            // matching TRUE_REGEX reads as true and one matching FALSE_REGEX reads as false.
                            // Any other value falls through to the next source.
                            val activated = handler.activatedConfigsCache
                            val activeValue = ConfigGetParameterHandler.getStringFromCache(activated, "enable_home_carousel_banner_v1")
                            if (activeValue != null) {
                                if (ConfigGetParameterHandler.TRUE_REGEX.matcher(activeValue).matches()) {
                                    // callListeners is called only when the activated value decides. A
                                    // decision from the defaults skips it.
                                    handler.callListeners("enable_home_carousel_banner_v1", activated.getBlocking())
                                    return@run true
                                }
                                if (ConfigGetParameterHandler.FALSE_REGEX.matcher(activeValue).matches()) {
                                    handler.callListeners("enable_home_carousel_banner_v1", activated.getBlocking())
                                    return@run false
                                }
                            }
                            val defaultValue = ConfigGetParameterHandler.getStringFromCache(handler.defaultConfigsCache, "enable_home_carousel_banner_v1")
                            if (defaultValue != null) {
                                if (ConfigGetParameterHandler.TRUE_REGEX.matcher(defaultValue).matches()) {
                                    return@run true
                                }
                                if (ConfigGetParameterHandler.FALSE_REGEX.matcher(defaultValue).matches()) {
                                    return@run false
                                }
                            }
                            // When neither source decides, logParameterValueDoesNotExist receives the key and "Boolean",
                            // and the flag reads false.
                            ConfigGetParameterHandler.logParameterValueDoesNotExist("enable_home_carousel_banner_v1", "Boolean")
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
                Log.d(activity.logTag, "remoteConfig ${remoteConfig.getHandler.getString("enable_home_carousel_banner_v1")}")
            }
        }
    }
}
