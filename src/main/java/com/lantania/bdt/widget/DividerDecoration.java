/*
 * Draws dividers between RecyclerView items. getItemOffsets reserves a gap after each item, and
 * onDraw paints a rectangle into that gap. Orientation 1 gives a gap below each item, with height,
 * padding and colour from setDividerStyle. Orientation 0 gives a fixed-width strip at each item's
 * right edge. For orientation 1, drawMode picks which children get a divider.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read by onDraw. -1 draws under every visible child but the last, 10002 draws under a middle
     * range, and any other value draws nothing.
     */
    private int drawMode = -1;
    /**
     * Stays zero until setDividerStyle runs, so a vertical list reserves and draws nothing before
     * that call.
     */
    private float dividerHeight;
    private int dividerWidth;
    private int orientation;
    private Paint paint;
    private float paddingEnd;
    private float paddingStart;

    public DividerDecoration(Context context, int orientation) {
        this.orientation = 1;
        this.dividerWidth = 1;
        this.orientation = orientation;
        // Any value other than 0 or 1 is rejected before the size and paint are set up.
        if (orientation != 1 && orientation != 0) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // The orientation-0 width is 1.0 converted through the display metrics and truncated to
        // int.
        this.dividerWidth = (int) TypedValue.applyDimension(1, 1.0f, context.getResources().getDisplayMetrics());
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setColor(-16776961);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private void drawByMode(Canvas canvas, RecyclerView recyclerView, int mode) {
        if (mode == -1) {
            drawVertical(canvas, recyclerView);
            return;
        }
        if (mode != 10002) {
            return;
        }
        int paddingLeft = recyclerView.getPaddingLeft();
        int measuredWidth = recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        // Skips the first child and the last two. With 5 children, only children 1 and 2 get a
        // divider.
        for (int i = 1; i < childCount - 2; i++) {
            View childAt = recyclerView.getChildAt(i);
            // The divider starts at the child's bottom plus its bottom margin. Example: bottom 200
            // with height 1.5 draws from 200 to 201, because the lower edge is truncated.
            float bottom = childAt.getBottom() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin;
            int dividerBottom = (int) (this.dividerHeight + bottom);
            // The left edge is the list's left padding plus paddingStart. The right edge is the
            // width minus the right padding, plus paddingEnd.
            canvas.drawRect(this.paddingStart + paddingLeft, bottom, this.paddingEnd + measuredWidth, dividerBottom, this.paint);
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int measuredHeight = recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int right = childAt.getRight() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).rightMargin;
            // Each strip starts at the child's right edge plus its right margin. It runs from the
            // top padding to the height minus the bottom padding.
            canvas.drawRect(right, paddingTop, this.dividerWidth + right, measuredHeight, this.paint);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int measuredWidth = recyclerView.getMeasuredWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        // Stops before the last visible child, so 5 children give 4 dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            float bottom = childAt.getBottom() + ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin;
            int dividerBottom = (int) (this.dividerHeight + bottom);
            canvas.drawRect(this.paddingStart + paddingLeft, bottom, this.paddingEnd + measuredWidth, dividerBottom, this.paint);
        }
    }

    public void setDividerStyle(float height, int color, float paddingStart, float paddingEnd) {
        // Has no effect for orientation 0, including the colour.
        if (this.orientation == 1) {
            this.dividerHeight = height;
            this.paddingStart = paddingStart;
            this.paddingEnd = paddingEnd;
            this.paint.setColor(color);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (this.orientation == 1) {
            // The gap is reserved for every item, the last one included, and dividerHeight is
            // truncated to int.
            rect.set(0, 0, 0, (int) this.dividerHeight);
        } else {
            rect.set(0, 0, this.dividerWidth, 0);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // For orientation 1, drawMode decides what is drawn. Any other orientation draws the
        // right-edge strips.
        if (this.orientation == 1) {
            int mode = this.drawMode;
            if (mode == -1) {
                drawVertical(canvas, parent);
                return;
            } else {
                if (mode != 10002) {
                    return;
                }
                drawByMode(canvas, parent, mode);
                return;
            }
        }
        drawHorizontal(canvas, parent);
    }
}
