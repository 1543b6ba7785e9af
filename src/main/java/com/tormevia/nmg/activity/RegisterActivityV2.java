package com.tormevia.nmg.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import hk.nmplus.mobileapp.R;

/** The registration screen: the terms check box keeps {@link #agreementUnchecked} up to date. */
public class RegisterActivityV2 extends AppCompatActivity {
    public boolean agreementUnchecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_v2);
        CheckBox agreement = findViewById(R.id.agreement_check);
        agreement.setOnCheckedChangeListener(new RegisterAgreementListener(this));
    }
}
