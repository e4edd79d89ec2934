/*
 * Hides or shows the photo detail toolbar whenever a photo item is tapped.
 */
package com.brabetia.tripfrog.ui.main.photo.detail

import android.view.View

internal class PhotoItemTapListener(private val holder: PhotoDetailAdapter.PhotoViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        (holder.itemView.context as PhotoDetailActivity).toggleToolbar()
    }
}
