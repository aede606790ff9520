/*
 * Builds a reusable title bar. The constructor reads styled XML attributes into fields, inflates a
 * child layout into this RelativeLayout, and applies those fields to the back icon, title, left
 * text, right text, right image and close icon. It then wires each clickable child to a listener
 * slot. Each click handler reads its listener field at click time, so callers may set or replace
 * listeners at any point after construction. The public setters change the child views directly,
 * so they take effect at once but rely on construction having finished.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;

public class BDTTitleView extends RelativeLayout {
    /**
     * The fields from backViewVisible down to rightImageRes hold values read in readAttributes.
     * initViews applies them once, and the later setters change the views rather than these
     * fields.
     */
    private boolean backViewVisible;
    private int backImageRes;
    private float titleTextSize;
    private String titleString;
    private String leftString;
    private String rightString;
    private int titleTextColor;
    private int rightTextColor;
    private float rightTextSize;
    private int titleStyle;
    private int titleMaxWidth;
    private int backgroundColor;
    private boolean rightTextVisible;
    private boolean rightImageVisible;
    private boolean leftTextVisible;
    private int rightImageRes;
    /**
     * Child views located by id in the inflated layout; initViews assigns them during
     * construction.
     */
    private RelativeLayout titleLayout;
    private ImageView backView;
    private TextView titleTextView;
    private TextView leftTextView;
    private View statusBarView;
    private TextView rightTextView;
    private ImageView titleCloseView;
    private ImageView rightImageView;
    /**
     * Listener slots filled by the setOnClick methods; while a slot is null, the matching click
     * does nothing.
     */
    private BackClickListener backListener;
    private TitleRightListener rightListener;
    private TitleCloseListener titleCloseListener;
    private TitleLeftListener leftListener;

    public BDTTitleView(Context context) {
        this(context, null);
    }

    public BDTTitleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Attributes must be read before the views are built, because initViews copies the fields into
     * the children. initListeners then calls initViews itself before attaching click handlers to
     * the views it creates.
     */
    public BDTTitleView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
        initListeners(context);
    }

    // read attrs from xml
    private void readAttributes(Context context, AttributeSet attributeSet) {

        // The indices passed to the getters are positions within the R.styleable.BDTTitleView
        // array, so they must follow that array's entry order. When an attribute is absent, the
        // second argument supplies the default.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BDTTitleView);
        this.backgroundColor = typedArray.getColor(0, context.getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.white));
        this.backViewVisible = typedArray.getBoolean(1, true);
        // getDimension returns pixels, which is why initViews later sets text sizes with
        // COMPLEX_UNIT_PX.
        this.titleTextSize = typedArray.getDimension(14, context.getResources().getDimension(2131165598));
        this.titleString = typedArray.getString(7);
        this.titleTextColor = typedArray.getColor(8, context.getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.black));
        this.rightTextVisible = typedArray.getBoolean(4, false);
        this.rightString = typedArray.getString(11);
        this.rightTextSize = typedArray.getDimension(13, context.getResources().getDimension(2131165597));
        this.rightTextColor = typedArray.getColor(12, context.getResources().getColor(com.tencent.qcloud.xiaoshipin.R.color.black));
        this.titleStyle = typedArray.getInt(9, 1);
        // Without the attribute the default is Integer.MAX_VALUE, so setMaxWidth puts no practical
        // cap on the title width.
        this.titleMaxWidth = (int) typedArray.getDimension(10, Integer.MAX_VALUE);
        this.rightImageVisible = typedArray.getBoolean(3, false);
        this.rightImageRes = typedArray.getResourceId(6, 2131231736);
        this.backImageRes = typedArray.getResourceId(5, 2131231325);
        this.leftTextVisible = typedArray.getBoolean(2, false);
        // Every value has already been copied into fields, so the TypedArray can be released here.
        typedArray.recycle();
    }

    //init UI
    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(2131493495, this);
        this.setBackgroundColor(this.backgroundColor);
        titleLayout = findViewById(R.id.titleLayout);
        statusBarView = findViewById(R.id.statusBarView);
        // The status bar placeholder is hidden on every construction, and nothing in this class
        // makes it visible again.
        hideStatusBar();
        backView = findViewById(R.id.backView);
        backView.setImageResource(this.backImageRes);
        backView.setVisibility(backViewVisible ? View.VISIBLE : View.GONE);
        titleCloseView = findViewById(R.id.mtitleCloseView);
        titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(this.titleString);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        titleTextView.setTextColor(this.titleTextColor);
        titleTextView.setMaxWidth(this.titleMaxWidth);
        rightTextView = findViewById(R.id.rightTextView);
        rightTextView.setText(this.rightString);
        rightTextView.setVisibility(rightTextVisible ? View.VISIBLE : View.GONE);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightTextView.setTextColor(this.rightTextColor);
        rightImageView = findViewById(R.id.rightImageView);
        rightImageView.setVisibility(this.rightImageVisible ? View.VISIBLE : View.GONE);
        rightImageView.setImageResource(this.rightImageRes);
        leftTextView = findViewById(R.id.leftTextView);
        leftTextView.setText(this.leftString);
        leftTextView.setVisibility(leftTextVisible ? View.VISIBLE : View.GONE);
        // The left text has no size or color attributes of its own and takes the right text's
        // values.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        leftTextView.setTextColor(this.rightTextColor);
    }

    /**
     * Returns whichever right-side view is currently visible, preferring the text over the image
     * when both show. Returns null when neither is visible, so callers must handle null.
     */
    public View getRightView() {
        if (rightTextView.getVisibility() == VISIBLE) {
            return rightTextView;
        }
        if (rightImageView.getVisibility() == VISIBLE) {
            return rightImageView;
        }
        return null;
    }

    /**
     * Reads the view's live visibility, so it reflects setBackViewVisible calls and not only the
     * XML attribute.
     */
    public boolean isBackViewVisible() {
        return backView.getVisibility() == VISIBLE;
    }

    public void hideStatusBar() {
        statusBarView.setVisibility(View.GONE);
    }

    public void setBackViewRes(int res) {
        backView.setImageResource(res);
    }

    public void setBackViewVisible(boolean visible) {
        backView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    public void setOnClickBackView(BackClickListener listener) {
        this.backListener = listener;
    }

    public void setOnClickTitleCloseView(TitleCloseListener listener) {
        this.titleCloseListener = listener;
    }

    public void setOnClickTitleLeftView(TitleLeftListener listener) {
        this.leftListener = listener;
    }

    public void setOnClickTitleRightView(TitleRightListener listener) {
        this.rightListener = listener;
    }

    public void setRightImageResource(int resId) {
        rightImageView.setImageResource(resId);
    }

    /**
     * Takes a raw View visibility constant (VISIBLE, INVISIBLE or GONE) rather than a boolean, so
     * INVISIBLE keeps the image's space in the layout.
     */
    public void setRightTitleIvVisible(int visibility) {
        rightImageView.setVisibility(visibility);

    }

    public void setTitleCloseVisible(boolean visible) {
        titleCloseView.setVisibility(visible ? View.VISIBLE : GONE);
    }

    // 设置外层布局背景
    public void setTitleLayBac(int layBac) {
        // Applies a drawable or color resource to the inner titleLayout child, separately from the
        // background color this view received from its attributes.
        titleLayout.setBackgroundResource(layBac);
    }

    public void setTitleText(CharSequence titleText) {
        titleTextView.setText(titleText);
    }

    public void setTitleTextLeft(CharSequence titleText) {
        leftTextView.setText(titleText);
    }

    public void setTitleTextLeftColor(int titleColor) {
        leftTextView.setTextColor(titleColor);
    }

    public void setTitleTextLeftSize(float titleSize) {
        // The size is in pixels, matching how initViews applies the attribute value.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setTitleTextLeftVisible(boolean visible) {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleTextRight(CharSequence titleText) {
        rightTextView.setText(titleText);
    }

    public void setTitleTextRightVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds the views first so that the fields used below are assigned. Each handler forwards to
     * its listener only when one is set. The right text and the right image both report through
     * the same rightListener, so onRightClick fires for either.
     */
    private void initListeners(Context context) {
        initViews(context);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        });
        rightImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
            }
        });
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onLeftClick();
                }
            }
        });
        titleCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleCloseListener != null) {
                    titleCloseListener.onCloseClick();
                }
            }
        });
    }

    /**
     * back button listener
     */
    public interface BackClickListener {
        void onBackClick();
    }

    /**
     * right button listener
     */
    public interface TitleRightListener {
        void onRightClick();
    }

    /**
     * close button listener
     */
    public interface TitleCloseListener {
        void onCloseClick();
    }

    /**
     * left text listener
     */
    public interface TitleLeftListener {
        void onLeftClick();
    }
}
