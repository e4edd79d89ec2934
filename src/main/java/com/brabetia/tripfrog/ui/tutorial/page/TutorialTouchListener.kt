package com.brabetia.tripfrog.ui.tutorial.page

import com.brabetia.tripfrog.ui.custom_views.SwipeTouchListener

/**
 * A swipe to the left shows the next page, one to the right the previous page; swipes during a
 * page transition are ignored.
 */
class TutorialTouchListener(private val fragment: TutorialPageFragment) : SwipeTouchListener() {

    override fun onSwipeLeft() {
        if (!fragment.animating) fragment.advancePage()
    }

    override fun onSwipeRight() {
        if (!fragment.animating) fragment.goBackPage()
    }
}
