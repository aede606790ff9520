/*
 * Wraps Dialog so that each show() applies a caller-given window width plus a fixed background,
 * gravity and window animation. Tapping outside closes it.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

public class CenteredDialog extends Dialog {
    private int height;
    private int width;

    public CenteredDialog(Context context, int width, int height) {
        super(context);
        this.width = 0;
        this.height = 0;
        this.width = width;
        this.height = height;
        // Window features must be requested before content is added, which is why this call is in
        // the constructor rather than onCreate.
        requestWindowFeature(1);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    @Override // android.app.Dialog
    public void show() {
        // The window settings run after super.show(), so they are applied again on every show.
        super.show();
        WindowManager.LayoutParams itemLayoutParams = getWindow().getAttributes();
        itemLayoutParams.width = this.width;
        getWindow().setAttributes(itemLayoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(17);
        getWindow().setWindowAnimations(2131821137);
    }
}
