/*
 * Drives the settings tab's account flows through real activities against TestBackend. setUp
 * starts the backend and takes a snapshot of its users store. restoreUsers writes that snapshot
 * back after every test, so a password, registration, deletion or avatar changed by one test does
 * not reach the next. The helpers depend on order: settings builds MainActivity on its settings
 * page, open taps a view and builds whatever activity the tap started, and signIn needs the
 * settings page to be showing its login button. find and shown only see the pager's current page,
 * so the right tab must be showing before they are called.
 */
package com.tormevia.nmg.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonElement
import org.robolectric.RobolectricTestRunner
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.account.AccountDeletionActivity
import com.tormevia.nmg.activity.account.AccountDeletionVerifyActivity
import com.tormevia.nmg.net.TestBackend
import com.tormevia.nmg.net.TestBackend.awaitMain
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The settings tab's account jobs, from the main screen against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app get() = ApplicationProvider.getApplicationContext<NmgApplication>()
    private lateinit var main: MainActivity
    private lateinit var users: JsonElement

    @Before
    fun setUp() {
        TestBackend.start()
        users = TestBackend.store("users")
    }

    @After
    fun restoreUsers() = TestBackend.put("users", users)

    /** The main screen's Settings tab, once the home tab has settled as it does before a user taps. */
    private fun settings() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        tab(R.id.rbSetting)
    }

    /** A user's pause: the screens' timers run and the backend's answers come. */
    private fun settle() = repeat(10) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
    }

    private fun tab(id: Int) = main.requireBinding().tabBar.tabGroup.findViewById<View>(id).performClick()

    /**
     * Looks the id up inside the fragment of the page now shown. A view on another tab is not
     * found, and a page without a view makes requireView throw.
     */
    private fun <V : View> find(id: Int): V = main.requireBinding().viewPager.let {
        ((it.adapter as FragmentTabAdapter).getItem(it.currentItem) as Fragment).requireView().findViewById(id)
    }

    private fun shown(id: Int) = find<View>(id).visibility == View.VISIBLE

    /** Taps a view of [from] and starts the screen it opens as the host does. */
    private inline fun <reified A : Activity> open(id: Int, from: Activity = main): A {
        (if (from == main) find(id) else from.findViewById<View>(id)).performClick()
        // The tap must have started an activity. Reading nextStartedActivity removes it from the
        // queue, so a later open sees only newer starts. The started class is not checked against
        // A.
        return Robolectric.buildActivity(A::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun signIn(email: String, password: String, name: String) {
        // The login screen opened from the settings page goes to TestBackend.signIn. Success is
        // judged by the page showing the expected name.
        TestBackend.signIn(email, password, open(R.id.btn_login))
        awaitMain { find<TextView>(R.id.tv_name).text.toString() == name }
    }

    private fun type(screen: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> screen.findViewById<EditText>(id).setText(text) }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun signsInAsEachUserAndRefusesAnEmptyFieldOrWrongPassword() {
        settings()
        val login = open<LoginActivity>(R.id.btn_login)
        // An empty password is refused on the device with login_empty. A wrong password reaches
        // the backend and its message is shown. The login screen stays open in both cases and
        // finishes only on success.
        TestBackend.signIn("amy@example.com", "", login)
        assertEquals(app.getString(R.string.login_empty), toast())
        TestBackend.signIn("amy@example.com", "wrong", login)
        assertEquals("Wrong email or password", toast())
        assertFalse(login.isFinishing)
        TestBackend.signIn("amy@example.com", "secret1", login)
        awaitMain { find<TextView>(R.id.tv_name).text.toString() == "Amy" }

        // Signing out must bring back the signed-out layout before the second stub user signs in,
        // whose uid is 5002.
        find<View>(R.id.rl_logout).performClick()
        awaitMain { shown(R.id.rl_no_login) }
        signIn("ben@example.com", "secret2", "Ben")
        assertEquals("UID: 5002", find<TextView>(R.id.tv_uid).text.toString())
    }

    @Test
    fun staysSignedInWhenTheAppStartsAgain() {
        settings()
        signIn("amy@example.com", "secret1", "Amy")
        // Marks the install as not the first before the splash runs. The test then waits until the
        // splash has started its next screen.
        app.getPreferences().firstInstall = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { shadowOf(splash).nextStartedActivity != null }
        settle()
        // A fresh MainActivity must show the signed-in name without another sign-in.
        settings()
        awaitMain { find<TextView>(R.id.tv_name).text.toString() == "Amy" }
    }

    @Test
    fun registersOnceTheTermsAreAgreedAndTheNewUserSignsIn() {
        val register = Robolectric.buildActivity(RegisterActivityV2::class.java).setup().get()
        type(register, R.id.et_email to "amy@example.com", R.id.et_password to "secret3")
        register.findViewById<View>(R.id.btn_register).performClick()
        // Registering is refused on the device until the agreement box is ticked. After that the
        // backend decides, and it refuses an email that is already registered.
        assertEquals(app.getString(R.string.register_agree_first), toast())
        register.findViewById<View>(R.id.agreement_check).performClick()
        register.findViewById<View>(R.id.btn_register).performClick()
        awaitMain { toast() == "This email is already registered" }
        type(register, R.id.et_email to "cat@example.com")
        register.findViewById<View>(R.id.btn_register).performClick()
        awaitMain { register.isFinishing }
        // A finished register screen means success, and the new account's login screen must then
        // finish too.
        assertTrue(TestBackend.signIn("cat@example.com", "secret3").isFinishing)
    }

    @Test
    fun changesThePasswordAfterRefusingAMismatch() {
        settings()
        // The change-password row is hidden while signed out.
        assertFalse(shown(R.id.rl_modify_pwd))
        signIn("amy@example.com", "secret1", "Amy")
        val modify = open<ModifyPwdActivity>(R.id.rl_modify_pwd)
        type(modify, R.id.et_old_pwd to "secret1", R.id.et_new_pwd to "secret9", R.id.et_new_pwd_again to "secret8")
        modify.findViewById<View>(R.id.btn_confirm).performClick()
        // A mismatched repeat is refused on the device. After the change, the old password no
        // longer signs in and the new one does.
        assertEquals(app.getString(R.string.pwd_mismatch), toast())
        type(modify, R.id.et_new_pwd_again to "secret9")
        modify.findViewById<View>(R.id.btn_confirm).performClick()
        awaitMain { modify.isFinishing }
        assertFalse(TestBackend.signIn("amy@example.com", "secret1").isFinishing)
        assertTrue(TestBackend.signIn("amy@example.com", "secret9").isFinishing)
    }

    @Test
    fun deletesTheAccountOnConfirmation() {
        settings()
        signIn("amy@example.com", "secret1", "Amy")
        val info = open<AccountDeletionActivity>(R.id.rl_delete)
        val verify = open<AccountDeletionVerifyActivity>(R.id.btn_next, info)
        verify.findViewById<View>(R.id.btn_next).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitMain { verify.isFinishing }
        // Robolectric does not hand a finished activity's result to its caller, so the verify
        // screen's result code is fed to the info screen, which must then finish.
        shadowOf(info).receiveResult(Intent(info, AccountDeletionVerifyActivity::class.java), shadowOf(verify).resultCode, null)
        assertTrue(info.isFinishing)
        awaitMain { shown(R.id.rl_no_login) }
        assertFalse(TestBackend.signIn("amy@example.com", "secret1").isFinishing)
    }

    @Test
    fun contactUsShowsTheAddressThatOpensMail() {
        settings()
        // Switching to home and back first means the settings page is shown a second time before
        // the row is tapped.
        tab(R.id.rbHome)
        settle()
        tab(R.id.rbSetting)
        val contact = open<ContactUsActivity>(R.id.rl_contact_us)
        val email = contact.findViewById<TextView>(R.id.btn_next)
        assertEquals("editor@portal.example", email.text.toString())
        email.performClick()
        assertEquals(Uri.parse("mailto:editor@portal.example"), shadowOf(contact).nextStartedActivity.data)
    }

    @Test
    fun pickedPhotoIsCroppedAndUploaded() {
        settings()
        signIn("amy@example.com", "secret1", "Amy")
        // Camera and storage permissions are granted before the tap, so the app's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        find<View>(R.id.rl_select_photo).performClick()
        val picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A 40x30 PNG written to the cache is returned as the picker's result, as a file URI.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // With the photo, main starts the cropper for a result. That request runs in
        // UCropActivity, and the crop's result code and intent are fed back to main.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, request).setup().get()
        shadowOf(main).receiveResult(request, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The upload is judged on the backend: the first stored user's avatar must become an image
        // data URI, so the signed-in user is expected to be first in the store.
        awaitMain { TestBackend.store("users").asJsonArray[0].asJsonObject["avatar"].asString.startsWith("data:image/") }
    }
}
