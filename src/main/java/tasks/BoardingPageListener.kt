/*
 * A ViewPager2 page-change callback that the onboarding screen uses to keep its three indicator
 * dots in step with the page shown.
 */
package tasks

import androidx.viewpager2.widget.ViewPager2
import com.jalbenex.objectremover.app.R
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.Boarding

/**
 * Moves the selected dot to the page shown.
 */
class BoardingPageListener(val boarding: Boarding) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Skips the update once the fragment is no longer added, so its binding is never touched
        // then.
        if (!boarding.isAdded) return
        boarding.binding.apply {
            // Each dot is set on every call. For position 1, only indicatorTwo gets page_select. A
            // position above 2 leaves all three unselected.
            indicatorOne.setBackgroundResource(if (position == 0) R.drawable.page_select else R.drawable.page_unselect)
            indicatorTwo.setBackgroundResource(if (position == 1) R.drawable.page_select else R.drawable.page_unselect)
            indicatorThree.setBackgroundResource(if (position == 2) R.drawable.page_select else R.drawable.page_unselect)
        }
    }
}
