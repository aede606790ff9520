/*
 * Arranges item views by child count: one to three side by side in one row, exactly five as a wide
 * and narrow top row over three equal cells, and any other count as a two-column grid. onMeasure
 * picks each child's maximum width and the row count, each row at most itemHeight tall, and
 * onLayout places children from those measured sizes, so both must take the same branch for a
 * given count. Items come from ItemHolder, which inflates the item layout and exposes its label.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.util.DipUtil;

/**
 *
 * description 学习中心布局
 */

public class StudyCenterLayout extends ViewGroup {

    int horizontalGap = DipUtil.dip2px(10);
    int verticalGap = DipUtil.dip2px(10);
    /**
     * Height budget per row: each child is measured AT_MOST this, and the view's total height is
     * computed from it rather than from the children.
     */
    int itemHeight = DipUtil.dip2px(88);

    public StudyCenterLayout(Context context) {
        super(context);
    }

    public StudyCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(ItemHolder viewHolder) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(viewHolder.rootView, layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int childCount = getChildCount();

        // Single row example: width 700, no padding, gap 10, three children: each gets (700 − 20)
        // / 3 = 226 and they start at x 0, 236 and 472.
        if (childCount > 0 && childCount < 4) {
            //布局所有子view
            int childWidth = (width - getPaddingLeft() - getPaddingRight()
                    - horizontalGap * (childCount - 1)) / childCount;
            View preChildView = null;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (preChildView != null) {
                    child.layout(preChildView.getRight() + horizontalGap, 0,
                            preChildView.getRight() + horizontalGap + childWidth,
                            child.getMeasuredHeight());
                } else {
                    //第一个view
                    child.layout(getPaddingLeft(), 0, getPaddingLeft() + childWidth, child.getMeasuredHeight());
                }
                preChildView = child;
            }
        } else if (childCount == 5) {
            View child1 = getChildAt(0);
            View child2 = getChildAt(1);
            int child1Width = child1.getMeasuredWidth();
            child1.layout(0, 0, child1.getMeasuredWidth(), child1.getMeasuredHeight());
            // The second child stretches to the view's right edge whatever its measured width.
            child2.layout(horizontalGap + child1.getMeasuredWidth(), 0, width,
                    child2.getMeasuredHeight());

            View child3 = getChildAt(2);
            View child4 = getChildAt(3);
            View child5 = getChildAt(4);
            child3.layout(0, verticalGap + child1.getMeasuredHeight(), child3.getMeasuredWidth(),
                    child1.getMeasuredHeight() + child3.getMeasuredHeight() + verticalGap);
            child4.layout(horizontalGap + child3.getMeasuredWidth(),
                    verticalGap + child1.getMeasuredHeight(),
                    child3.getMeasuredWidth() + child4.getMeasuredWidth() + horizontalGap,
                    child1.getMeasuredHeight() + child4.getMeasuredHeight() + verticalGap);
            child5.layout(horizontalGap * 2 + child3.getMeasuredWidth() + child4.getMeasuredWidth(),
                    verticalGap + child1.getMeasuredHeight(),
                    child3.getMeasuredWidth() + child4.getMeasuredWidth() + child5.getMeasuredWidth()
                            + horizontalGap * 2,
                    child1.getMeasuredHeight() + child5.getMeasuredHeight() + verticalGap);
        } else {
            // Children alternate columns and the row advances after each right-column child, so
            // child i lands in row i / 2. Example: width 700, no padding, gap 10: columns are 345
            // wide, at x 0 and 355.
            int childWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalGap) / 2;
            int row = 0; //行数
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (i % 2 == 0) {
                    //第一列
                    if (row == 0) {
                        //第一行
                        child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + childWidth,
                                child.getMeasuredHeight() + getPaddingTop());
                    } else {
                        // Top = paddingTop + (h + gap) × row, using this child's own measured
                        // height: row 2 with h 200 and gap 10 starts 420 below the padding.
                        child.layout(getPaddingLeft(), getPaddingTop() + (child.getMeasuredHeight()
                                        + verticalGap) * row,
                                getPaddingLeft() + childWidth,
                                getPaddingTop() + (row + 1) * child.getMeasuredHeight()
                                        + verticalGap * row);
                    }
                } else {
                    //第二列
                    if (row == 0) {
                        //第一行
                        child.layout(getPaddingLeft() + childWidth + horizontalGap, getPaddingTop(),
                                getPaddingLeft() + childWidth * 2 + horizontalGap,
                                child.getMeasuredHeight() + getPaddingTop());
                    } else {
                        child.layout(getPaddingLeft() + childWidth + horizontalGap,
                                getPaddingTop() + (child.getMeasuredHeight() + verticalGap) * row,
                                getPaddingLeft() + childWidth * 2 + horizontalGap,
                                getPaddingTop() + (row + 1) * child.getMeasuredHeight()
                                        + verticalGap * row);
                    }
                    row += 1;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int rowCount = 0;//行数
        int childWidth = 0;
        int maxCol = childCount - 1;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // One to three children share one row; four, six or more use the grid with rowCount =
        // ceil(count / 2), so 7 children give 3 + 1 = 4 rows.
        if (childCount != 0 && childCount < 4) {
            childWidth = (width - getPaddingLeft() - getPaddingRight() - maxCol * horizontalGap)
                    / childCount;
            rowCount = 1;
        } else if (childCount == 5) {
            rowCount = 2;
        } else {
            //计算每个孩子的宽度
            childWidth = (width - getPaddingLeft() - getPaddingRight() - horizontalGap) / 2;
            //计算有多少行
            rowCount = childCount / 2 + childCount % 2;
        }
        if (childCount != 5) {
            measureChildren(
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST)
            );
        } else {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                int childW = 0;
                if (i == 0) {
                    // With width 700 and gap 10: (680 / 3) × 2 + 10 = 226 × 2 + 10 = 462, the same
                    // as two bottom cells plus the gap between them, so the first child's edge
                    // lines up with the fourth child's.
                    childW = (width - horizontalGap * 2) / 3 * 2 + horizontalGap;
                } else if (i == 1) {
                    // Relies on child 0 having been measured in the previous iteration, so the
                    // loop order matters; with the numbers above it is 700 − 462 − 10 = 228 when
                    // child 0 takes its full width.
                    childW = width - getChildAt(0).getMeasuredWidth() - horizontalGap;
                } else {
                    childW = (width - horizontalGap * 2) / 3;
                }
                childView.measure(
                        MeasureSpec.makeMeasureSpec(childW, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.AT_MOST));
            }
        }
        // Height is rows × itemHeight plus the gaps between rows and the vertical padding: 2 rows
        // of 200 with a 20 gap give 420 plus padding.
        setMeasuredDimension(
                View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                itemHeight * rowCount + (rowCount - 1) * verticalGap + getPaddingTop()
                        + getPaddingBottom()
        );
    }

    public static class ItemHolder {

        public View rootView;
        public TextView label;

        /**
         * Inflated without attaching, so addItem can add rootView with its own layout params.
         */
        public ItemHolder(Context context, ViewGroup viewGroup) {
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.item_study_center_layout, viewGroup, false);
            label = rootView.findViewById(R.id.tv_label);
        }
    }
}
