/*
 * On tap, asks the activity to open photos of the snapshot's city, tagged with this fragment's
 * name; without a snapshot, nothing happens.
 */
package com.brabetia.tripfrog.ui.main.photo

import android.view.View
import com.brabetia.tripfrog.ui.main.MainActivity

internal class PhotoAddClickListener(private val fragment: PhotoFragment) : View.OnClickListener {
	override fun onClick(v: View?) {
		if (fragment.snapshot != null) {
			val activity = fragment.activity as MainActivity
			activity.openCityPhotos(fragment.snapshot!!.cityId, PhotoFragment.tagName)
		}
	}

}
