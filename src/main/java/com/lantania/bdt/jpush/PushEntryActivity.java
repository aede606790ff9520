/*
 * Screen that inflates the act_push layout and leaves the base class's listener, view and data
 * hooks empty.
 */
package com.lantania.bdt.jpush;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;

public class PushEntryActivity extends BaseActicity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_push;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
