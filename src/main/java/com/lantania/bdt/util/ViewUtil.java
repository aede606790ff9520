/*
 * Static helpers for activity windows and views. They show and hide the soft keyboard, measure the
 * keyboard, screen and status bar, set status bar appearance, build a shake animation and a spacer
 * header, and resize TabLayout tabs to their text. The methods keep no state of their own.
 */
package com.lantania.bdt.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lantania.bdt.application.BDTApplication;

import java.lang.reflect.Field;

/**
 * 界面相关工具：键盘、状态栏、屏幕尺寸、TabLayout 指示器等
 */
public class ViewUtil {

    /**
     * 关闭软键盘（当前获得焦点的输入框）
     */
    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's window token is used so that the hide request
            // still targets this window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 关闭指定输入框的软键盘
     */
    public static void closeKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void openKeyboard(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The view is made focusable and focused first, because showSoftInput targets the view
        // that holds input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 软键盘高度：窗口根视图高度减去可见区域的底部，没有键盘时为 0
     */
    public static int getKeyBoardHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // With a 2000 px root and a visible bottom at 1200, the difference is 800, which is above
        // 2000/4 = 500, so 800 is returned; a 100 px navigation bar gap returns 0.
        int height = decorView.getRootView().getHeight() - rect.bottom;
        // 导航栏等小于 1/4 屏高的差值不算键盘
        return height > decorView.getRootView().getHeight() / 4 ? height : 0;
    }

    /**
     * 屏幕坐标 (x, y) 是否落在 view 的范围内
     */
    public static boolean isInViewZone(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Edges are inclusive, and x and y must be raw screen coordinates, because the view
        // position comes from getLocationOnScreen.
        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's status_bar_height dimension and returns 0 if that id is missing.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可用屏幕高度（不含虚拟导航栏）
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * 屏幕真实高度（含虚拟导航栏）
     */
    public static int getScreenTrueHeight(Activity activity) {
        Point point = new Point();
        // getRealSize reports the full physical display, so subtracting getScreenHeight gives the
        // height that method leaves out.
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 左右抖动动画，用于输入错误提示
     */
    public static Animation shake(Context context) {
        // Moves between 0 and 10 dp horizontally, and CycleInterpolator(5) turns this into five
        // back-and-forth swings within 500 ms.
        TranslateAnimation animation = new TranslateAnimation(0, DipUtil.dip2px(10), 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(500);
        return animation;
    }

    /**
     * 列表默认头部：一段 10dp 的空白
     */
    public static View getDefaultHeaderView() {
        // Built with the application context, so the view holds no Activity reference.
        View view = new View(BDTApplication.getInstance());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtil.dip2px(10)));
        return view;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面；isDarkFont 时状态栏图标为深色
     */
    public static void transparentTheme(Activity activity, boolean isDarkFont) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop only a translucent status bar is possible, so the colour and icon
            // options below are skipped.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor applies only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, hence these two steps.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons need API 23, so on API 21 and 22 isDarkFont has no effect.
        if (isDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 状态栏白色，内容不延伸到状态栏下面
     */
    public static void transparentThemeNoFull(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Only the colour changes here, and any system UI visibility flags already set are left as
        // they are.
        window.setStatusBarColor(Color.WHITE);
    }

    /**
     * 通过反射把每个 Tab 的宽度设为文字宽度，指示器随之与文字等宽，Tab 之间留 10dp
     */
    public static void reflexFixed(final TabLayout tabLayout) {
        // Posting defers the work until after the TabLayout is laid out, so text widths are
        // usually known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = DipUtil.dip2px(10);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        // Reads the private textView field of the tab view class by reflection; if
                        // the field is missing, the exception is printed and the remaining tabs
                        // are left unchanged.
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, which gives the text's
                            // natural width when it has not been laid out yet.
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // With the padding removed above, each tab is exactly as wide as its text
                        // plus 10 dp margins on each side, and the indicator follows that width.
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
