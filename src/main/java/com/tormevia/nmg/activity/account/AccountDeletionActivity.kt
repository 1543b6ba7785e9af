/*
 * Two steps of account deletion, both built on AccountStepActivity. The info screen's next opens
 * the verify screen for a result. The verify screen confirms in a dialog, deletes through
 * RepositoryImp and resets the local session. It returns RESULT_OK only after deletion, and the
 * info screen closes on that, so both leave together.
 */
package com.tormevia.nmg.activity.account

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.AccountStepActivity
import com.tormevia.nmg.activity.DialogDismissListener
import com.tormevia.nmg.activity.send
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.net.RetrofitClient
import com.tormevia.nmg.utils.TrackingManager
import lib.shared.app.util.CacheManager
import org.greenrobot.eventbus.EventBus

/** Says what deleting the account does and leads to its confirmation; closes once the account is deleted. */
class AccountDeletionActivity : AccountStepActivity(R.string.b_delete_account, R.string.delete_account_info, R.string.delete_account_next) {
    override fun next() = startActivityForResult(Intent(this, AccountDeletionVerifyActivity::class.java), 1)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK closes this screen, whatever the request code; backing out of verification
        // leaves it open.
        if (resultCode == RESULT_OK) finish()
    }
}

/** Asks for confirmation, then deletes the account and ends the session as signing out does. */
class AccountDeletionVerifyActivity : AccountStepActivity(R.string.b_delete_account, R.string.delete_account_verify, R.string.b_delete_account) {
    override fun next() {
        AlertDialog.Builder(this)
            .setMessage(R.string.delete_account_verify)
            .setPositiveButton(R.string.b_delete_account) { _, _ -> delete() }
            .setNegativeButton(R.string.exit_cancel, DialogDismissListener(1))
            .show()
    }

    /** Deletes the account; once deleted, the tracker follows this device's own user id again, as after signing out. */
    private fun delete() = send({
        // Deletion comes first; a new id for this device is fetched only when deletion reports
        // status true. A failing id request, or one whose status is not 1, is swallowed and leaves
        // the tracker's id as it was. The deletion result is still returned.
        RepositoryImp().deleteUser().also { deleted ->
            if (deleted.status) runCatching { RepositoryImp().generateUserId(RetrofitClient.deviceId) }.getOrNull()
                ?.takeIf { it.status == 1 }?.let { TrackingManager.instance.setUserId(it.user_id.toString()) }
        }
    }) {
        // Runs after the request and resets the stored profile to signed-out values.
        NmgApplication.getInstance().getPreferences().apply {
            userName = ""
            avatarUrl = ""
            loginFlag = 0
            isLoggedIn = false
        }
        CacheManager.clearSession()
        NmgApplication.getInstance().setUid("0")
        TrackingManager.instance.setUserProperties(null)
        // Other screens learn of the deletion through EventBus; RESULT_OK then closes the info
        // screen behind this one.
        EventBus.getDefault().post(NmgMessageEvent.AccountDeleted())
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
