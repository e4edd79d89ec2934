/*
 * Groups two text fields with a list of Top code and percentage entries into one request value.
 */
package com.brabetia.tripfrog.model.network

data class TripImageRequest(
    val other: String,
    val text: String,
    val top: List<Top>
)
