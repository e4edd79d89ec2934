package com.brabetia.tripfrog.ui.main.photo.host

import androidx.viewpager.widget.ViewPager

/**
 * The toolbar follows the page the user swiped to.
 */
internal class PhotoPageChangeListener(private val fragment: PhotoHostFragment) : ViewPager.SimpleOnPageChangeListener() {
	override fun onPageSelected(position: Int) {
		PhotoHostFragment.selectPhotoAt(fragment, position)
	}
}
