/*
 * Handles a dialog button according to the kind given at construction, casting the held activity
 * to the screen that kind expects, so a mismatched pairing throws ClassCastException.
 */
package com.tormevia.nmg.activity

import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity

import com.tormevia.nmg.utils.ValueMapper
import com.tormevia.nmg.model.InitInfo
import com.tormevia.nmg.utils.transform

class DialogClickListener(private val activity: AppCompatActivity, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            // When the transformed value is null, the app config step does not run.
            0 -> (activity as SplashActivity).run {
                (forceUpdateEventHandler.source.transform(ValueMapper(21)).value as InitInfo?)?.let(splashViewModel::proceedWithAppConfig)
            }

            1 -> (activity as SplashActivity).run {
                splashViewModel.run {
                    // Starts at 0 when no value is set yet
                    counter.setValue(counter.value?.let { it + 1 } ?: 0)
                    // The counter is set first, so observers of retryEvent can already read the
                    // new count.
                    retryEvent.setValue(Unit)
                }
            }

            else -> (activity as MainActivity).run {
                finishAndRemoveTask()
            }
        }
    }
}
