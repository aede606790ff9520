/*
 * Renders one product field as a collapsible grid of selectable options and tracks which option is
 * chosen. bindElement builds rows of columnCount cells from the element's list and highlights the
 * cell whose code equals the default value; the header opens and closes the grid. Clicking a
 * different cell moves the highlight, stores its code in currentValue, shows its name and notifies
 * the listener. refresh restores the default. Cells are kept in itemHolders keyed by list
 * position, and that same position is what selectedIndex holds.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.util.List;

public class CheckHolder extends ProductFieldHolder implements View.OnClickListener {

	/**
	 * One option cell. Its TextView carries this holder as its tag, so the shared onClick can
	 * recover the code, name and index. Zero width with weight 1 splits each row evenly.
	 */
	private static class ItemHolder {

		public Context context;

		public TextView textView;

		public String code;

		public String name;

		public boolean selected = false;

		public int index = 0;

		public ItemHolder(Context context) {
			this.context = context;
			textView = new TextView(context);
			textView.setTag(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			lp.leftMargin = DipUtil.dip2px(10);
			lp.rightMargin = DipUtil.dip2px(10);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(lp);
			textView.setTextSize(14);
			textView.setTextColor(context.getResources().getColor(R.color.text_dark));
			textView.setBackgroundResource(R.drawable.item_normal_background);
		}

		/**
		 * Switches between the red selected style and the normal style. It does not touch other
		 * cells, so callers must clear the previous one themselves.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
			if (selected) {
				textView.setTextColor(context.getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.bdt_red_rectangle_button);
			} else {
				textView.setTextColor(context.getResources().getColor(R.color.text_dark));
				textView.setBackgroundResource(R.drawable.item_normal_background);
			}
		}

	}

	public interface OnItemSelectListener {
		public void onItemSelected(int which);
	}

	public View rootView;

	private RelativeLayout headerLayout;

	private LinearLayout optionsLayout;

	private ImageView arrowIcon;

	/**
	 * Cells per row. Change it with setColumnCount before bindElement, since rows and indices are
	 * computed from it there.
	 */
	private int columnCount = 4;

	private Context context;

	private List<DTOProductSelectItem> selectItems;

	/**
	 * Keys are list positions 0..n-1 with no gaps, which refresh relies on when it reads entries
	 * by loop counter.
	 */
	private SparseArray<ItemHolder> itemHolders = new SparseArray<>();

	private OnItemSelectListener listener;

	private boolean expanded = false;

	/**
	 * -1 means no cell is selected.
	 */
	private int selectedIndex = -1;

	public CheckHolder(Context context, final String code, final String label) {
		this.context = context;
		this.code = code;
		this.label = label;
		rootView = LayoutInflater.from(context).inflate(R.layout.bdt_fragment_product_check, null);
		titleView = rootView.findViewById(R.id.txt_title);
		valueView = rootView.findViewById(R.id.txt_value);
		arrowIcon = rootView.findViewById(R.id.iv_arrow);
		optionsLayout = rootView.findViewById(R.id.layout_options);
		headerLayout = rootView.findViewById(R.id.layout_header);
		// Toggles the grid and swaps the arrow; disable removes this listener, so a disabled field
		// cannot open.
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (expanded) {
					optionsLayout.setVisibility(View.GONE);
					arrowIcon.setImageResource(R.drawable.bdt_new_arrow_right_angle);
				} else {
					optionsLayout.setVisibility(View.VISIBLE);
					arrowIcon.setImageResource(R.drawable.bdt_new_arrow_down_red);
				}
				expanded = !expanded;
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * 添加一行选项
	 *
	 * @param rowIndex
	 */
	private void addOptionRow(int rowIndex, String defaultValue) {

		// Builds a full row in which cell x of row r maps to list index r*columnCount + x; with 4
		// columns, row 2 holds indices 8 to 11. A cell whose code equals defaultValue is
		// highlighted and becomes selectedIndex, so defaultValue must not be null.
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rowparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DipUtil.dip2px(34));
		rowparams.bottomMargin = DipUtil.dip2px(10);
		rowLayout.setLayoutParams(rowparams);

		for (int x = 0; x < columnCount; x++) {

			int index = rowIndex * columnCount + x;

			DTOProductSelectItem selectItem = selectItems.get(index);

			ItemHolder itemHolder = new ItemHolder(context);
			itemHolder.textView.setText(selectItem.detail_name);
			itemHolder.code = selectItem.detail_code;
			itemHolder.name = selectItem.detail_name;
			
			
			if(defaultValue.equals(itemHolder.code)){
				itemHolder.setSelected(true);
				this.selectedIndex = index;
			}
			

			itemHolder.index = index;
			itemHolders.put(index, itemHolder);
			itemHolder.textView.setOnClickListener(this);

			rowLayout.addView(itemHolder.textView);
		}

		optionsLayout.addView(rowLayout);

	}

	@Override
	public void refresh() {
		// Returns to the bound default: it clears the current highlight first, then highlights the
		// cell whose code equals defaultValue.
		this.currentValue = defaultValue;
		if (this.selectedIndex != -1) {
			ItemHolder itemHolder = itemHolders.get(this.selectedIndex);
			itemHolder.setSelected(false);
			this.selectedIndex = -1;
		}
		for (int i = 0; i < itemHolders.size(); i++) {
			ItemHolder itemHolder = itemHolders.get(i);
			// If no code matches, the old highlight is cleared, the value text is kept and
			// selectedIndex stays -1.
			if (this.currentValue.equals(itemHolder.code)) {
				this.selectedIndex = itemHolder.index;
				valueView.setText(itemHolder.name);
				itemHolder.setSelected(true);
			}
		}
	}

	public void disable() {
		headerLayout.setOnClickListener(null);
		valueView.setTextColor(context.getResources().getColor(R.color.invalid_text));
		arrowIcon.setVisibility(View.GONE);
	}

	/**
	 * The row count is the list size divided by columnCount, rounded up. For example, 10 items in
	 * 4 columns give 2 full rows plus a last row of 2 cells and 2 blank spacers, so the last row's
	 * cells keep the same width. A null list or a list with a single option disables the field; an
	 * empty list builds no rows and stays enabled. element.defaultvalue must be non-null because
	 * it is compared with equals.
	 */
	public void bindElement(DTOProductElement element) {
		titleView.setText(element.pmname);
		valueView.setText(element.defaultCaption);

		this.defaultCaption = element.defaultCaption;
		this.defaultValue = element.defaultvalue;

		this.selectItems = element.selectdatalist;
		this.currentValue = element.defaultvalue;

		if (element.selectdatalist != null) {

			int size = element.selectdatalist.size();

			int row = size / columnCount;

			int remind = size % columnCount;

			if (remind != 0) {
				row++;
			}

			for (int i = 0; i < row; i++) {

				if (i == row - 1) {

					if (remind == 0) {
						addOptionRow(i, element.defaultvalue);
					} else {
						LinearLayout rowLayout = new LinearLayout(context);
						rowLayout.setOrientation(LinearLayout.HORIZONTAL);
						LinearLayout.LayoutParams rowparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DipUtil.dip2px(34));
						rowparams.bottomMargin = DipUtil.dip2px(10);
						rowLayout.setLayoutParams(rowparams);

						for (int x = 0; x < remind; x++) {

							int index = i * columnCount + x;

							DTOProductSelectItem selectItem = selectItems.get(index);

							ItemHolder itemHolder = new ItemHolder(context);

							itemHolder.textView.setText(selectItem.detail_name);
							itemHolder.code = selectItem.detail_code;
							itemHolder.name = selectItem.detail_name;

							if(element.defaultvalue.equals(itemHolder.code)){
								selectedIndex = index;
								itemHolder.setSelected(true);
							}
							
							itemHolder.index = index;
							itemHolder.textView.setOnClickListener(this);
							itemHolders.put(index, itemHolder);
							rowLayout.addView(itemHolder.textView);
						}

						int count = columnCount - remind;
						for (int j = 0; j < count; j++) {
							View spaceView = new View(context);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
							lp.weight = 1;
							lp.leftMargin = DipUtil.dip2px(10);
							lp.rightMargin = DipUtil.dip2px(10);
							spaceView.setLayoutParams(lp);
							rowLayout.addView(spaceView);
						}

						optionsLayout.addView(rowLayout);
					}

				} else {
					addOptionRow(i, element.defaultvalue);
				}
			}

			if (selectItems.size() == 1) {
				disable();
			}

		} else {
			disable();
		}
	}

	public void setColumnCount(int count) {
		this.columnCount = count;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener receives the list index, and by then currentValue and the shown name have
	 * already been updated.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {

		// 重复点击当前选中项，则收缩下拉
		ItemHolder itemHolder = (ItemHolder) v.getTag();
		if (selectedIndex == itemHolder.index) {
			optionsLayout.setVisibility(View.GONE);
			arrowIcon.setImageResource(R.drawable.bdt_new_arrow_right_angle);
			expanded = false;
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// 否则，将新点击项选为当前项，并移除旧项的选中状态
		itemHolder.setSelected(true);
		this.currentValue = itemHolder.code;
		valueView.setText(itemHolder.name);
		
		// The new cell is highlighted before the old one is cleared; when selectedIndex is -1
		// there is nothing to clear.
		if(selectedIndex!=-1){
			ItemHolder oldHolder = itemHolders.get(selectedIndex);
			oldHolder.setSelected(false);
		}

		this.selectedIndex = itemHolder.index;
		if (this.listener != null) {
			this.listener.onItemSelected(this.selectedIndex);
		}

		// Choosing any option collapses the grid and resets the arrow.
		optionsLayout.setVisibility(View.GONE);
		arrowIcon.setImageResource(R.drawable.bdt_new_arrow_right_angle);
		expanded = false;
		SensorsDataAutoTrackHelper.trackViewOnClick(v);

	}

}
