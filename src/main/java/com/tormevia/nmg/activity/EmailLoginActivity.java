/*
 * Activity that only sets the email login layout as its content when created; it holds no state
 * and wires no views.
 */
package com.tormevia.nmg.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import hk.nmplus.mobileapp.R;

public final class EmailLoginActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
    }
}
