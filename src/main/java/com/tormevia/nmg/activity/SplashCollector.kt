/*
 * Acts on values from the flows the splash collects, with the kind fixed at construction. Kind 0
 * leaves the splash exactly once, guarded by activity.hasLaunched. The other kinds only log.
 */
package com.tormevia.nmg.activity

import android.content.Intent
import com.tormevia.nmg.utils.AppPreferences
import com.tormevia.nmg.utils.interfaces.AppRegistry
import kotlinx.coroutines.flow.FlowCollector

/**
 * What the splash does with the flows it collects, by kind: 0 leaves the splash once it may skip and
 * the app-open ad has settled (to the guide on a first install, else to the main screen), 1 logs how
 * long the splash showed, 2 logs that the splash ran past its time limit.
 */
class SplashCollector(private val activity: SplashActivity, private val kind: Int) : FlowCollector<Any?> {
    /**
     * Set when the collector is built, so kind 1 measures from construction, not from the
     * activity's start.
     */
    private val createdAt = System.currentTimeMillis()

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // hasLaunched makes the hand-off happen only once even if the flow emits again; a
                // finishing activity never navigates.
                if (activity.hasLaunched || activity.isFinishing) return
                activity.hasLaunched = true
                val status = (value as Pair<*, *>).second
                // The value is a Pair whose second element is the ad status. On a first install
                // the ad goes to handleAppOpenAd, null unless the status is Loaded. Otherwise the
                // main screen opens at once and the splash closes.
                if (AppPreferences(activity).firstInstall) {
                    activity.handleAppOpenAd(activity, (status as? AppRegistry.AdStatus.Loaded)?.ad)
                } else {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                }
            }

            1 -> TraceLogger.log("splash shown for ${System.currentTimeMillis() - createdAt} ms")

            // Logged only while the splash has not launched, so a timeout after the hand-off stays
            // silent.
            2 -> if (!activity.hasLaunched) TraceLogger.log("appOpenAd - ScreenAppearanceOvertime-SkipSplash-$value")
        }
    }
}
