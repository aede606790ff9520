/*
 * Screen that only supplies the activity_lightning_add layout; its data, listener and view hooks
 * are all empty.
 */
package com.lantania.bdt.activity

import com.lantania.bdt.R

class LightningAddActivity : BaseActicity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_lightning_add
    }

    override fun initData() {
    }

    override fun bindListeners() {
    }

    override fun initView() {
    }

}
