/*
 * Copies a checkbox state into RegisterActivityV2 inverted: checking the box sets
 * agreementUnchecked to false, and unchecking it sets the field to true.
 */
package com.tormevia.nmg.activity;

import android.widget.CompoundButton;

public final class RegisterAgreementListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterActivityV2 activity;

    public RegisterAgreementListener(RegisterActivityV2 registerActivityV2) {
        this.activity = registerActivityV2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.agreementUnchecked = !isChecked;
    }
}
