/*
 * Renders a multi-select product field as a list of tappable check rows. bindElement creates one
 * ItemHolder per select item, keyed by position, and checks those whose code appears in the
 * comma-separated default. A tap flips one row and rebuilds currentValue as the checked codes
 * joined by commas. refresh and setSelectedValues re-apply a comma-separated value to the existing
 * rows, and getSelectedValues and getSelectedElements read the checked rows back in list order.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOElement;
import com.lantania.bdt.dto.DTOProductElement;
import com.lantania.bdt.dto.DTOProductSelectItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MultiCheckHolder extends ProductFieldHolder implements View.OnClickListener {

    public View rootView;
    private Context context;
    private LinearLayout itemContainer;
    /**
     * Keys are 0 to n-1 in bind order, and the loops rely on this when they call get(i) for every
     * i below size().
     */
    private SparseArray<ItemHolder> itemHolders = new SparseArray<>();
    private boolean dirty = false;
    private List<DTOProductSelectItem> selectItems;
    private int checkedIndex = -1;

    @Override
    public void refresh() {

        // Drops taps made since the last bind and returns to defaultValue.
        this.currentValue = defaultValue;

        // Matching compares whole comma-separated codes, so code "1" is not present in "11,12".
        if(!TextUtils.isEmpty( currentValue)){
            for (int i = 0; i < itemHolders.size(); i++) {
                itemHolders.get(i).setChecked(false);
                if(containsCode(this.currentValue, itemHolders.get(i).value))
                    itemHolders.get(i).setChecked(true);
                else
                    itemHolders.get(i).setChecked(false);
            }
        }else{
            // With an empty default every row ends up unchecked.
            setSelectedValues(currentValue);
        }
    }

    public interface OnSelectionChangedListener {
        void onItemToggled(int index);
    }

    private OnSelectionChangedListener selectionListener;

    //多选框页面初始化（传入code和名字，标签默认没有要赋值一个空的textVIew过去）

    public MultiCheckHolder(Context context, String requestCode, String label) {
        this.context = context;
        this.code = requestCode;
        this.label = label;

        rootView = LayoutInflater.from(context).inflate(R.layout.component_element_multiselected, null);
        titleView = rootView.findViewById( R.id.multi_title);
        itemContainer = rootView.findViewById( R.id.items_container);
        // valueView is a new TextView that is not added to rootView here, so text set on it is not
        // displayed.
        valueView = new TextView(this.context);
    }

    public String getSelectedValues(){
        // Each checked code is appended with a trailing comma, and the last comma is removed if
        // any were added: codes 01 and 03 give "01,03", and no checks give "".
        StringBuffer values = new StringBuffer();
        for (int i = 0; i < itemHolders.size(); i++) {
            if(itemHolders.get(i).checked){
                values.append(itemHolders.get(i).value).append(",");
            }
        }
        if(!TextUtils.isEmpty(values.toString())) {
            values.delete(values.length() - 1, values.length());
        }
        return values.toString();
    }



    public ArrayList<DTOElement> getSelectedElements(){
        ArrayList<DTOElement> elements = new ArrayList<> ();
        for (int i = 0; i < itemHolders.size(); i++) {
            if(itemHolders.get(i).checked){
                DTOElement element = new DTOElement();
                element.value = (itemHolders.get(i).value);
                // The caption is read back from the row's label, which bindElement set from
                // detail_name.
                element.caption = itemHolders.get(i).labelText.getText().toString();
                elements.add(element);
            }
        }
        return elements;
    }
    //多选框初始化
    public void bindElement(DTOProductElement pElement){

        this.titleView.setText( pElement.pmname);
        this.defaultCaption = pElement.defaultCaption;
        this.defaultValue = pElement.defaultvalue;
        this.selectItems = pElement.selectdatalist;
        this.currentValue = pElement.defaultvalue;

        // A null list adds no rows and calls the onEmptyData hook, which does nothing here.
        if(selectItems != null){
            for (int i = 0; i < selectItems.size(); i++) {
                ItemHolder itemHolder = new ItemHolder(context);
                itemHolder.labelText.setText(pElement.pmname);
                itemHolder.index = i;
                itemHolder.labelText.setText(selectItems.get(i).detail_name);
                itemHolder.value = selectItems.get(i).detail_code;

                // An empty default leaves every row unchecked.
                if(!TextUtils.isEmpty(currentValue)){
                    if(containsCode(this.currentValue, selectItems.get(i).detail_code))
                        itemHolder.setChecked(true);
                    else
                        itemHolder.setChecked(false);
                }else {
                    itemHolder.setChecked(false);
                }
                // The tag holds the row index so onClick can find its holder in itemHolders.
                itemHolder.rootView.setTag(i);
                itemHolder.rootView.setOnClickListener(this);
                itemContainer.addView(itemHolder.rootView);
                itemHolders.put(i, itemHolder);
            }
        }else{
            onEmptyData();
        }
    }

    /**
     * 编辑设置值
     *
     * @param values 设置的值
     */
    public void setSelectedValues(String values){

        // Clearing first means codes missing from values end up unchecked, including when values
        // is empty.
        for (int j = 0; j < itemHolders.size(); j++) {
            itemHolders.get(j).setChecked(false);
        }
        // 如果该回显数据有值
        if(!TextUtils.isEmpty(values)){

            for (int i = 0; i < itemHolders.size(); i++) {
                //如果多选框的某个值在values字符串中有，那么设置该值选中
                if(containsCode(values, itemHolders.get(i).value))
                    itemHolders.get(i).setChecked(true);
                else
                    itemHolders.get(i).setChecked(false);
            }
        }
    }

    //监听方法
    public void setSelectionListener(OnSelectionChangedListener listener){
        this.selectionListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reads back the Integer index tag set in bindElement, flips that holder, and rebuilds
        // currentValue from all rows.
        int index = (Integer)v.getTag();
        ItemHolder itemHolder = itemHolders.get(index);
        itemHolder.setChecked(!itemHolder.checked);
        this.currentValue = getSelectedValues();

        // The listener gets only the index; it can call getSelectedValues for the new value.
        if(null != selectionListener)
            selectionListener.onItemToggled(index);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onEmptyData(){

    }

    /**
     * Each part is trimmed before an exact match, so "11, 12" still contains "12", and a null code
     * matches nothing. Callers check joined for emptiness first, since it is split directly.
     */
    private static boolean containsCode(String joined, String code){
        for (String part : joined.split(",")) {
            if(part.trim().equals(code))
                return true;
        }
        return false;
    }

    private static class ItemHolder{

        public View rootView;
        public TextView labelText;
        public ImageView iconView;
        /**
         * Kept in step with the icon by setChecked; the getters read this flag, not the icon.
         */
        public boolean checked = false;
        public int index = 0;
        public Context context;
        public String value;

        public ItemHolder(Context context){
            this.context = context;
            rootView = LayoutInflater.from(context).inflate(R.layout.item_checkbox, null);
            labelText = rootView.findViewById(R.id.label);
            iconView = rootView.findViewById(R.id.checkbox);
        }

        /**
         * A solid icon marks a checked row, an outline icon an unchecked one.
         */
        public void setChecked(boolean checked){
            this.checked = checked;
            if(checked){
                iconView.setImageResource(R.drawable.icon_small_circle_solid);
            }else{
                iconView.setImageResource(R.drawable.icon_small_circle_outline);
            }
        }

    }
}
