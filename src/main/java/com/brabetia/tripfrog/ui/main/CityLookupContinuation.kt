/*
 * Looks up the city for a coordinate pair through the view model's repository, suspending until it
 * answers.
 */
package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.model.db.entities.City

internal suspend fun ScanAllPhotos.lookupCity(latitude: Float, longitude: Float): City? =
    viewModel.repository.getCityByCoordinates(latitude, longitude)
