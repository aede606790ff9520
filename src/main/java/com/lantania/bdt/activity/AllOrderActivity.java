/*
 * Shows two order-list fragments, one for online orders and one for offline orders, in one
 * container and switches between them with two tab labels. It hides one fragment and shows the
 * other instead of replacing them. The fragments are added under the tags "online" and "offline",
 * so after the activity is recreated initData finds the existing instances instead of adding
 * duplicates. showingFirstTab records which tab is visible and decides the search type the search
 * button passes to SearchActivity. Each tab click restyles both labels and then calls
 * switchFragment.
 */
package com.lantania.bdt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AllOrderActivity extends BaseActicity implements View.OnClickListener {

  private OnlineOrderTabsFragment listFragment;
  private OfflineOrderTabsFragment otherFragment;
  private TextView tabLeft;
  private TextView tabRight;
  private ImageView backButton;
  private ImageView searchButton;
  /**
   * Starts true because initData always shows the online fragment first, both on a fresh start and
   * after recreation.
   */
  private boolean showingFirstTab = true;

  @Override
  protected int getLayoutId() {
    return 2131492898;
  }

  @Override
  protected void initData() {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    listFragment = (OnlineOrderTabsFragment) fm.findFragmentByTag("online");
    otherFragment = (OfflineOrderTabsFragment) fm.findFragmentByTag("offline");
    // Both fragments must be found to be reused; if either is missing, new instances of both are
    // created and added.
    if (listFragment != null && otherFragment != null) {
      transaction.show(listFragment).hide(otherFragment).commit();
      return;
    }
    listFragment = new OnlineOrderTabsFragment();
    Bundle argss = new Bundle();
    // The online fragment gets 1 under its checkedNomKey argument; the offline fragment gets no
    // arguments.
    argss.putInt(OnlineOrderTabsFragment.checkedNomKey, 1);
    listFragment.setArguments(argss);
    otherFragment = new OfflineOrderTabsFragment();
    transaction.add(2131296421, listFragment, "online");
    transaction.add(2131296421, otherFragment, "offline");
    transaction.show(listFragment);
    transaction.hide(otherFragment);
    transaction.commit();
  }

  @Override
  protected void bindListeners() {
  }

  private void switchFragment(Fragment fragment) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();
    transaction.setCustomAnimations(com.lantania.bdt.R.anim.fragment_enter,
        com.lantania.bdt.R.anim.fragment_exit);
    // Hides both fragments first, so exactly one is visible afterward; a fragment matching neither
    // field leaves both hidden.
    transaction.hide(listFragment);
    transaction.hide(otherFragment);
    if (fragment == listFragment) {
      transaction.show(listFragment);
    } else if (fragment == otherFragment) {
      transaction.show(otherFragment);
    }
    transaction.commit();
  }

  @Override
  protected void initView() {
    backButton = (ImageView) findViewById(2131296477);
    searchButton = (ImageView) findViewById(2131297517);
    backButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    tabLeft = (TextView) findViewById(2131296368);
    tabRight = (TextView) findViewById(2131296367);
    tabLeft.setOnClickListener(this);
    tabRight.setOnClickListener(this);
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case 2131296477:
        finish();
        break;
      case 2131297517:
        Intent searchIntent = new Intent(this, SearchActivity.class);
        // Passes search type 5 while the online tab is showing and 6 while the offline tab is
        // showing.
        if (showingFirstTab) {
          searchIntent.putExtra("searchType", 5);
        } else {
          searchIntent.putExtra("searchType", 6);
        }
        startActivityWithAnim(searchIntent);
        break;
      case 2131296368:
        showingFirstTab = true;
        // The two labels swap styles: the chosen label takes the active background and text
        // colour, the other takes the inactive pair.
        tabLeft.setBackgroundResource(2131230981);
        tabLeft.setTextColor(getResources().getColor(2131099713));
        tabRight.setBackgroundResource(2131231012);
        tabRight.setTextColor(getResources().getColor(2131099995));
        switchFragment(listFragment);
        break;
      case 2131296367:
        showingFirstTab = false;
        tabLeft.setBackgroundResource(2131231011);
        tabLeft.setTextColor(getResources().getColor(2131099995));
        tabRight.setBackgroundResource(2131230983);
        tabRight.setTextColor(getResources().getColor(2131099713));
        switchFragment(otherFragment);
        break;
    }
    // Reports the click to the tracking helper after every branch, including finish.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
