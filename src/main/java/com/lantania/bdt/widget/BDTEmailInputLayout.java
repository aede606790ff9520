/*
 * Wraps an email EditText with an optional title, a clear button and a list of completion
 * suggestions, each built by appending one fixed domain suffix to the typed local part. Each edit
 * rebuilds the adapter's list and shows or hides the list and the clear button. Losing focus saves
 * the full text in lastText, may display a shortened '...' form, and shows a toast when
 * IdcardUtils.isEmail rejects the address. attachToScrollView must be called before the field
 * gains or loses focus, because both focus branches use the ScrollView it supplies; its layout
 * listener sizes the list and scrolls it into view when the visible window shrinks. The Context
 * must be an Activity, because closing the keyboard casts it.
 */
package com.lantania.bdt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.IdcardUtils;
import com.lantania.bdt.util.ToastUtil;
import com.lantania.bdt.util.ViewUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;

public class BDTEmailInputLayout extends RelativeLayout {

    /**
     * Gravity constant derived from the XML gravity value in initAttributes; it is applied to the
     * input and to every suggestion row.
     */
    private int gravity;
    private int textColor;
    private float textSize;
    private String hint;
    private String title;
    private int hintColor;
    private boolean showTitle;
    /**
     * Longest text kept; afterTextChanged deletes anything past it. Defaults to 100.
     */
    private int maxLength;
    private ImageView clearButton;
    /**
     * Total vertical padding of a suggestion row; getView puts half above and half below.
     */
    private float suggestionPadding;

    private TextView titleView;
    public EditText emailInput;
    public ListViewForScrollView suggestionList;
    /**
     * Full text saved when focus is lost, so getText can return it while the field shows a
     * shortened '...' form; it is written back into the field on refocus.
     */
    private String lastText;
    private ScrollView scrollView;
    /**
     * Smallest list height in pixels that the layout code allows; when less room is left below the
     * input, the ScrollView is scrolled by the shortfall.
     */
    private int minListHeight = 300;
    /**
     * Stays -1 until the first visible-frame height is recorded while an anchor is active; later
     * heights are compared with it to detect the frame shrinking.
     */
    int lastScrollHeight = -1;
    /**
     * Holds anchorView while the input has focus and null otherwise; the touch and layout handlers
     * do nothing while it is null.
     */
    private View activeAnchor = null;
    private View anchorView = null;
    private int anchorHeight = 0;
    /**
     * Visible-frame height from the first global layout pass; later heights are subtracted from it
     * to get how much the window shrank.
     */
    private int fullScreenHeight = 0;
    /**
     * Extra scroll last applied so that the list keeps at least minListHeight.
     */
    int scrollOffset;

    private Context context;

    /**
     * 34 domain suffixes; each edit produces one suggestion per entry, in this order.
     */
    private static final String[] EMAIL_SUFFIXES = new String[]{
            "@126.com", "@163.com", "@qq.com",
            "@sina.com", "@hotmail.com", "@gmail.com",
            "@188.com", "@21cn.com", "@sohu.com",
            "@yahoo.com.cn", "@tom.com", "@etang.com",
            "@eyou.com", "@56.com", "@x.cn",
            "@chinaren.com", "@sogou.com", "@citiz.com",
            "@msn.com", "@yahoo.com", "@aim.com",
            "@aol.com", "@mail.com", "@walla.com",
            "@inbox.com", "@hongkong.com", "@ctimail.com",
            "@hknet.com", "@netvigator.com", "@mail.hk.com",
            "@swe.com.hk", "@SEED.NET.TW", "@TOPMARKEPLG.COM.TW",
            "@PCHOME.COM.TW"};

    public BDTEmailInputLayout(Context context) {
        this(context, null);
    }

