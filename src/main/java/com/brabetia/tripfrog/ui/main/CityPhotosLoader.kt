package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.entities.PhotoSnapshot

/** Loads photos of a specific city for the selected period and posts them as a snapshot. */
internal class CityPhotosLoader(
        private val viewModel: MainViewModel,
        private val cityId: Int
) {
    suspend operator fun invoke() {
        val photos = viewModel.repository.getListPhotoForPeriodAndCity(
                viewModel.startMillis,
                viewModel.endMillis,
                cityId
        )
        // The title runs from the first photo's date to the last photo's date; an empty result
        // gets an empty title.
        val title = if (photos.isNotEmpty()) {
            DateUtils.formatDateRange(photos.first().date, photos.last().date).toString()
        } else {
            ""
        }
        // postValue can be called off the main thread; the snapshot carries cityId alongside the
        // photos.
        viewModel.snapshotLive.postValue(PhotoSnapshot(photos, title, cityId))
    }
}
