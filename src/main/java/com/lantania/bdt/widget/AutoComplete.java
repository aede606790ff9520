/*
 * Email input with domain suggestions. On each text change while focused, it pairs the typed local
 * part with every entry in a fixed suffix list and shows the dropdown. The adapter's filter hands
 * back the whole list unchanged, so the built-in filtering never hides entries. After each
 * refresh, the dropdown's ListView is reached through reflection so that scrolling it closes the
 * soft keyboard. The styling setters only store values that getView reads when it creates a row.
 */
package com.lantania.bdt.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ViewUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Suggestions appear in this array's order, one per suffix, so the list always has as many
     * rows as entries here when text is present.
     */
    private static final String[] emailSuffixes = {"@126.com", "@163.com", "@qq.com", "@sina.com", "@hotmail.com", "@gmail.com",
            "@188.com", "@21cn.com", "@sohu.com", "@yahoo.com.cn", "@tom.com", "@etang.com", "@eyou.com",
            "@56.com", "@x.cn", "@chinaren.com", "@sogou.com", "@citiz.com", /* 国内 */
            "@msn.com", "@yahoo.com", "@aim.com", "@aol.com", "@mail.com", "@walla.com", "@inbox.com",/* 国外 */
            "@hongkong.com", "@ctimail.com", "@hknet.com", "@netvigator.com", "@mail.hk.com", "@swe.com.hk",/* 香港 */
            "@SEED.NET.TW", "@TOPMARKEPLG.COM.TW", "@PCHOME.COM.TW"/* 台湾 */};

    /**
     * Applied to the field itself once in initView and to every new row, so setMGravity later
     * changes only rows built afterwards.
     */
    private int gravity = Gravity.LEFT;

    /**
     * textColor, textSize and verticalPadding stay 0 until their setters run and are read only
     * when getView creates a new row; textSize is used in pixels.
     */
    private int textColor;
    private float textSize;
    private float verticalPadding;

    /**
     * Assigned after initView returns; it is read only when the dropdown list scrolls, by which
     * time it is set, and it must be an Activity for the cast there.
     */
    private Context context;

    public AutoComplete(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {
        setDropDownBackgroundDrawable(context.getResources().getDrawable(2131099792));
        setDropDownWidth(ViewUtil.getScreenWidth(context));
        setGravity(gravity);
        final SuggestionAdapter adapter = new SuggestionAdapter(context);
        setAdapter(adapter);
        addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {
                // Changes made while the view is unfocused, such as a programmatic setText, leave
                // the suggestions untouched.
                if (!hasFocus()) {
                    return;
                }
                String content = arg0.toString();
                // The list is rebuilt from scratch on each change; with empty text it stays empty,
                // but showDropDown still runs below.
                adapter.suggestions.clear();
                if (content.length() > 0) {
                    for (int i = 0; i < emailSuffixes.length; i++) {
                        if (content.contains("@")) {
                            adapter.suggestions
                                    .add(content.substring(0, content.indexOf("@"))
                                            + emailSuffixes[i]);
                        } else {
                            adapter.suggestions.add(content + emailSuffixes[i]);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                showDropDown();
                // Runs after showDropDown so the popup has created its ListView; the scroll
                // listener is replaced on every text change.
                getLockScreenDrawable();
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
            public void onTextChanged(CharSequence c, int i, int j, int k) {

            }
        });

        // Makes one typed character enough for the dropdown to be allowed to show.
        setThreshold(1);
    }

    /**
     * 通过反射替换掉默认的setOnScrollListener
     */
    public void getLockScreenDrawable() {
        ListPopupWindow popup = null;
        try {
            // Any reflection failure is only printed and leaves popup null, so the method returns
            // without changing anything.
            Class<?> clazz = Class.forName("android.widget.AutoCompleteTextView");
            Field field = clazz.getDeclaredField("mPopup");
            field.setAccessible(true);
            popup = (ListPopupWindow) field.get(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (popup == null) {
            return;
        }

        // The ListView can be null before the popup has been shown; in that case no listener is
        // set this time.
        ListView listView = popup.getListView();
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView arg0, int arg1, int arg2,
                                     int arg3) {
                }

                @Override
                public void onScrollStateChanged(AbsListView arg0, int arg1) {
                    // Every scroll state change, whether start, fling or stop, closes the
                    // keyboard.
                    ViewUtil.closeKeyboard((Activity)context);
                }
            });
        }
    }

    public void setMGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMTextColor(int color) {
        this.textColor = color;
    }

    public void setMTextSize(float size) {
        this.textSize = size;
    }

    public void setVerticalPadding(float padding) {
        this.verticalPadding = padding;
    }

    /**
     * Adapter backed by a list the outer text watcher fills directly; it has no data source of its
     * own.
     */
    class SuggestionAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private List<String> suggestions;
        private SuggestionFilter suggestionFilter;

        SuggestionAdapter(Context context) {
            this.context = context;
            suggestions = new ArrayList<String>();
        }

        private class SuggestionFilter extends Filter {
            /**
             * The constraint is ignored: the whole current list is returned, so
             * AutoCompleteTextView shows every built suggestion.
             */
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (suggestions == null) {
                    suggestions = new ArrayList<String>();
                }
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // An empty result invalidates the data set instead of just refreshing it.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        public int getCount() {
            return suggestions == null ? 0 : suggestions.size();
        }

        public Filter getFilter() {
            if (suggestionFilter == null) {
                suggestionFilter = new SuggestionFilter();
            }
            return suggestionFilter;
        }

        public Object getItem(final int position) {
            return suggestions == null ? null : suggestions.get(position);
        }

        public long getItemId(final int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            final ViewGroup parent) {
            // Styling is applied only when a row is first created; reused rows keep the values
            // they were built with and get only new text.
            if (convertView == null) {
                TextView textView = new TextView(context);
                convertView = textView;
                textView.setWidth(ViewUtil.getScreenWidth(context));
                // Example: verticalPadding 20 splits into DipUtil.dip2px(10) at top and bottom,
                // with DipUtil.dip2px(10) at each side.
                textView.setPadding(DipUtil.dip2px(10), (int)DipUtil.dip2px((verticalPadding / 2)), DipUtil.dip2px(10), (int)DipUtil.dip2px((verticalPadding / 2)));
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(gravity);
            }
            ((TextView) convertView).setText(suggestions.get(position));
            return convertView;
        }
    }
}