    public BDTEmailInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before initView because initView applies the gravity, text size, hint
     * and title; context is stored afterwards, but it is only read inside listeners when events
     * fire.
     */
    public BDTEmailInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
        this.context = context;
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_email_input, this);
        titleView = (TextView)findViewById(R.id.title);
        emailInput = (EditText)findViewById(R.id.email_input);
        clearButton = (ImageView)findViewById(R.id.email_clear);
        suggestionList = (ListViewForScrollView) findViewById(R.id.suggestion_list);

        if (showTitle) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }

        emailInput.setGravity(gravity);
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        emailInput.setHint(this.hint);
        emailInput.setHintTextColor(hintColor);

        // Stays hidden until the text watcher or a focus gain sees non-empty text.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                emailInput.setText("");
                emailInput.findFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The text watcher below fills this adapter's list directly, so the list shows the
        // suggestions built from the latest edit.
        final EmailSuggestionAdapter adapter = new EmailSuggestionAdapter(context);

        suggestionList.setAdapter(adapter);

        suggestionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change in the suggestion list's scroll state closes the soft keyboard.
                ViewUtil.closeKeyboard((Activity) BDTEmailInputLayout.this.context);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides both the clear button and the list; any text shows them.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(GONE);
                    suggestionList.setVisibility(GONE);
                } else {
                    clearButton.setVisibility(VISIBLE);
                    suggestionList.setVisibility(VISIBLE);
                }

                // Deleting from the Editable fires the watchers again with the shorter text, and
                // this call then carries on with the truncated value as well.
                if(s.length() > maxLength) {
                    s.delete(maxLength, s.length());
                }

                String sText = s.toString();
                adapter.suggestions.clear();
                if(sText.length() > 0) {
                    for(int index = 0; index < EMAIL_SUFFIXES.length; index++) {
                        if(sText.contains("@")) {
                            adapter.suggestions.add(sText.substring(0, sText.indexOf("@")) + EMAIL_SUFFIXES[index]);
                        } else {
                            adapter.suggestions.add(sText + EMAIL_SUFFIXES[index]);
                        }

                    }
                }

                adapter.notifyDataSetChanged();
            }
        });

        emailInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    // Putting lastText back replaces any shortened form with the full address, and
                    // it fires the watcher, which rebuilds and shows the suggestions.
                    emailInput.setText(lastText);
                    activeAnchor = anchorView;

                    if(!TextUtils.isEmpty(emailInput.getText().toString())) {
                        clearButton.setVisibility(VISIBLE);
                    }

                    // Needs scrollView, which attachToScrollView sets. A touch down or move on the
                    // ScrollView closes the keyboard and hides the list; returning false lets the
                    // ScrollView still handle the touch.
                    scrollView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if(activeAnchor == null) {
                                return false;
                            }

                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE:
                                    ViewUtil.closeKeyboard((Activity) BDTEmailInputLayout.this.context);
                                    suggestionList.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    // Saved before the display is shortened below, so that getText and refocus see
                    // the full address.
                    lastText = emailInput.getText().toString();

                    if (!TextUtils.isEmpty(lastText)) {
                        // Estimates how many characters fit from the average character width,
                        // minus 3 for the '...'. Example: text 400 px wide with 20 characters
                        // averages 20 px each; in a 200 px field showNum is 200/20 - 3 = 7, so
                        // '...' is followed by the last 7 characters.
                        float strWidth = emailInput.getPaint().measureText(emailInput.getText().toString());
                        float inputWidth = emailInput.getWidth();
                        float average = strWidth / emailInput.getText().toString().length();
                        int showNum = (int) (inputWidth / average - 3);

                        if(strWidth > inputWidth) {
                            emailInput.setText("..." + lastText.substring(lastText.length() - showNum, lastText.length()));
                        }
                    }

                    // Clearing activeAnchor and the touch listener idles the layout and touch
                    // handlers until focus returns.
                    activeAnchor = null;
                    clearButton.setVisibility(View.GONE);
                    suggestionList.setVisibility(View.GONE);
                    scrollView.setOnTouchListener(null);

                    String string = lastText;
                    // Validation runs on the full saved text, not on the shortened display; an
                    // empty field shows no toast.
                    if(!TextUtils.isEmpty(string) && !IdcardUtils.isEmail(string)) {
                        ToastUtil.Toast(getContext(), "邮件地址格式不正确");
                    }
                }
            }
        });

        // If isCjkChar matches any character in the inserted range, the whole insertion becomes
        // empty, so pasting 'ab' plus a CJK ideograph inserts nothing; returning null accepts the
        // input unchanged.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                while(start < end) {
                    char input = source.charAt(start);
                    if(isCjkChar(input)) {
                        return "";
                    }
                    start++;
                }
                return null;
            }
        };

        emailInput.setFilters(new InputFilter[] {inputFilter});
    }

    /**
     * Reads the XML attributes into fields. The gravity attribute maps 1 (the default) to LEFT, 2
     * to RIGHT and any other value to CENTER.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BDTEmailInputLayout);
        showTitle = typedArray.getBoolean(R.styleable.BDTEmailInputLayout_showTitle, false);
        title = typedArray.getString(R.styleable.BDTEmailInputLayout_title);
        int iGravity = typedArray.getInt(R.styleable.BDTEmailInputLayout_android_gravity, 0x01);
        if(iGravity == 0x01) {
            gravity = Gravity.LEFT;
        } else if(iGravity == 0x02) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.CENTER;
        }

        textColor = typedArray.getColor(R.styleable.BDTEmailInputLayout_android_textColor, context.getResources().getColor(R.color.text_color));
        textSize = typedArray.getDimension(R.styleable.BDTEmailInputLayout_android_textSize, context.getResources().getDimension(R.dimen.default_text_size));
        maxLength = typedArray.getInt(R.styleable.BDTEmailInputLayout_maxLength, 100);
        hint = typedArray.getString(R.styleable.BDTEmailInputLayout_android_hint);
        hintColor = typedArray.getColor(R.styleable.BDTEmailInputLayout_hintColor, context.getResources().getColor(R.color.hint));
        suggestionPadding = typedArray.getDimension(R.styleable.BDTEmailInputLayout_suggestionPadding, 5);
        typedArray.recycle();
    }

    /**
     * Adapter over a plain string list that the outer text watcher edits in place; each row is a
     * single-line TextView styled from the outer layout's fields.
     */
    class EmailSuggestionAdapter extends BaseAdapter implements Filterable{

        private Context context;
        private List<String> suggestions;
        private SuggestionFilter filter;

        EmailSuggestionAdapter(Context context) {
            this.context = context;
            this.suggestions = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return suggestions == null ? 0 : suggestions.size();
        }

        @Override
        public Filter getFilter() {
            if(filter == null) {
                filter = new SuggestionFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int position) {
            return suggestions == null ? null : suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row keeps its styling and only gets new text. The click listener is set again
         * on each bind, so it captures the current position. A click writes the suggestion through
         * the outer setText, which fires the text watcher and makes the list visible again, so the
         * list must be hidden after that call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView textView;

            if(convertView == null) {
                textView = new TextView(context);
                textView.setWidth(ViewUtil.getScreenWidth(context));
                textView.setPadding(DipUtil.dip2px(10), DipUtil.dip2px(suggestionPadding / 2), DipUtil.dip2px(10), DipUtil.dip2px(suggestionPadding / 2));
                textView.setTextColor(textColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(gravity);
                textView.setSingleLine();
                // Long addresses are cut at the start, which keeps the domain visible.
                textView.setEllipsize(TextUtils.TruncateAt.START);
            } else {
                textView = (TextView) convertView;
            }

            textView.setText(suggestions.get(position));

            textView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    outerLayout().setText(suggestions.get(position));
                    ViewUtil.closeKeyboard((Activity) context);
                    suggestionList.setVisibility(GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            return textView;
        }

        /**
         * Ignores the constraint and reports the current suggestion list as it is; an empty list
         * invalidates the data set instead of just refreshing it.
         */
        private class SuggestionFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if(suggestions == null) {
                    suggestions = new ArrayList<>();
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        final BDTEmailInputLayout outerLayout() {
            return BDTEmailInputLayout.this;
        }
    }

    /**
     * Returns true for characters in the CJK ideograph blocks, and also for the general
     * punctuation, CJK symbols and halfwidth/fullwidth forms blocks, so the input filter rejects
     * fullwidth letters and symbols as well.
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock unicodeBlock = UnicodeBlock.of(c);
        if(unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * While the input is unfocused, returns the saved full text instead of a possibly shortened
     * display. While focused, or before any text has been saved, returns the field's current text.
     */
    public String getText() {
        if (!emailInput.hasFocus() && lastText != null) {
            return lastText;
        }
        return emailInput.getText().toString();
    }

    /**
     * Updating lastText as well keeps getText consistent while the input is unfocused; the cursor
     * is moved to the end.
     */
    public void setText(String text) {
        lastText = text;
        emailInput.setText(text);
        emailInput.setSelection(emailInput.getText().toString().length());
    }

    /**
     * anchorView must be a ViewGroup whose ancestors lead to the ScrollView, because the layout
     * handler walks its parent chain and casts each step to ViewGroup. anchorResizeLayout may be
     * null; its height is then not read, and anchorHeight keeps its last value, initially 0.
     */
    public void attachToScrollView(ScrollView scrollView, View anchorView, final View anchorResizeLayout) {
        this.anchorView = anchorView;
        this.scrollView = scrollView;
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first height measured is taken as the full height, and later layouts compare
                // against it.
                Rect r = new Rect();
                BDTEmailInputLayout.this.scrollView.getWindowVisibleDisplayFrame(r);
                final int thisScrollHeight = r.bottom - r.top;

                if(fullScreenHeight == 0) {
                    fullScreenHeight = thisScrollHeight;
                }

                if(activeAnchor == null) {
                    return;
                }

                // Goes on only for the first measurement while active, or when the visible height
                // has dropped below the previous one, as when the soft keyboard appears; otherwise
                // it records the new height and returns.
                if((lastScrollHeight != -1 && lastScrollHeight <= 0) || (lastScrollHeight != -1 && lastScrollHeight <= thisScrollHeight)) {
                    lastScrollHeight = thisScrollHeight;
                    return;
                }
                suggestionList.setVisibility(View.VISIBLE);

                int loc = 0;

                // loc becomes the input's bottom in ScrollView content coordinates: its bottom
                // inside its parent, plus the top of the anchor and of each ancestor below the
                // ScrollView.
                loc += emailInput.getBottom();

                ViewGroup parent =  (ViewGroup) activeAnchor;
                while(!(parent instanceof ScrollView)) {
                    loc += parent.getTop();
                    parent = (ViewGroup)parent.getParent();
                }

                final int location = loc;

                if (anchorResizeLayout != null) anchorHeight = anchorResizeLayout.getHeight();

                // Runs 100 ms later on a Handler of the calling thread and reads scrollY at that
                // time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: full height 1800, current 1000, location 900, scrollY 200,
                        // input top 20, toolbar 150. Then dd is 700, allHeight 870 and offset 130.
                        // The list height is max(300, 130) plus diffHeight 800, so 1100 when
                        // anchorHeight is 0. deltaMax is -170, so the view scrolls down 170 px.
                        int dd = location - BDTEmailInputLayout.this.scrollView.getScrollY();
                        int screenHeight = fullScreenHeight;
                        int newScreenHeight = thisScrollHeight;
                        int popHeight = context.getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
                        int allHeight = dd + emailInput.getTop() + popHeight;
                        int diffHeight = screenHeight - newScreenHeight;
                        int offset = newScreenHeight - allHeight;
                        int maxListHeight = Math.max(minListHeight, offset);

                        // The list's parent in the inflated layout must be a LinearLayout for this
                        // cast.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionList.getLayoutParams();;
                        
                        params.height = maxListHeight + diffHeight - anchorHeight;

                        suggestionList.setLayoutParams(params);

                        int deltaMax = (offset - minListHeight);
                        if (deltaMax < 0) {
                            scrollOffset = 0 - deltaMax;
                            BDTEmailInputLayout.this.scrollView.smoothScrollTo(0, BDTEmailInputLayout.this.scrollView.getScrollY() + scrollOffset);
                        }

                        // With empty input, the list is hidden again after sizing.
                        if(TextUtils.isEmpty(emailInput.getText())) suggestionList.setVisibility(View.GONE);
                    }
                }, 100);

                // Recorded so the next layout can tell whether the frame shrank further.
                lastScrollHeight = thisScrollHeight;
            }
        });
    }
}
