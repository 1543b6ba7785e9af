/*
 * Builds and drives the account settings tab: the title, version label, contact and legal links,
 * social icons, the push toggle, profile name and avatar editing, login and logout, account
 * deletion, password change and a cache cleaner that only one application ID uses. initView wires
 * every click handler and registers with EventBus, which stays registered until onDestroy.
 * initData and the LoginSuccess event load the remote profile; updateLoginState switches the
 * logged-in and logged-out panels according to whether preferences.token is set. Avatar changes go
 * from the picker through onActivityResult, optionally through uCrop, into uploadAvator, which
 * compresses the image and sends it as a base64 data URI. The push toggle saves its state in
 * cachedPushEnabled before opening the system notification settings, and onResume compares against
 * it to upload any change.
 */
package com.tormevia.nmg.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tormevia.nmg.BuildConfig
import com.tormevia.nmg.NmgApplication
import com.tormevia.nmg.R
import com.tormevia.nmg.activity.ContactUsActivity
import com.tormevia.nmg.activity.LoginActivity
import com.tormevia.nmg.activity.ModifyPwdActivity
import com.tormevia.nmg.activity.SubscriptionHistoryActivity
import com.tormevia.nmg.activity.WebViewActivity
import com.tormevia.nmg.activity.account.AccountDeletionActivity
import com.tormevia.nmg.model.NmgMessageEvent
import com.tormevia.nmg.net.RepositoryImp
import com.tormevia.nmg.net.RetrofitClient
import com.tormevia.nmg.utils.TrackingManager
import com.tormevia.nmg.viewmodel.BaseViewModel
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.tab_setting.*
import lib.device.app.io.FileUtils
import lib.helper.base.ext.widget.ViewUtils
import lib.helper.base.ext.widget.launchAsync
import lib.helper.base.ext.widget.onClick
import lib.helper.base.ext.widget.openNotificationSettings
import lib.shared.app.ui.BaseFragment
import lib.shared.app.util.AppPreferences
import lib.shared.app.util.CacheManager
import lib.shared.app.util.DownloadManager
import lib.shared.app.util.GlideApp
import lib.theme.bar.api.statusBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/*
 * Setting page
 */
class SettingPage : BaseFragment<BaseViewModel>() {
    /**
     * Toggled by onModifyNameClick; true while the name EditText is shown in place of tv_name.
     */
    private var isEditingName = false
    /**
     * Guards logout against repeat taps while its request runs; it is cleared at the end of the
     * logout block or in onRequestError.
     */
    private var isLoading = false
    // 存储进入设置页前的推送开关状态
    private var cachedPushEnabled: Boolean? = null

    private val TAG = "SettingPage"

    /**
     * Lazy because requireContext() cannot be called while the fragment is being constructed; the
     * first access must come after it is attached.
     */
    private val preferencesLazy = lazy { AppPreferences(requireContext()) }
    private val preferences: AppPreferences get() = preferencesLazy.value

    private val repository = RepositoryImp()

    /**
     * Current view-mode style; the ChangeStyle handler skips events whose style equals this and
     * otherwise stores the new one.
     */
    private var viewMode = "list_view"

