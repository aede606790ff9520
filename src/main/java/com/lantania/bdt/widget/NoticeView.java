/*
 * A ViewFlipper that turns a list of notices into single-line TextViews and cycles through them
 * with an upward slide. It flips only when there is more than one notice. Each TextView reports
 * its own notice and index to the click listener.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lantania.bdt.result.HomeNoticeBean;

import java.util.List;

/**
 * 首页公告：多条公告逐条向上滚动显示，点击回调当前这条
 */
public class NoticeView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private OnNoticeClickListener noticeClickListener;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The interval between flips is in milliseconds, so notices change every 3 seconds.
        setFlipInterval(FLIP_INTERVAL);
        // 下一条从下方进入，当前条向上移出
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // The incoming view starts one of its own heights below and slides to 0, while the
        // outgoing view slides from 0 to one height above. With equal durations, both move up
        // together.
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNoticeClickListener(OnNoticeClickListener noticeClickListener) {
        this.noticeClickListener = noticeClickListener;
    }

    /**
     * 设置公告列表，多于一条时自动滚动
     */
    public void setNotices(final List<HomeNoticeBean> notices) {
        // Stopping and clearing first makes a repeated call replace the notices rather than append
        // to them, and display starts again from the first notice.
        stopFlipping();
        removeAllViews();
        // notices must not be null, and an empty list leaves the view blank.
        for (int i = 0; i < notices.size(); i++) {
            final HomeNoticeBean bean = notices.get(i);
            // bean and index are captured per view, so a click reports the notice on that
            // TextView, not the flipper's current position.
            final int index = i;
            TextView textView = new TextView(getContext());
            textView.setText(bean.getContent());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noticeClickListener != null) {
                        noticeClickListener.onNoticeClick(v, bean, index);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single notice is shown without flipping.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(View view, HomeNoticeBean bean, int index);
    }
}
