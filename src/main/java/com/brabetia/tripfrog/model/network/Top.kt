/*
 * Holds one code with its percentage, kept as a string, as an entry in TripImageRequest's top
 * list.
 */
package com.brabetia.tripfrog.model.network

data class Top(
    val code: String,
    val percentage: String
)
