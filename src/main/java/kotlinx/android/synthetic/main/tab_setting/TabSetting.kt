/*
 * Extension properties that look up each tab_setting view in the fragment's current view every
 * time they are read, with nothing cached. They go through requireView, so reading one before the
 * fragment has a view, or after its view is destroyed, throws IllegalStateException. Each declared
 * type is the cast findViewById applies, so a view of another class under that id throws
 * ClassCastException. A missing id returns null, which fails at once because the property type is
 * non-null.
 */
package kotlinx.android.synthetic.main.tab_setting

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tormevia.nmg.R

// The views of layout tab_setting as properties of the fragment that shows it (what the Kotlin
// Android Extensions plugin, gone from Kotlin, generated).
val Fragment.rl_back: View get() = requireView().findViewById(R.id.rl_back)
/**
 * Every read repeats findViewById, so code that uses a view many times can keep the result in a
 * local.
 */
val Fragment.rl_share: View get() = requireView().findViewById(R.id.rl_share)
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.tv_version: TextView get() = requireView().findViewById(R.id.tv_version)
val Fragment.rl_contact_us: View get() = requireView().findViewById(R.id.rl_contact_us)
val Fragment.rl_protocol: View get() = requireView().findViewById(R.id.rl_protocol)
val Fragment.rl_privacy: View get() = requireView().findViewById(R.id.rl_privacy)
val Fragment.social_media_container: LinearLayout get() = requireView().findViewById(R.id.social_media_container)
val Fragment.social_media_lbl: TextView get() = requireView().findViewById(R.id.social_media_lbl)
val Fragment.fcm_sw: ImageView get() = requireView().findViewById(R.id.fcm_sw)
/**
 * Typed as CompoundButton, so any switch or checkbox class in the layout fits it.
 */
val Fragment.push_switch: CompoundButton get() = requireView().findViewById(R.id.push_switch)
val Fragment.rl_modify_name: View get() = requireView().findViewById(R.id.rl_modify_name)
/**
 * Typed as EditText, so callers can both read and change the name text.
 */
val Fragment.et_modify_name: EditText get() = requireView().findViewById(R.id.et_modify_name)
val Fragment.tv_name: TextView get() = requireView().findViewById(R.id.tv_name)
val Fragment.rl_select_photo: View get() = requireView().findViewById(R.id.rl_select_photo)
val Fragment.btn_login: View get() = requireView().findViewById(R.id.btn_login)
val Fragment.rl_logout: View get() = requireView().findViewById(R.id.rl_logout)
val Fragment.rl_delete: View get() = requireView().findViewById(R.id.rl_delete)
val Fragment.rl_modify_pwd: View get() = requireView().findViewById(R.id.rl_modify_pwd)
val Fragment.cleanSpaceBtn: View get() = requireView().findViewById(R.id.cleanSpaceBtn)
val Fragment.rl_subscription_history: View get() = requireView().findViewById(R.id.rl_subscription_history)
val Fragment.rl_clean: View get() = requireView().findViewById(R.id.rl_clean)
/**
 * Typed only as View, so callers can change its visibility but need a cast for anything specific
 * to its class.
 */
val Fragment.progress_loading: View get() = requireView().findViewById(R.id.progress_loading)
val Fragment.rl_no_login: View get() = requireView().findViewById(R.id.rl_no_login)
val Fragment.rl_logined: View get() = requireView().findViewById(R.id.rl_logined)
val Fragment.tv_uid: TextView get() = requireView().findViewById(R.id.tv_uid)
val Fragment.settingViewMode: View get() = requireView().findViewById(R.id.settingViewMode)
val Fragment.cacheSize: TextView get() = requireView().findViewById(R.id.cacheSize)
val Fragment.iv_user_logo: ImageView get() = requireView().findViewById(R.id.iv_user_logo)
val Fragment.sv_main: View get() = requireView().findViewById(R.id.sv_main)
val Fragment.settingViewModeImg: View get() = requireView().findViewById(R.id.settingViewModeImg)
val Fragment.ivViewModeImg: ImageView get() = requireView().findViewById(R.id.ivViewModeImg)
val Fragment.tvViewModeImg: TextView get() = requireView().findViewById(R.id.tvViewModeImg)
val Fragment.settingViewModeList: View get() = requireView().findViewById(R.id.settingViewModeList)
val Fragment.ivViewModeList: ImageView get() = requireView().findViewById(R.id.ivViewModeList)
val Fragment.tvViewModeList: TextView get() = requireView().findViewById(R.id.tvViewModeList)
