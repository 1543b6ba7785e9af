package com.tormevia.nmg.fragment

import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R

/** The paid-zone tab: subscribers' articles (only its title is shown yet). */
class PaidZoneFragment : Fragment(R.layout.page_paid_zone)
