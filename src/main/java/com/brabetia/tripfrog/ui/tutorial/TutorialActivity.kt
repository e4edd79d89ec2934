package com.brabetia.tripfrog.ui.tutorial

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.tutorial.page.TutorialPageFragment

/**
 * Shows the tutorial pages one at a time. Every page change is animated, since a page loads the
 * animation its transaction gives it.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        // After a recreation the shown page is restored by the fragment manager.
        if (savedInstanceState == null) {
            showPage(0, R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    // The shown page's index, read from its arguments.
    private fun currentPage(): Int =
        supportFragmentManager.findFragmentById(R.id.tutorial_container)
            ?.arguments?.getInt(TutorialPageFragment.ARG_PAGE) ?: 0

    private fun showPage(page: Int, enter: Int, exit: Int) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(enter, exit)
            .replace(R.id.tutorial_container, TutorialPageFragment.newInstance(page), TutorialPageFragment.TAG)
            .commit()
    }

    fun showNextPage() {
        showPage(currentPage() + 1, R.anim.slide_in_right, R.anim.slide_out_left)
    }

    fun showPreviousPage() {
        showPage(currentPage() - 1, R.anim.slide_in_left, R.anim.slide_out_right)
    }

    fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
