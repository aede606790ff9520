/*
 * Customer management screen: a tab strip bound to a pager whose pages come from MainPagerAdapter,
 * plus a title bar whose right-hand action opens CustomerActivity. ViewUtil.reflexFixed is applied
 * to the tab layout after it is linked to the pager.
 */
package com.lantania.bdt.activity

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lantania.bdt.R
import com.lantania.bdt.adapter.MainPagerAdapter
import com.lantania.bdt.util.ViewUtil
import com.lantania.bdt.widget.BDTTitleView

class CustomerManagerActivity : BaseActicity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_manager
    }

    override fun initData() {

    }

    override fun bindListeners() {
        findViewById<BDTTitleView>(R.id.title_layout).setOnClickTitleRightView(object : BDTTitleView.TitleRightListener{
            override fun onRightClick() {
                startActivityWithAnim(Intent(this@CustomerManagerActivity, CustomerActivity::class.java))
            }
        })
    }

    override fun initView() {
        findViewById<TabLayout>(R.id.customManagerTab).apply {
            // The pager gets its adapter only below, after this link; TabLayout refreshes its tabs
            // when an adapter is set on a linked pager.
            setupWithViewPager(findViewById<ViewPager>(R.id.customManagerPage))
            ViewUtil.reflexFixed(this)
        }
        findViewById<ViewPager>(R.id.customManagerPage).apply {
            adapter = MainPagerAdapter(supportFragmentManager)
        }
    }
}
