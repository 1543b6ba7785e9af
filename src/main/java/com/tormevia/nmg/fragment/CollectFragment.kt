package com.tormevia.nmg.fragment

import androidx.fragment.app.Fragment
import hk.nmplus.mobileapp.R

/** The collect tab: the reader's saved articles (its list is not shown yet; only its title). */
class CollectFragment : Fragment(R.layout.page_collect)
