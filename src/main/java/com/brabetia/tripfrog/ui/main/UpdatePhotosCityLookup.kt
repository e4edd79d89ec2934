/*
 * Resolves the city for one latitude/longitude pair as a suspend call, through the owning
 * PhotoUpdateCoroutine's view model repository.
 */
package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.CoroutineScope

internal class UpdatePhotosCityLookup(
    private val outer: PhotoUpdateCoroutine,
    private val latitude: Float,
    private val longitude: Float
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        outer.viewModel.repository.getCityByCoordinates(latitude, longitude)
}
