/*
 * Runs a search screen: a text box above two stacked fragments, one for suggestions and history
 * and one for results. initView copies the intent's searchType and productType into one argument
 * bundle, plus clfcode and isHRHB when searchType is 2, then adds both fragments with the results
 * hidden. Typing shows or hides the clear button and resets searchPerformed. The keyboard's search
 * action or a tapped history entry goes through performSearch, and searchPerformed then decides
 * whether back returns to suggestions or closes the screen. A layout listener sizes a placeholder
 * to the keyboard height until onDestroy, which also trims stored search records.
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
import com.lantania.bdt.cache.DatabaseManager;
import com.lantania.bdt.fragment.SearchFragment;
import com.lantania.bdt.fragment.SearchListFragment;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchActivity extends BaseActicity implements View.OnClickListener {

	private SearchFragment suggestFragment;
	private SearchListFragment resultFragment;
	private Fragment currentFragment;
	private View keyboardPlaceholder;
	private String clfCode;
	private EditText searchInput;
	private ImageView clearButton;
	private boolean isHRHB;
	private boolean searchPerformed = false; // 是否已执行搜索
	private String productType = "";
	private int searchType = -1;


	@Override
	protected void initView() {
		View title_bar = findViewById(R.id.title_bar);
		// On API 19 and later the title bar gets top padding equal to the status bar height; older
		// versions keep the layout's padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			title_bar.setPadding(0, ViewUtil.getStatusBarHeight(), 0, 0);
		}

		keyboardPlaceholder = findViewById(R.id.keyboardPlaceholder);

		findViewById(R.id.fBack).setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.etSearch);
		// searchType falls back to -1 when the extra is absent. Only 0 (stored hint text) and 2
		// (category extras) change behaviour here. getStringExtra returns null for a missing
		// productType, replacing the "" default.
		searchType = getIntent().getIntExtra("searchType", -1);
		productType = getIntent().getStringExtra("productType");
		clearButton = (ImageView) findViewById(R.id.fClear);

		clearButton.setOnClickListener(this);

		if(searchType == 0) {
			searchInput.setHint(UserPrefs.getSearchTips());
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// 两个 Fragment 共用同一组参数
		Bundle suggest_args = new Bundle();
		suggest_args.putInt("searchType", searchType);
		suggest_args.putString("productType", productType);
		// clfCode and isHRHB are read only for searchType 2, so for other types isHRHB stays false
		// when onDestroy trims records.
		if(searchType == 2) {
			clfCode = getIntent().getStringExtra("clfcode");
			isHRHB = getIntent().getBooleanExtra("isHRHB", false);
			suggest_args.putString("clfcode",clfCode);
			suggest_args.putBoolean("isHRHB", isHRHB);
		}


		suggestFragment = new SearchFragment();
		suggestFragment.setArguments(suggest_args);

		resultFragment = new SearchListFragment();
		// The result fragment is given the very same Bundle instance as the suggestion fragment.
		resultFragment.setArguments(suggest_args);

		currentFragment = suggestFragment;

		suggestFragment.setHistoryListener(new SearchFragment.OnHistoryClickListener() {
			@Override
			public void onHistoryClick(String data) {
				// setText fires onTextChanged, which clears searchPerformed, so performSearch must
				// run after it to leave the flag true.
				searchInput.setText(data);
				searchInput.setSelection(searchInput.getText().length());
				performSearch(data);
			}
		});

		// Both fragments share one container and are only hidden or shown afterwards, never
		// replaced, so each keeps its state between switches.
		ft.add(R.id.flFragment, suggestFragment);

		ft.add(R.id.flFragment, resultFragment);

		ft.hide(resultFragment);

		ft.commit();

		// Registered here and removed in onDestroy; it runs on every layout pass of the window.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AnalysisUtil.addEvent("SearchColumClick");
				}

			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Single quotes are ignored, so text made only of quotes such as "''" hides the
				// clear button. Any edit resets searchPerformed.
				if (!TextUtils.isEmpty(stripQuotes(s))) {
					clearButton.setVisibility(View.VISIBLE);
				}else {
					clearButton.setVisibility(View.GONE);
				}
				searchPerformed = false;
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent kv) {
				boolean handled = false;
				// The search action strips quotes and spaces, then searches and returns false.
				// Other events carrying the Enter key return true and are consumed without
				// searching.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					AnalysisUtil.addEvent("SearchButtonClick");
					performSearch(searchInput.getText().toString().trim().replaceAll("'",""));
					handled = false;
				}else if (kv != null && kv.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					handled = true;
				}

				return handled;
			}
		});

		Handler handle = new Handler();
		// The keyboard is opened 500 ms after initView rather than at once.
		handle.postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewUtil.openKeyboard(searchInput);
			}
		}, 500);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	public void onBackPressed() {
		// A first back press after a search clears the text, which resets searchPerformed, and
		// shows the suggestions again; a second press closes the screen.
		if(searchPerformed){
			searchInput.setText("");
			showFragment(suggestFragment);
		}else {
			ViewUtil.closeKeyboard(this);
			finish();
		}
	}

	/**
	 * Empty text skips the result fragment but still sets searchPerformed and closes the keyboard,
	 * so the next back press clears the box and shows suggestions instead of finishing.
	 */
	private void performSearch(String data) {
		if(!TextUtils.isEmpty(data)) {
			showFragment(resultFragment);
			resultFragment.search(data);
			suggestFragment.refreshHistory();
		}

		searchPerformed = true ;
		ViewUtil.closeKeyboard(this);
	}

	// 快速切换 Fragment
	private void showFragment(Fragment f) {
		// Both fragments are hidden first and then only the requested one is shown, with fade
		// animations; an argument that is neither fragment leaves both hidden. currentFragment
		// records the visible one.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		ft.hide(resultFragment);
		ft.hide(suggestFragment);

		if (f == resultFragment) {
			ft.show(resultFragment);

			currentFragment = resultFragment;

		}
		else if (f == suggestFragment) {
			ft.show(suggestFragment);

			currentFragment = suggestFragment;
		}

		ft.commit();
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.fBack:
				// Same two-step behaviour as onBackPressed: clear and show suggestions after a
				// search, otherwise close the keyboard and finish.
				if(searchPerformed){
					searchInput.setText("");
					showFragment(suggestFragment);
				}else {
					ViewUtil.closeKeyboard(this);
					finish();
				}
				break;

			case R.id.fClear:
				// Clearing the text also resets searchPerformed through the text watcher.
				searchInput.setText("");
				showFragment(suggestFragment);
				break;
		}
		// Runs after every click, whichever branch was taken.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * removeOnGlobalLayoutListener exists only from API 16, hence the annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清除多余的搜索记录
		DatabaseManager.getInstance().trimSearchRecords(searchType, isHRHB);

		ViewUtil.closeKeyboard(this);

		getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
	}

	/**
	 * Removes every single quote. The result is used only to decide the clear button's visibility.
	 */
	private CharSequence stripQuotes(CharSequence data){
		return data.toString().replaceAll("'","");
	}

	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The cursor is shown only while the keyboard has height. The placeholder takes the
			// same height, so a height of 0 collapses it.
			int keyboardHeight = ViewUtil.getKeyBoardHeight(SearchActivity.this);

			searchInput.setCursorVisible(keyboardHeight > 0);

			ViewGroup.LayoutParams layoutParams = keyboardPlaceholder.getLayoutParams();
			layoutParams.height = keyboardHeight;
			keyboardPlaceholder.setLayoutParams(layoutParams);
		}
	};
}
