/*
 * Receiver-style Kotlin wrappers that forward each call, with the receiver as the first argument,
 * to static helpers in another package.
 */
package com.brabetia.tripfrog.utils.extensions

import android.view.View
import com.brabetia.tripfrog.extensions.MapExtensionsKt
import com.brabetia.tripfrog.extensions.ViewExtensionsKt

// Kotlin extension syntax for the Java statics in com.brabetia.tripfrog.extensions.
fun View.beGone() = ViewExtensionsKt.beGone(this)

fun View.beVisible() = ViewExtensionsKt.beVisible(this)

fun View.beVisibleIf(show: Boolean) = ViewExtensionsKt.beVisibleIf(this, show)

/**
 * The map is passed by reference, so the helper works on the caller's own map.
 */
fun HashMap<Long, Double>.setOrIncrementMapValue(key: Long, increment: Double) =
    MapExtensionsKt.setOrIncrementMapValue(this, key, increment)
