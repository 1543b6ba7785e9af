/*
 * Stores a token in the fcm preferences and creates DisableFcmAction, then waits until the token
 * key is gone; creating the action alone must start the deletion.
 */
package com.tormevia.nmg.firebase

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.net.TestBackend.awaitMain
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(RobolectricTestRunner::class)
class DisableFcmActionTest {
    @Test
    fun deletesThisInstallsMessagingToken() {
        // the token the messaging service (its stand-in) keeps for this install
        val store = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("fcm", Context.MODE_PRIVATE)
        store.edit().putString("token", "install-token").commit()
        DisableFcmAction()
        awaitMain { !store.contains("token") }
    }
}
