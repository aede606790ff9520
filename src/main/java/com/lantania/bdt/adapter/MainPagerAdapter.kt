/*
 * Two fixed pages: position 0 gets a new BirthdayFragment and any other position a
 * HolidayFragment, and getPageTitle returns the second title only for position 1, matching
 * getItem.
 */
package com.lantania.bdt.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lantania.bdt.fragment.BaseFragment

class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): BaseFragment {
        return if (position == 0) BirthdayFragment() else HolidayFragment()
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): String? {
        return if (position == 1) "节日提醒" else "生日提醒"
    }
}
