/*
 * Shows short, centred toasts through one shared Toast instance, so a new message replaces the
 * current text instead of queueing another toast.
 */
package com.lantania.bdt.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
     private static Toast toast;

    /**
     * 显示短提示
     * @param context
     * @param content
     */
    public static void Toast(Context context, String content){
        // A null context or empty text shows nothing.
        if(context == null || TextUtils.isEmpty(content)){
            return;
        }
        // Created once with the first caller's context. Later calls only change the text and show
        // it again.
        if(toast == null){
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
        }else {
            toast.setText(content);
        }
        toast.show();

    }

}