    @SuppressLint("CheckResult")
    override fun initView() {
        // The shared toolbar's back and share buttons are hidden; INVISIBLE keeps their space, so
        // the title does not shift.
        rl_back.visibility = View.INVISIBLE
        rl_share.visibility = View.INVISIBLE

        tv_title.text = "我的帳戶"

        // The version text is a literal and is not read from BuildConfig, so it has to be edited
        // by hand for each release.
        tv_version.text = "App Version 1.34.1 (Build 557)"

        rl_contact_us.onClick { onContactUsClick(it) }

        //protocol
        rl_protocol.onClick { onProtocolClick(it) }
        rl_privacy.onClick { onPrivacyClick(it) }

        // social media ----
        social_media_container.removeAllViews()
        // Icons are built from two parallel string arrays: service names pick drawables and links
        // supply URLs by the same index, so both arrays must list services in the same order.
        context?.let { ctx ->
            val services = resources.getStringArray(R.array.social_media_services)
            val links = resources.getStringArray(R.array.social_media_links)
            // Raw pixel width of the display; every value below is kept in pixels so it can be
            // compared with it.
            val totalScreenWidth = (resources.displayMetrics.widthPixels)
            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth becomes the label's natural
            // text width before layout has run.
            social_media_lbl.measure(0, 0)

            // Each icon is 32dp and the icons fill the space between
            // social_media_lbl and the right edge of the screen.
            val logoSizePx = (32f * (ctx.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
            // Subtracts 93dp, converted with the same density factor as the icon size, from the
            // screen width. Example at densityDpi 480 (factor 3) on a 1080px screen: 1080 - 279 =
            // 801px. With a 200px label and four 96px icons the gap is (801 - 200 - 384) / 3 ≈
            // 72.3, which stays under the 100px cap and is truncated to 72.
            val availableWidth =
                (totalScreenWidth - ((45f + 48f) * (ctx.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)))
            // separate the marginLeft and fill all available space.
            val separation = Math.min(
                100f,
                (availableWidth - social_media_lbl.measuredWidth - services.size * logoSizePx) / (services.size - 1)
            )
            // Running index into services and links; the first icon gets no left margin, and each
            // later icon gets the computed separation.
            var i = 0

            for (service in services) {
                // Looks up a drawable named sns_logo_ followed by the service string;
                // getIdentifier returns 0 when no such drawable exists.
                val imgId = resources.getIdentifier(
                    "sns_logo_$service",
                    "drawable",
                    ctx.packageName
                )
                val newImageView = ImageView(ctx)
                newImageView.setImageResource(imgId)
                val currSeparation = if (i == 0) 0 else separation.toInt()

                // add to container
                val viewLp =
                    LinearLayout.LayoutParams(logoSizePx, logoSizePx)
                // With only one service the separation is never used, because index 0 always takes
                // a zero margin.
                viewLp.leftMargin = currSeparation
                social_media_container.addView(
                    newImageView
                )
                // Replaces the default params addView assigned, giving the icon its square size
                // and margin.
                newImageView.layoutParams = viewLp

                // A Kotlin lambda captures the var i itself, not its value, so without this copy
                // every icon would open links[services.size].
                val j = i // capture current state of the index
                newImageView.onClick { onSocialLinkClick(links, j, it) }
                i++
            }
        }
        // social media end ----

        updatePushSwitchState()

        // Used only for the image-style fcm_sw toggle; the Switch variant gets its listener from
        // setPushSwitchListener.
        val pushSwClk = View.OnClickListener {
            onPushToggleClick(it)
        }

        // fcm_sw 只在列表中的 app 显示
        if (BuildConfig.APPLICATION_ID !in listOf(
                "com.tormevia.jetsonews",
                "hk.edigest.edapp",
                "com.sundaymore.mobileapp",
                "com.sundaykiss.mobileapp",
                "hk.nmplus.mobileapp",
                "hk.gotrip.mobileapp",
                "hk.orientalsunday.mobileapp"
            )
        ) {
            // Applications whose ID is not in the seven-entry list get a real Switch, and listed
            // ones get the image toggle instead; updatePushSwitchState and onProtocolClick test
            // the same list.
            fcm_sw.visibility = View.GONE
            push_switch.visibility = View.VISIBLE
            setPushSwitchListener()
        } else {
            // about the image switch [on/off]
            push_switch.visibility = View.GONE
            fcm_sw.onClick(pushSwClk)
        }

        rl_modify_name.onClick { onModifyNameClick(it) }
        // On the keyboard Done action the edited text is copied into tv_name and the editor is
        // hidden; other actions return false, so the system handles them.
        et_modify_name.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    tv_name.visibility = View.VISIBLE
                    tv_name.text = et_modify_name.text
                    et_modify_name.visibility = View.GONE

                    // The 200 ms delay lets the editor finish hiding before the keyboard is
                    // dismissed, focus is cleared and the profile is sent.
                    et_modify_name.postDelayed({
                        val imm: InputMethodManager = requireContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(et_modify_name.windowToken, 0)
                        et_modify_name.clearFocus()
                        et_modify_name.isFocusable = true

                        // The name is read from et_modify_name when the coroutine runs and sent
                        // with the current uid; no result is checked here.
                        viewModel.launch(block = {

                            // 更新name到服务器上面
                            val uid = NmgApplication.getInstance().getUid()
                            val newName = et_modify_name.text.toString()
                            repository.uploadProfile(uid, newName)
                        })
                    }, 200)

                    handled = true
                }
                return handled
            }
        })

        rl_select_photo.onClick { onSelectPhotoClick(it) }
        btn_login.onClick { onLoginClick(it) }
        // Sets the initial panel visibility from the stored token before initData fetches the
        // profile.
        updateLoginState()
        rl_logout.onClick { onLogoutClick(it) }
        rl_delete.onClick { onDeleteAccountClick(it) }
        rl_modify_pwd.onClick { onModifyPwdClick(it) }

        // Cache clearing and subscription history are wired only for this one application ID;
        // every other app has both rows removed.
        if (BuildConfig.APPLICATION_ID == "hk.edigest.edapp") {
            cleanSpaceBtn.onClick { onClearCacheClick(it) }
            rl_subscription_history.onClick { onSubscriptionHistoryClick(it) }
        } else {
            rl_clean.visibility = View.GONE
            rl_subscription_history.visibility = View.GONE
        }

        hideViewModeSwitcher()

        // Needed for the @Subscribe handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this)

    }

    /**
     * 切换的时候，我才读取一次，后面push-switch的状态由这个值控制
     */
    @SuppressLint("CheckResult")
    private fun onPushToggleClick(view: View) {
        // The current value from ViewUtils.isLoggedIn serves as the push-enabled state in this
        // file; saving it lets onResume detect whether the user changed the setting in system
        // settings.
        val isOn = ViewUtils.isLoggedIn(requireContext())
        cachedPushEnabled = isOn
        // Tracks the opposite of the current state, which is the state the user is switching to.
        TrackingManager.instance.trackPushSwitch(!isOn, this)
        openNotificationSettings(requireContext())
    }

    private fun onModifyNameClick(view: View) {
        // Each tap flips between showing tv_name and showing the editor.
        isEditingName = !isEditingName
        if (isEditingName) {
            tv_name.visibility = View.GONE
            et_modify_name.visibility = View.VISIBLE
        } else {
            tv_name.visibility = View.VISIBLE
            et_modify_name.visibility = View.GONE
        }
    }

    @SuppressLint("CheckResult")
    private fun onSelectPhotoClick(view: View) {
        // Exits quietly when the fragment is detached, because RxPermissions and the picker need a
        // host.
        if (context == null) return
        // requestEach emits one Permission result per requested permission, and launchImagePicker
        // receives each of them separately.
        val rxPermission = RxPermissions(this)
        //先请求权限。
        rxPermission
            .requestEach(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .subscribe(::launchImagePicker)
    }

    /**
     * 填充相册的选择对话框
     */
    private fun launchImagePicker(permission: Permission) {
        // Denied results do nothing; the chooser is launched only from a granted result.
        if (permission.granted) {
            val activity = requireActivity()
            // The camera writes to this fixed file, and the no-data branch of onActivityResult
            // reads the same path, so both names must match. Deleting and recreating it leaves an
            // empty file for the camera to fill.
            val outPic = File(requireContext().externalCacheDir, "output.png")
            try {
                if (outPic.exists())
                    outPic.delete()
                outPic.createNewFile()

            } catch (e: Exception) {
                e.printStackTrace()
            }

            val dataUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                FileProvider.getUriForFile(
                    requireContext(),
                    "${requireContext().packageName}.provider",
                    outPic
                )
            else
                Uri.fromFile(outPic)

            // EXTRA_OUTPUT makes the camera save the full image to outPic and return no data URI,
            // which is how onActivityResult tells camera results from gallery picks.
            val takePhoto = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePhoto.addCategory(Intent.CATEGORY_DEFAULT)
            takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, dataUri)

            val photoGallery = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )

            // The chooser wraps the gallery pick intent and adds the camera as an extra initial
            // option, so both sources appear in one dialog.
            val chooserIntent: Intent = Intent.createChooser(photoGallery, "選擇圖片")
            val extrasIntent = arrayOf<Parcelable>(takePhoto)
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                extrasIntent
            )
            // Started on the host activity with request code 1001, the same code that
            // onActivityResult checks.
            activity.startActivityForResult(
                chooserIntent,
                1001
            )
        }
    }

    private fun onLoginClick(view: View) {
        startActivity(Intent(context, LoginActivity::class.java))
        TrackingManager.instance.trackEvent("login", null, this)
    }

    /**
     * Logout needs the network; without an available active network it only shows a toast and
     * returns.
     */
    private fun onLogoutClick(view: View) {
        val connectivityManager = requireContext().applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // NetworkInfo and activeNetworkInfo are deprecated platform APIs, but they still report
        // availability here.
        val isNetworkAvail = networkInfo != null && networkInfo.isAvailable

        if (!isNetworkAvail) {
            Toast.makeText(context, "尚未連接網絡", Toast.LENGTH_LONG).show()
            return
        }

        // Ignores taps while a logout is already in progress.
        if (isLoading) return

        this.progress_loading.visibility = View.VISIBLE
        isLoading = true

        // Order within the block: the server logout comes first, then local preferences and the
        // session are reset and uid is set to "0", the panels are refreshed and LoginOut is
        // posted. A fresh anonymous user id is requested last and is set on the tracker only when
        // status is 1. The !! on both tokens throws if either is null.
        viewModel.launch(block = {
            repository.logout(preferences.accessToken!!, RetrofitClient.deviceId, preferences.token!!)

            preferences.userName = ""
            preferences.avatarUrl = ""
            preferences.loginFlag = 0
            preferences.isLoggedIn = false

            CacheManager.clearSession()
            NmgApplication.getInstance().setUid("0")
            TrackingManager.instance.setUserProperties(null)     // 属性关联
            updateLoginState()
            this.progress_loading.visibility = View.GONE
            isLoading = false
            EventBus.getDefault().post(NmgMessageEvent.LoginOut())

            // remote id gen and tracker
            val remoteInfo = repository.generateUserId(RetrofitClient.deviceId)
            if (remoteInfo.status == 1) {
                Log.d(TAG, "user id generated: ${remoteInfo.user_id}")
                TrackingManager.instance.setUserId(remoteInfo.user_id.toString())
            }
        })
    }

    private fun onDeleteAccountClick(view: View) {
        TrackingManager.instance.trackEvent("account_delete_btn_click", null, this)
        startActivity(Intent(context, AccountDeletionActivity::class.java))
    }

    private fun onModifyPwdClick(view: View) {
        startActivity(Intent(context, ModifyPwdActivity::class.java))
    }

    private fun onContactUsClick(v: View) {
        context?.let {
            val intent = Intent(it, ContactUsActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * NOTE: This is for EDigest App. only
     */
    private fun onClearCacheClick(view: View) {
        // Confirmation dialog; only the positive button runs onClearCacheConfirm, and cancelling
        // or tapping outside just dismisses it.
        val dialogBuilder = AlertDialog.Builder(requireContext())
            .setMessage("清除已使用的儲存空間")
            .setPositiveButton("清除") { dialog, id ->
                onClearCacheConfirm()
            }
            .setNegativeButton("取消", null)
        val dialog = dialogBuilder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()

    }

    /**
     * Clears the downloaded magazine cache and refreshes the size label.
     */
    private fun onClearCacheConfirm() {
        val downloadManager = DownloadManager.getInstance()
        // Pending downloads are cancelled first so nothing writes into the folder while it is
        // being deleted; a null dispatcher skips this step.
        downloadManager.dispatcher?.cancelAll()
        // Deletes the magazine folder under the download cache directory, the same folder that
        // updateCacheSize measures.
        FileUtils.deleteRecursive(File(downloadManager.cacheDir, "magazine"))
        EventBus.getDefault().post(NmgMessageEvent.CacheClean())
        updateCacheSize()
    }

    private fun onSubscriptionHistoryClick(view: View) {
        val context = requireContext()
        // A null or empty userId sends the user to the login screen instead of the history page.
        val userid = NmgApplication.getInstance().getPreferences().userId
        if (userid.isNullOrEmpty()) {
            LoginActivity.start(context)
        } else {
            val intent = Intent(context, SubscriptionHistoryActivity::class.java)
            context.startActivity(intent)
        }

    }

    private fun onProtocolClick(v: View) {
        val context = context ?: return
        // True for the same seven application IDs that use the image push toggle; those open the
        // tnc_link URL, and the others open WebViewActivity with the is_tnc flag.
        val appsUseWebBrowser = listOf(
            "com.tormevia.jetsonews",
            "hk.edigest.edapp",
            "com.sundaymore.mobileapp",
            "com.sundaykiss.mobileapp",
            "hk.nmplus.mobileapp",
            "hk.gotrip.mobileapp",
            "hk.orientalsunday.mobileapp"
        ).contains(BuildConfig.APPLICATION_ID)

        if (appsUseWebBrowser) {
            val tncLink = resources.getString(R.string.tnc_link)
            WebViewActivity.open(context, tncLink)
        } else {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("is_tnc", true)
            context.startActivity(intent)
        }

        // Screen tracking runs for both branches once a context is available.
        TrackingManager.instance.trackScreen(null, "/my-account/tnc", "account_settings")
    }

    private fun onPrivacyClick(v: View) {
        context?.let { context ->
            val tncLink = resources.getString(R.string.privacy_link)
            WebViewActivity.open(context, tncLink)

            TrackingManager.instance.trackScreen(null, "/my-account/privacy", "account_settings")
        }
    }

    /**
     * i comes from the icon loop, so links must have at least as many entries as services.
     */
    private fun onSocialLinkClick(links: Array<String>, i: Int, view: View) {
        // The URL is opened with a plain ACTION_VIEW intent, so the system decides which app
        // handles it.
        val url = links[i]
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * 切换的时候，我才读取一次，后面push-switch的状态由这个值控制
     */
    @SuppressLint("CheckResult")
    private fun onPushCheckedChanged(btn: CompoundButton?, checked: Boolean) {
        // Same behaviour as onPushToggleClick; the checked argument is ignored and the current
        // state is read again instead.
        val isOn = ViewUtils.isLoggedIn(requireContext())
        cachedPushEnabled = isOn
        TrackingManager.instance.trackPushSwitch(!isOn, this)
        openNotificationSettings(requireContext())
    }


    //
    // utility functions ----
    //

    /**
     * check whether the file is not gif, if is gif return false
     */
    private fun isNotGifFile(path: String?): Boolean {
        // Null or empty paths return false, just as .gif files do.
        if (TextUtils.isEmpty(path)) return false;
        // The path is lowercased before the check, so uppercase extensions such as .GIF also count
        // as gif.
        return !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
    }

    /**
     * Reads the whole file and builds a data URI of the form data:image/<ext>;base64,<payload> for
     * the avatar upload.
     */
    private fun toBase64DataUri(file: File): String {
        var bytes: ByteArray? = null
        var isr: FileInputStream? = null
        try {
            isr = FileInputStream(file)
            // The buffer is sized from available(), and the file is read with a single call.
            bytes = ByteArray(isr.available())
            isr.read(bytes)
            isr.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The extension is everything after the first dot in the name: "123-cutcamera.png" gives
        // "png", while "a.b.png" would give "b.png".
        val fileExt = file.name.substring(file.name.indexOf(".") + 1)
        // Base64.DEFAULT inserts line breaks into the encoded text.
        return "data:image/$fileExt;base64," + Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    //Override----------------------------------------------------------------------------------------------------
    override fun getLayoutId(): Int {
        return R.layout.tab_setting
    }

    override fun getViewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    fun updateLoginState() {
        // Login state is decided by preferences.token, despite the variable name; null or empty
        // means logged out.
        val userName = preferences.token
        if (userName.isNullOrEmpty()) {
            rl_no_login.visibility = View.VISIBLE
            rl_logined.visibility = View.GONE
            rl_logout.visibility = View.GONE
            tv_uid.visibility = View.GONE
            rl_delete.visibility = View.GONE
        } else {
            rl_no_login.visibility = View.GONE
            rl_logined.visibility = View.VISIBLE
            rl_logout.visibility = View.VISIBLE
            rl_delete.visibility = View.VISIBLE
            // Only show modify password if user is NOT a guest
            if (preferences.isGuest) {
                // Guest accounts have no password to change, so this row shows only for non-guest
                // users.
                rl_modify_pwd.visibility = View.GONE
            } else {
                rl_modify_pwd.visibility = View.VISIBLE
            }

            // Shows the UID currently held by NmgApplication, which initData updates after
            // fetching the profile.
            showUid()
        }
    }

    fun hideViewModeSwitcher() {
        settingViewMode.visibility = View.GONE
    }

    fun setPushSwitchListener() {
        // Routes Switch changes to onPushCheckedChanged; updatePushSwitchState removes this
        // listener while it sets the value in code.
        push_switch.setOnCheckedChangeListener { btn: CompoundButton?, checked: Boolean ->
            onPushCheckedChanged(
                btn,
                checked
            )
        }
    }

    /**
     * Cache size for eDigest only
     */
    fun updateCacheSize() {

        // Cache: EDigest only.
        if (BuildConfig.APPLICATION_ID == "hk.edigest.edapp") {
            // The label keeps its old text for every other application ID, because this block is
            // skipped.
            val downloadManager = DownloadManager.getInstance()
            var sizeText = ""
            if (downloadManager.cacheDir != null && FileUtils.exists(File(downloadManager.cacheDir, "magazine"))) {
                val magazineDir = File(downloadManager.cacheDir, "magazine")
                // A directory is summed through FileUtils, a plain file uses its own length, and
                // anything else yields -1.
                val fileSize = when {
                    magazineDir.isDirectory -> FileUtils.getDirLength(magazineDir)
                    magazineDir.exists() && magazineDir.isFile -> magazineDir.length()
                    else -> -1L
                }
                // A size of 0 leaves sizeText empty, so the label is blanked.
                if (fileSize != 0L) {
                    // format the size with one decimal place
                    sizeText = when {
                        // Reached only when the path exists but is neither a directory nor a file;
                        // the exception is thrown, not caught, here.
                        fileSize < 0L -> throw IllegalArgumentException("byteSize shouldn't be less than zero!")
                        // Each tier divides by its unit and shows one decimal: 1536 bytes gives
                        // "1.5KB", and 5,242,880 bytes gives "5.0MB".
                        fileSize < 1024L -> String.format("%.1fB", fileSize.toDouble())
                        fileSize < 1048576L -> String.format("%.1fKB", fileSize / 1024.0)
                        fileSize < 1073741824L -> String.format("%.1fMB", fileSize / 1048576.0)
                        else -> String.format("%.1fGB", fileSize / 1073741824.0)
                    }
                }
            }
            // Also blanks the label when the cache directory or the magazine folder is missing.
            cacheSize.text = sizeText
        }
    }

    fun updatePushSwitchState() {
        val isPushMsgShown = BuildConfig.APPLICATION_ID !in listOf(
            "com.tormevia.jetsonews",
            "hk.edigest.edapp",
            "com.sundaymore.mobileapp",
            "com.sundaykiss.mobileapp",
            "hk.nmplus.mobileapp",
            "hk.gotrip.mobileapp",
            "hk.orientalsunday.mobileapp"
        )
        if (isPushMsgShown) {
            // The listener is removed before isChecked is set, so this programmatic change does
            // not run onPushCheckedChanged and open the system settings.
            push_switch.setOnCheckedChangeListener(null)
            push_switch.isChecked = ViewUtils.isLoggedIn(requireContext())
            setPushSwitchListener()
        } else {
            // about the image switch [on/off]
            if (ViewUtils.isLoggedIn(requireContext())) {
                // The image toggle shows its state through drawables: switch_on when the value is
                // true, off when it is false.
                fcm_sw.setImageResource(R.drawable.switch_on)
            } else {
                fcm_sw.setImageResource(R.drawable.off)
            }
        }
    }

    private fun showUid() {
        // Reads the uid at call time; it is "0" after logout.
        tv_uid.text = "UID: ${NmgApplication.getInstance().getUid()}"
        tv_uid.visibility = View.VISIBLE
    }

    fun uploadAvator(file: File) {
        // ignoreBy(200) makes Luban leave small files uncompressed, and the filter keeps gif files
        // out of compression.
        Luban.with(this.requireContext())
            .load(file)
            .ignoreBy(200)
            .filter { isNotGifFile(it) }
            .setCompressListener(object : OnCompressListener {
                // The inner file parameter here is the compressed output and hides the outer one.
                override fun onSuccess(file: File) {

                    // Encodes the file and starts the upload; a success toast appears only when
                    // the response status is true.
                    launchAsync {
                        var str = toBase64DataUri(file)
                        Log.d("UploadAvator", "the length is ${str.length}")
                        viewModel.launch(block = {
                            val uid = NmgApplication.getInstance().getUid()
                            val resUploadUserAvator = repository.uploadAvator(uid, str)
                            if (resUploadUserAvator.status) {
                                showToast("上傳成功")
                            }
                        })
                    }
                }

                // On compression failure the original outer file is encoded and uploaded instead,
                // so the avatar is still sent.
                override fun onError(e: Throwable) {

                    launchAsync {
                        var str = toBase64DataUri(file)
                        Log.d("UploadAvator", "the length is ${str.length}")
                        viewModel.launch(block = {
                            val uid = NmgApplication.getInstance().getUid()
                            val resUploadUserAvator = repository.uploadAvator(uid, str)
                            if (resUploadUserAvator.status) {
                                showToast("上傳成功")
                            }
                        })
                    }
                }

                override fun onStart() {
                }
            }).launch()
    }


    //Vew----------------------------------------------------------------------------------------------------
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, for both request codes.
        if (RESULT_OK == resultCode) {
            // 1001 is the chooser started by launchImagePicker.
            if (requestCode == 1001) {
                // A gallery pick returns a data URI and goes through cropping; the camera returns
                // none because it wrote to output.png.
                if (data != null && data.data != null) {
                    val uri = data.data!!
                    // The timestamp in the name gives each crop its own file, and deleting and
                    // recreating it starts from an empty file.
                    val destUri = Uri.fromFile(
                        File(requireContext().externalCacheDir, System.currentTimeMillis().toString() + "-cutcamera.png")
                            .apply {
                                if (this.exists()) {
                                    this.delete()
                                }

                                this.createNewFile()
                            })

                    // 160dp converted to pixels caps both crop sides; at density 3.0 this is 480 ×
                    // 480.
                    val size = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        160f,
                        resources.displayMetrics
                    )
                    // The crop result is written to destUri and comes back with
                    // UCrop.REQUEST_CROP.
                    val ucrop = UCrop.of(uri, destUri)
                        .withMaxResultSize(size.toInt(), size.toInt())

                    // The crop is saved as JPEG at quality 80 into a file whose name ends in .png,
                    // so toBase64DataUri labels the data URI with "png".
                    val options = UCrop.Options()
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
                    options.setStatusBarColor(Color.WHITE)
                    options.setCompressionQuality(80)

                    // Index 0 selects 1:1 as the default; the 0f, 0f entry with the original label
                    // keeps the source image's own proportions.
                    options.setAspectRatioOptions(
                        0,
                        AspectRatio(null, 1f, 1f),
                        AspectRatio(null, 3f, 4f),
                        AspectRatio(getString(R.string.ucrop_label_original).uppercase(), 0f, 0f),
                        AspectRatio(null, 3f, 2f),
                        AspectRatio(null, 16f, 9f)
                    )

                    ucrop.withOptions(options)

                    // Started on the activity, as the picker was.
                    ucrop.start(requireActivity())

                } else {

                    // The camera branch is not cropped: it loads the file the camera wrote and
                    // uploads it directly.
                    val file = File(requireContext().externalCacheDir, "output.png")


                    // Memory and disk caching are skipped because output.png keeps the same path
                    // each time, and a cached copy would show the previous photo.
                    GlideApp
                        .with(requireContext())
                        .asBitmap()
                        .load(file)
                        .transform(CircleCrop())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(iv_user_logo)

                    uploadAvator(file)
                }


            } else if (requestCode == UCrop.REQUEST_CROP) {

                // A crop result with null data or no output URI changes nothing.
                if (data != null) {
                    val resultUri = UCrop.getOutput(data)

                    if (resultUri != null) {

                        GlideApp
                            .with(requireContext())
                            .asBitmap()
                            .load(resultUri)
                            .transform(CircleCrop())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_user_logo)

                        uploadAvator(resultUri.toFile())
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so this fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun getPageName(): String {
        return "setting"
    }

    override fun getPagePath(): String {
        return "/my-account"
    }

    override fun initData() {
        // Does nothing when logged out; otherwise fetches the profile and fills the uid, tracker
        // properties, name, editor text and avatar.
        viewModel.launch(block = {
            if (preferences.token.isNullOrEmpty()) {
                // Leaves the views showing whatever they held before.
                return@launch
            } else {
                // get the user info from remote
                val resUserInfo = repository.getUserInfo("0", com.tormevia.nmg.net.NetConfig.APP_ID)
                NmgApplication.getInstance().setUid(resUserInfo.user_id)
                TrackingManager.instance.setUserProperties(resUserInfo)     // 属性关联

                tv_name.text = resUserInfo.nickname
                et_modify_name.setText(resUserInfo.nickname)
                // The guest image is set first, so a profile without an avatar shows the
                // placeholder and does not keep an old picture.
                iv_user_logo.setImageResource(R.drawable.user_guest)
                // Loads the avatar URL only when it is non-empty, using the same circle crop as
                // the local previews.
                if (resUserInfo.avatar.isNullOrEmpty().not()) {
                    GlideApp.with(requireContext()) //this或者context，Activity或者Fragment等
                        .load(resUserInfo.avatar) //此处是加载的图片url地址
                        .transform(CircleCrop())
                        .into(iv_user_logo!!)
                }
                showUid()
            }
        })
    }


    //Event Bus==========================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadUpdate(event: NmgMessageEvent.DownloadUpdateEvent) {
        // Download progress changes the cache size, so the label is recomputed on the main thread.
        updateCacheSize()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.LoginSuccess) {
        // After login the panels switch first, and then initData fills them with the fetched
        // profile.
        updateLoginState()
        initData()
        hideViewModeSwitcher()
    }

    override fun onResume() {
        super.onResume()

        updateCacheSize()
        updatePushSwitchState()

        // upload the setting page notification status for push
        val lastEnableAt = cachedPushEnabled
        // Only the first resume after a push toggle tap does this check, which covers the return
        // from the system notification settings.
        if (lastEnableAt != null) {
            // Re-reads the same ViewUtils.isLoggedIn value that was saved before leaving for the
            // settings screen.
            val notificationEnabled = ViewUtils.isLoggedIn(requireContext())
            // The state is uploaded only when it differs from the saved value, so returning
            // without a change sends nothing.
            if (notificationEnabled != lastEnableAt) {
                launchAsync {
                    val uid = NmgApplication.getInstance().getUid()
                    val resp = repository.updatePushEnabled(uid, notificationEnabled)
                    Log.d(TAG, "[SettingPage] upload notification status: $resp")
                    // lastUploadTime is stamped only when the server reports success.
                    if (resp.status) {
                        NmgApplication.getInstance().getPreferences().lastUploadTime = Date()
                    }
                }
            }
            // Cleared whether or not anything changed, so later resumes skip the check until the
            // next tap.
            cachedPushEnabled = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusBar {
            setColor(Color.WHITE)
            isLightStatusBar = true
        }
    }

    override fun onRequestError(code: String) {
        // Clears the logout spinner and the isLoading guard so logout can be tapped again after
        // this error callback.
        this.progress_loading.visibility = View.GONE
        isLoading = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.LoginOut) {
        hideViewModeSwitcher()

        // Returns the scroll position to the top once the logged-out layout is shown.
        sv_main.scrollTo(0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.AccountDeleted) {
        // Only the panels are refreshed, and they follow whatever token is stored in preferences.
        updateLoginState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NmgMessageEvent.ChangeStyle) {
        // Repeated events for the current style are ignored; viewMode starts as "list_view".
        if (event.style == viewMode) return
        viewMode = event.style
        // "card_view" highlights the image option and dims the list option to 0.8 alpha.
        if (viewMode == "card_view") {
            settingViewModeImg.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_view_mode_item_selected)
            ivViewModeImg.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_view_mode_img_selected
                    )
                )
                alpha = 1F
            }
            tvViewModeImg.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                alpha = 1F
            }

            settingViewModeList.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_view_mode_item_unselected)
            ivViewModeList.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_view_mode_list
                    )
                )
                alpha = 0.8F
            }
            tvViewModeList.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                alpha = 0.8F
            }
        } else {
            // Any other style value is treated as list mode and gets the reverse styling.
            settingViewModeList.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_view_mode_item_selected)
            ivViewModeList.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_view_mode_list_selected
                    )
                )
                alpha = 1F
            }
            tvViewModeList.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
                alpha = 1F
            }

            settingViewModeImg.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.bg_view_mode_item_unselected)
            ivViewModeImg.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_view_mode_img
                    )
                )
                alpha = 0.8F
            }
            tvViewModeImg.apply {
                setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                alpha = 0.8F
            }
        }
    }

}
