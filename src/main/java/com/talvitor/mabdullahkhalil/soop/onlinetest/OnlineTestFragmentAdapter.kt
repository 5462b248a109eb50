/*
 * Supplies the three tab pages of the online test screen. Positions 0, 1 and 2 map to the active,
 * passed and upcoming test fragments, with titles to match. getItem and getPageTitle fall back to
 * the active page for any other position.
 */
package com.talvitor.mabdullahkhalil.soop.onlinetest

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.ActiveTestFragment
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.PassedTestFragment
import com.talvitor.mabdullahkhalil.soop.onlinetest.fragments.UpComingTestFragment

class OnlineTestFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when no fragment is attached yet for the position.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment
        when (position) {
            0 -> fragment = ActiveTestFragment()
            1 -> fragment = PassedTestFragment()
            2 -> fragment = UpComingTestFragment()
            else -> {
                return ActiveTestFragment()
            }
        }
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        val title: String
        when (position) {

            0 -> title = "Active"
            1 -> title = "Passed"
            2 -> title = "Upcoming"
            else -> {
                return "Active"
            }
        }
        return title
    }

    /**
     * Must match the cases handled in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 3
    }

}
