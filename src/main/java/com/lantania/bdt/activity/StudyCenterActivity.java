/*
 * Hosts a StudyCenterFragment in the study_center_screen container. It passes the fragment a fixed
 * "HRHB" flag of true and the "selected_item_id" intent extra, which falls back to -1 when the
 * extra is absent.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.fragment.studycenter.StudyCenterFragment;

public class StudyCenterActivity extends BaseActicity {

    @Override
    protected void initView() {
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // A new fragment and its arguments are built on every call, even when the container
        // already holds a restored fragment; in that case they are simply discarded.
        Fragment studyCenterFragment=new StudyCenterFragment();
        Bundle bundle=new Bundle();

        bundle.putSerializable("HRHB",true);
        int selectedItemId = getIntent().getIntExtra("selected_item_id", -1);
        bundle.putInt("selected_item_id",selectedItemId);

        studyCenterFragment.setArguments(bundle);
        // add is used, not replace. Because initView runs on each creation, the fragment is
        // added only when no restored fragment is already in the container.
        if (fragmentManager.findFragmentById(R.id.study_center_screen) == null) {
            transaction.add(R.id.study_center_screen,studyCenterFragment);
            transaction.commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_center;
    }

    @Override
    protected void bindListeners() {

    }

}
