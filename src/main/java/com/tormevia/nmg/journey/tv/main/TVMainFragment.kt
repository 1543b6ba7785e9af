package com.tormevia.nmg.journey.tv.main

import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R

/** The video tab: the app's video channel (only its title is shown yet). */
class TVMainFragment : Fragment(R.layout.page_tv_main)
