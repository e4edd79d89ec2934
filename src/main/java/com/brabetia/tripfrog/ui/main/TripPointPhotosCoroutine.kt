/*
 * Loads photos for one run of days, from the first day's raw timestamp to the start of the last
 * day, for the first day's city id.
 */
package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripDay
import kotlin.jvm.internal.Ref

internal class TripPointPhotosCoroutine(
    private val parentCoroutine: TripPointsCoroutine,
    private val tripDaysCity: Ref.ObjectRef<ArrayList<TripDay>>
) {
    suspend operator fun invoke(): List<Photo> {
        val tripDays = tripDaysCity.element
        // Unlike the end, the start is not moved to the start of its day.
        val startPeriod = tripDays.first().timestamp
        val endPeriod = DateUtils.getDayStartMillis(tripDays.last().timestamp)
        return parentCoroutine.viewModel.repository.getListPhotoForPeriodAndCity(
            startPeriod,
            endPeriod,
            tripDays.first().cityId
        )
    }
}
