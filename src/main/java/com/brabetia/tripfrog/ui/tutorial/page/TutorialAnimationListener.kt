/*
 * Keeps a tutorial page's animating flag true from the start to the end of its transition. The
 * page's swipe listener ignores swipes during that time.
 */
package com.brabetia.tripfrog.ui.tutorial.page

import android.view.animation.Animation

/**
 * Marks the page as animating while its transition runs.
 */
class TutorialAnimationListener(private val fragment: TutorialPageFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        fragment.animating = true
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.animating = false
    }

    /**
     * A repeat leaves the flag unchanged.
     */
    override fun onAnimationRepeat(animation: Animation?) {
    }
}
