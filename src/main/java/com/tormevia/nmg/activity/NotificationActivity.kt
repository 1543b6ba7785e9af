/*
 * Shows the notification list and hands each deep link emitted on a shared flow to
 * ActivityFlowCollector with kind 0, collected in the lifecycle scope.
 */
package com.tormevia.nmg.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tormevia.nmg.model.DeepLink
import hk.nmplus.mobileapp.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * A pushed notification opened by the user: it shows the notification list and closes as soon as
 * the notification's deep link is taken up ([deepLinks]).
 */
class NotificationActivity : AppCompatActivity() {
    /**
     * With no replay and no buffer, a link emitted while nothing collects is dropped; while the
     * collector runs, emit suspends until it has taken the link.
     */
    val deepLinks = MutableSharedFlow<DeepLink>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // The collection is cancelled with the lifecycle scope when the activity is destroyed.
        lifecycleScope.launch { deepLinks.collect(ActivityFlowCollector(this@NotificationActivity, 0)) }
    }
}
