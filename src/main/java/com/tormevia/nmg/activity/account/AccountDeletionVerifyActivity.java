package com.tormevia.nmg.activity.account;

import androidx.appcompat.app.AppCompatActivity;

/** The account-deletion check; as yet an empty screen. */
public class AccountDeletionVerifyActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS = 0;
}
