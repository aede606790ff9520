/*
 * Dialog that, each time it is shown, is set to the given width, pinned to the bottom with a
 * transparent background and the app's dialog animation; a touch outside it cancels it.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lantania.bdt.R;

public class FullWidthDialog extends Dialog {
	
	private int width = 0;
	private int height = 0;

	public FullWidthDialog(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		// Window settings are applied after super.show(), so they are set again on every show.
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.dialog_anim_style);
	}

}
