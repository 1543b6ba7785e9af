/*
 * Adds a page-change listener to a ViewPager under a shorter name.
 */
package app.common.util.view.pager

import androidx.viewpager.widget.ViewPager

fun ViewPager.addPageChangeListener(listener: ViewPager.OnPageChangeListener) = addOnPageChangeListener(listener)
