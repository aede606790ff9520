/*
 * Builds a single plan button in code that wraps its text, fills the row height and has 4dp
 * margins on every side.
 */
package com.lantania.bdt.fragment.holders;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lantania.bdt.util.DipUtil;

public class PlanHolder {
    private Context context;
    public Button button;
    public boolean selected = false;
    public PlanHolder(Context context){
        this.context = context;
        button = new Button(context);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(DipUtil.dip2px(4),DipUtil.dip2px(4),DipUtil.dip2px(4),DipUtil.dip2px(4));
        // Replaces the zero padding set above with 3dp left and right; the LinearLayout params
        // suit a LinearLayout parent.
        button.setPadding(DipUtil.dip2px(3),0,DipUtil.dip2px(3),0);
        button.setLayoutParams(params);
    }

}
