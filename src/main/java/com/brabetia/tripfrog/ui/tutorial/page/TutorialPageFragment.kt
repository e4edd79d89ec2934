/*
 * Shows one tutorial page, choosing its image, title and description from the page index passed in
 * the fragment's arguments. The next button and a touch listener on the container move through the
 * tutorial by calling back into the hosting TutorialActivity. The last page relabels the button
 * and leaves the tutorial instead of moving forward. Each transition animation gets a listener
 * bound to this fragment.
 */
package com.brabetia.tripfrog.ui.tutorial.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.ui.tutorial.TutorialActivity

class TutorialPageFragment : Fragment() {
    private lateinit var fragmentView: View

    private var page = 0
    internal var animating = false

    companion object {
        val TAG = "TutorialFragment"

        /**
         * Page indexes run from 0 to 3 in display order; advancePage and goBackPage use the first
         * and last as bounds.
         */
        private val PAGE_STATS = 0
        private val PAGE_MAP = 1
        val PAGE_ROUTES = 2
        val PAGE_READY = 3

        val ARG_PAGE = "PAGE"

        /**
         * Passes the page through arguments, which the fragment reads back in onCreate.
         */
        fun newInstance(page: Int): TutorialPageFragment {
            val fragment = TutorialPageFragment()
            val args = Bundle()

            args.putInt(ARG_PAGE, page)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without arguments, page keeps its default of 0, the stats page.
        arguments?.let {
            page = it.getInt(ARG_PAGE)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_tutorial, container, false)
        return fragmentView
    }

    /**
     * Every enter and exit animation is loaded from nextAnim and gets a TutorialAnimationListener
     * tied to this fragment.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        val animation = AnimationUtils.loadAnimation(activity, nextAnim)
        animation.setAnimationListener(TutorialAnimationListener(this))
        return animation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPage()
    }

    /**
     * A page outside 0 to 3 matches no branch and keeps the layout's default content, but the
     * listeners below are still attached.
     */
    private fun bindPage() {
        when (page) {
            PAGE_STATS -> {
                requireView().findViewById<ImageView>(R.id.image_tutorial).setImageResource(R.drawable.tutorial_travel_stats)
                requireView().findViewById<TextView>(R.id.title_tutorial).setText(R.string.tutorial_title_stats)
                requireView().findViewById<TextView>(R.id.description_tutorial).setText(R.string.tutorial_description_stats)
            }
            PAGE_MAP -> {
                requireView().findViewById<ImageView>(R.id.image_tutorial).setImageResource(R.drawable.tutorial_travel_map)
                requireView().findViewById<TextView>(R.id.title_tutorial).setText(R.string.tutorial_title_map)
                requireView().findViewById<TextView>(R.id.description_tutorial).setText(R.string.tutorial_description_map)
            }
            PAGE_ROUTES -> {
                requireView().findViewById<ImageView>(R.id.image_tutorial).setImageResource(R.drawable.tutorial_travel_routes)
                requireView().findViewById<TextView>(R.id.title_tutorial).setText(R.string.tutorial_title_routes)
                requireView().findViewById<TextView>(R.id.description_tutorial).setText(R.string.tutorial_description_routes)
            }
            PAGE_READY -> {
                requireView().findViewById<ImageView>(R.id.image_tutorial).setImageResource(R.drawable.tutorial_ready)
                requireView().findViewById<TextView>(R.id.title_tutorial).setText(R.string.tutorial_title_ready)
                requireView().findViewById<TextView>(R.id.description_tutorial).setText(R.string.tutorial_description_ready)
                // Only the last page changes the button text.
                requireView().findViewById<AppCompatButton>(R.id.btn_next).setText(R.string.btn_get_started)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_next).setOnClickListener { advancePage() }
        // Touches on the whole container go to TutorialTouchListener, which gets this fragment.
        requireView().findViewById<ConstraintLayout>(R.id.container).setOnTouchListener(TutorialTouchListener(this))
    }

    /**
     * Throws if the host activity is not a TutorialActivity.
     */
    internal fun advancePage() {
        // The last page leaves the tutorial, the others move on to the next page
        if (page == PAGE_READY) {
            (activity as TutorialActivity).goToMain()
        } else {
            (activity as TutorialActivity).showNextPage()
        }
    }

    /**
     * On the first page a back request does nothing; for example page 2 asks for the previous page
     * while page 0 is ignored.
     */
    internal fun goBackPage() {
        if (page > PAGE_STATS) {
            (activity as TutorialActivity).showPreviousPage()
        }
    }
}
