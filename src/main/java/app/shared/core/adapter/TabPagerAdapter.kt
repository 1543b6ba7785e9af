package app.shared.core.adapter

import androidx.fragment.app.FragmentManager
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

/** The home tab's pager: one fragment page per item, titled with the item's title. */
class TabPagerAdapter(fm: FragmentManager, pages: FragmentPagerItems) : FragmentPagerItemAdapter(fm, pages)
