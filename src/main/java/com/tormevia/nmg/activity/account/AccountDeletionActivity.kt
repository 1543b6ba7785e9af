package com.tormevia.nmg.activity.account

import com.tormevia.nmg.R
import com.tormevia.nmg.activity.AccountScreenActivity

class AccountDeletionActivity : AccountScreenActivity(R.string.b_delete_account)
