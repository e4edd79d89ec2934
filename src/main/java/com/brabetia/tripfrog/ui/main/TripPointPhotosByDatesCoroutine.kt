package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripDay
import com.brabetia.tripfrog.model.db.entities.TripPoint
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class TripPointPhotosByDatesCoroutine(
    private val parentCoroutine: TripPointsCoroutine,
    private val coroutineScope: CoroutineScope,
    private val currentCity: Ref.ObjectRef<String>,
    private val tripDays: Ref.ObjectRef<ArrayList<TripDay>>,
    private val tripPoints: ArrayList<TripPoint>
) {
    /**
     * The shared reference is read at call time, so this sees whatever days the caller holds when
     * it runs.
     */
    suspend operator fun invoke(): List<Photo> {
        val tripDaysForCity = tripDays.element
        // The start is the start of the first day and the end is the start of the last day,
        // queried for the first day's city.
        val startPeriod = DateUtils.getDayStartMillis(tripDaysForCity.first().timestamp)
        val endPeriod = DateUtils.getDayStartMillis(tripDaysForCity.last().timestamp)
        return parentCoroutine.viewModel.repository.getListPhotoForPeriodAndCity(
            startPeriod,
            endPeriod,
            tripDaysForCity.first().cityId
        )
    }
}
