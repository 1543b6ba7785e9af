/*
 * Bare activity that sets the forgot-password layout as its content and adds nothing beyond the
 * superclass onCreate.
 */
package com.tormevia.nmg.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import hk.nmplus.mobileapp.R;

public final class ForgotPasswordActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
    }
}
