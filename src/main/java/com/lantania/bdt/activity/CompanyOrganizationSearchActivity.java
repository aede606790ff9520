/*
 * Searches the organization data handed over by CompanyOrganizationActivity. It switches between a
 * search-history fragment and a results fragment stacked in one frame. Both fragments are added
 * once in initView, and switchFragment hides both and then shows the one asked for. Text changes
 * reset hasSearched, while a search from the keyboard's search action or a history tag filters the
 * results, refreshes the history and sets hasSearched. The back key and the cancel button use that
 * flag to choose between clearing the input, which returns to the history, and closing the screen.
 */
package com.lantania.bdt.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lantania.bdt.R;
import com.lantania.bdt.fragment.CompanyOrganizationFragment;
import com.lantania.bdt.fragment.SearchHistoryFragment;
import com.lantania.bdt.result.ResultCompanyOrganization;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CompanyOrganizationSearchActivity extends BaseActicity implements View.OnClickListener {
    private View fragmentContainer;
    private TextView cancelButton;
    private ImageView clearButton;
    private EditText searchInput;
    private ResultCompanyOrganization organization;
    /**
     * True right after a search and reset by any text change. It decides whether back or cancel
     * clears the input or leaves the screen.
     */
    private boolean hasSearched = false;
    private Fragment currentFragment;
    private SearchHistoryFragment historyFragment;
    private CompanyOrganizationFragment resultFragment;

    /**
     * An empty query still sets hasSearched and closes the keyboard, but it leaves the current
     * fragment alone. For example, searching "" keeps the history on screen, yet the next back
     * press clears the input instead of exiting.
     */
    private void search(String s) {
        if (!TextUtils.isEmpty(s)) {
            switchFragment(resultFragment);
            resultFragment.filterOrganizations(s);
            historyFragment.refreshHistory();
        }
        hasSearched = true;
        ViewUtil.closeKeyboard(this);
    }

    /**
     * Hides both fragments first so that only the requested one ends up visible. An argument that
     * is neither fragment leaves both hidden. Changes fade in and out through the custom
     * animations.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.hide(historyFragment);
        transaction.hide(resultFragment);
        if (fragment == historyFragment) {
            transaction.show(historyFragment);
            currentFragment = historyFragment;
        } else if (fragment == resultFragment) {
            transaction.show(resultFragment);
            currentFragment = resultFragment;
        }
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // May be null if the caller started this screen before its own list had loaded.
        organization = (ResultCompanyOrganization) getIntent().getSerializableExtra(CompanyOrganizationActivity.ORGANIZATION_EXTRA_KEY);
        View statusbarView = findViewById(R.id.statusbar_view);
        // On KitKat and later, the status bar placeholder is padded by the status bar height so
        // the search bar sits below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusbarView.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
        }
        fragmentContainer = findViewById(R.id.fragment_container);
        cancelButton = (TextView) findViewById(R.id.exit_view);
        clearButton = (ImageView) findViewById(R.id.clear_view);
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_content);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        historyFragment = new SearchHistoryFragment();
        // The same Bundle object is given to both fragments, and the organization is put into it
        // only after historyFragment has received it.
        historyFragment.setArguments(bundle);
        bundle.putSerializable(CompanyOrganizationActivity.ORGANIZATION_EXTRA_KEY, organization);
        resultFragment = new CompanyOrganizationFragment();
        resultFragment.setArguments(bundle);
        // Both fragments share R.id.fragment_frame. The results fragment starts hidden, so the
        // history is what shows first.
        transaction.add(R.id.fragment_frame, historyFragment);
        transaction.add(R.id.fragment_frame, resultFragment);
        currentFragment = historyFragment;
        transaction.hide(resultFragment);
        transaction.commit();

        //当标签被点击时的回调事件，点击标签后直接执行搜索
        historyFragment.setTagClickListener(new SearchHistoryFragment.TagClickListener() {
            @Override
            public void onTagClicked(String newContent) {
                // setText fires the text watcher, which shows the clear button and resets
                // hasSearched; the search below then sets hasSearched again. setSelection moves
                // the cursor to the end of the tag text.
                searchInput.setText(newContent);
                searchInput.setSelection(searchInput.getText().length());
                search(newContent);
            }
        });

        //搜索文字改变时，根据条件显示、隐藏clearButton
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text is what brings the history fragment back. Non-empty text only
                // toggles the clear button and does not search.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                    switchFragment(historyFragment);
                }
                hasSearched = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //按下键盘上的搜索键时执行搜索动作，回车键事件被消费
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is trimmed and every single quote is removed before filtering, so
                    // " a'b " becomes "ab". Returning false leaves the search action unconsumed.
                    search(searchInput.getText().toString().trim().replaceAll("'", ""));
                    return false;
                }

                // For other actions, only an Enter key event is reported as handled; a null event
                // returns false.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // Opens the keyboard on the search field half a second after the view is set up, not at
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.openKeyboard(searchInput);
            }
        }, 500);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // Clearing the text fires the watcher, which shows the history and resets hasSearched. A
        // second back press therefore closes the screen.
        if (hasSearched) {
            searchInput.setText("");
        } else {
            ViewUtil.closeKeyboard(this);
            finish();
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_view:
                // The cancel button follows the same two-step rule as the back key.
                if (hasSearched) {
                    searchInput.setText("");
                } else {
                    ViewUtil.closeKeyboard(this);
                    finish();
                }
                break;
            case R.id.clear_view:
                // Clears the input whatever the state. The watcher then hides this button and
                // shows the history.
                searchInput.setText("");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onDestroy() {
        super.onDestroy();
        ViewUtil.closeKeyboard(this);
    }

    /**
     * Sizes fragmentContainer to the current keyboard height and shows the input's cursor only
     * while that height is above zero.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int keyBoardHeight = ViewUtil.getKeyBoardHeight(CompanyOrganizationSearchActivity.this);
            searchInput.setCursorVisible(keyBoardHeight > 0);
            ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
            layoutParams.height = keyBoardHeight;
            fragmentContainer.setLayoutParams(layoutParams);
        }
    };
}
