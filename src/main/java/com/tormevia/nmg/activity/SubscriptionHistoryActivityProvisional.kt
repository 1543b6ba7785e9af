package com.tormevia.nmg.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Provisional (helper B): stands for activity/SubscriptionHistoryActivity.kt, a first-commit file
 * that another issue's helper joins, so that the settings tab compiles; delete this file when that
 * one is joined.
 */
class SubscriptionHistoryActivity : AppCompatActivity()
