/*
 * Shows a centered dialog configured in builder style. The chained setters only store text,
 * listeners, size and custom content, and onCreate applies them when the dialog is first shown.
 * Each button tap runs its stored listener and then dismisses the dialog. The setters therefore
 * need to be called before the first show(), since onCreate reads the fields only once.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.util.ViewUtil;

public class BXBDialog extends Dialog {

    /**
     * -1001 marks a color as unset; onCreate applies a color only when it differs from this value.
     */
    private int leftButtonColor = -1001;
    private ButtonClickListener leftListener;
    private String leftButtonText;
    private String messageText;
    private int messageColor = -1001;
    private ButtonClickListener rightListener;
    private String rightButtonText;
    private int rightButtonColor = -1001;
    private String titleText;
    private View customContent;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * onCreate uses this flag for both touch-outside cancelation and back-key cancelation.
     */
    private boolean dismissible = true;

    public BXBDialog(Context context) {
        super(context, 2131820586);
    }

    public BXBDialog setRightListener(ButtonClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public BXBDialog setRightText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public BXBDialog setCustomContent(View customView) {
        this.customContent = customView;
        return this;
    }

    public BXBDialog setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public BXBDialog setMessage(String messageText) {
        this.messageText = messageText;
        return this;
    }

    /**
     * onCreate uses these values only when both are non-zero. If either is 0, the dialog falls
     * back to 80% of the screen width and wrap-content height.
     */
    public BXBDialog setSize(int width, int height) {
        this.dialogWidth = width;
        this.dialogHeight = height;
        return this;
    }

    public BXBDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);

        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        setContentView(2131493089);
        // Fallback example: with a screen width of 1080, the width becomes (int)(1080 * 0.80) =
        // 864.
        if (dialogWidth != 0 && dialogHeight != 0) {
            window.setLayout(dialogWidth, dialogHeight);
        } else {
            window.setLayout((int) (ViewUtil.getScreenWidth(getContext()) * 0.80f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView titleTextView = findViewById(2131296689);
        TextView messageTextView = findViewById(R.id.messageTextView);
        TextView leftButton = findViewById(R.id.leftButton);
        TextView rightButton = findViewById(R.id.rightButton);
        FrameLayout customContentLayout = findViewById(R.id.customContentLayout);

        setCanceledOnTouchOutside(dismissible);
        setCancelable(dismissible);

        // Each button calls its listener first and dismisses afterwards, so the listener runs
        // while the dialog is still showing. With no listener set, the tap only dismisses.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                dismiss();
            }
        });

        if (titleText != null){
            titleTextView.setText(titleText);
        }

        if (messageTextView != null) {
            messageTextView.setText(messageText);
        }
        if (messageColor != -1001) {
            messageTextView.setTextColor(messageColor);
        }

        // The stored texts decide which buttons appear. Only left text hides the right button, and
        // only right text hides the left. When both are set, both buttons are filled. When neither
        // is set, both buttons stay visible with the layout's own text.
        if (leftButtonText != null && rightButtonText == null) {
            leftButton.setText(leftButtonText);
            rightButton.setVisibility(View.GONE);
        }
        if (leftButtonText == null && rightButtonText != null) {
            rightButton.setText(rightButtonText);
            leftButton.setVisibility(View.GONE);
        }

        if (leftButtonText != null && rightButtonText != null) {
            leftButton.setText(leftButtonText);
            rightButton.setText(rightButtonText);
        }

        if (leftButtonColor != -1001) {
            leftButton.setTextColor(leftButtonColor);
        }
        if (rightButtonColor != -1001) {
            rightButton.setTextColor(rightButtonColor);
        }
        // removeAllViews clears whatever the container already holds, so the caller's view becomes
        // its only child.
        if (customContent != null) {
            customContentLayout.removeAllViews();
            customContentLayout.addView(customContent);
        }

    }

    /**
     * Receives the tapped button view; the dialog is dismissed right after the callback returns.
     */
    public interface ButtonClickListener {
        void onClick(View view);
    }
}
