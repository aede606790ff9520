/*
 * Hosts one MyProspectusFragment3 in the holder view. initView returns early when the fragment
 * manager already has a fragment there, as after a rebuilt screen, so the page never holds two
 * copies.
 */
package com.lantania.bdt.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.fragment.MyProspectusFragment3;

public class MyProspectusActivity extends BaseActicity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_prospectus;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fragment_holder) != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		MyProspectusFragment3 f=new MyProspectusFragment3();
		// A new fragment is added only when the holder does not already contain a restored one.
		ft.add(R.id.fragment_holder, f);
		ft.show(f);
		ft.commit();


	}

	@Override
	protected void bindListeners() {

	}
}
