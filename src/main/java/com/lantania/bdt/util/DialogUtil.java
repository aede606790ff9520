/*
 * Builds and shows the app's modal dialogs, bottom sheets and one popup, each from a static method
 * that inflates a layout resource, finds its views by id and wires click handlers to listeners the
 * caller passes in. Most centred alerts share one setup: a plain Dialog with a transparent
 * background, a width equal to the screen width minus a dip margin, centre gravity and the
 * Dialog_FS animation. Bottom sheets use FullWidthDialog, sized from the screen width and height
 * stored on BDTApplication. Almost every handler runs the caller's listener, closes the dialog and
 * then reports the click to the Sensors analytics helper. Network work goes through HttpRequests
 * callbacks, and the rate dialog keeps its page index in a static field that every call shares.
 */
package com.lantania.bdt.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.ShareActivity;
import com.lantania.bdt.adapter.DataRateAdapter;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.callback.ResultCallback;
import com.lantania.bdt.callback2.HttpTask;
import com.lantania.bdt.dto.DTOPrdProtocol;
import com.lantania.bdt.dto.DTOProductCenter;
import com.lantania.bdt.dto.DTOProductItem;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.http.HttpRequests;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.request.AddActivityMsgRequest;
import com.lantania.bdt.request.RandomCodeRequest;
import com.lantania.bdt.result.ResultRandomCode;
import com.lantania.bdt.widget.CenteredDialog;
import com.lantania.bdt.widget.FullWidthDialog;
import com.lantania.bdt.widget.SignInSuccessDialog;
import com.lantania.bdt.widget.tabwidget.SignResultDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.xiaoshipin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds static entry points plus one private instance method, getPic; no instance is created
 * anywhere in this class.
 */
public class DialogUtil {
    /**
     * Page index for the arrow buttons in showRateDialog. Because it is static, every rate dialog
     * shares it, which is why showRateDialog resets it to 0 on each call; two rate dialogs open at
     * the same time would move the same index.
     */
    private static int currentPage;

    /**
     * Shows a three-button alert from dialog_ios_style_top. txt_top runs topClick, txt_cancel runs
     * click and txt_go runs cclick, and each handler then cancels the dialog. Touches outside the
     * dialog do not close it. The dismiss listener is attached before show(), so it fires whenever
     * the dialog goes away, because cancel() leads to dismiss.
     */
    public static void showMateAlert(final Context context, final String content, final View.OnClickListener click, final View.OnClickListener cclick, final View.OnClickListener topClick, DialogInterface.OnDismissListener dismissListener) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width leaves a 88 dip margin shared by both sides. For example, on a 1080 px screen
        // where dip2px(88) returns 264, the dialog is 816 px wide. setAttributes is the call that
        // applies the edited params to the window.
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shapes are
        // drawn instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setOnDismissListener(dismissListener);
        dialog.setContentView(R.layout.dialog_ios_style_top);
        dialog.show();
        TextView v = (TextView) dialog.findViewById(R.id.txt_top);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each button calls its listener before cancel(), so the listener runs while the
                // dialog is still showing. All three listeners must be non-null, because calling
                // onClick on null throws a NullPointerException.
                topClick.onClick(v);
                dialog.cancel();
                // In every handler in this class the analytics call comes last, and it is repeated
                // before each early return so that every exit path is reported.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView text = (TextView) dialog.findViewById(R.id.txt_cancel);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView text1 = (TextView) dialog.findViewById(R.id.txt_go);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cclick.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Shows an image-code prompt: a picture fetched from the server, a text field and a confirm
     * button. The confirm button does not close the dialog; it passes the dialog to
     * OnCodeSelectListener.onSelect together with the server code and the typed text, and the
     * listener decides when to close it.
     */
    public static void showVCodeAlert(final Context ctx, final OnCodeSelectListener clistener) {
        final Dialog dialog = new Dialog(ctx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_vcode);
        dialog.show();
        View close = dialog.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A one-element array lets the anonymous callbacks overwrite the latest server code while
        // the confirm handler reads it. It starts empty, so confirming before any request succeeds
        // passes an empty code to the listener.
        final String[] code = {""};
        final ImageView iv = (ImageView) dialog.findViewById(R.id.img_code);
        // Tapping the image requests a fresh code. A success replaces both the picture and
        // code[0], and the text the user typed stays in the field.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RandomCodeRequest mRequest = new RandomCodeRequest();
                HttpRequests.sendRequest(mRequest, ResultRandomCode.class, new HttpTask.Callback<ResultRandomCode>() {

                    @Override
                    public void OnSuccess(ResultRandomCode result) {
                        code[0] = result.data.code;
                        Bitmap bm = CommonUtil.base64ToBitmap1(result.data.img);
                        int height = bm.getHeight();
                        int width = bm.getWidth();
                        RelativeLayout.LayoutParams liearLayoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                        // Scales the view's width so the bitmap keeps its aspect ratio at the
                        // layout's fixed height. With a layout height of 120 px and a 200×80
                        // bitmap, the width is 120 * 200 / 80 = 300 px. Multiplying before
                        // dividing matters with ints: dividing first would give 200 / 80 = 2 and a
                        // width of 240. The cast requires the view's layout params to be
                        // RelativeLayout params.
                        liearLayoutParams.width = liearLayoutParams.height * width / height;
                        iv.setLayoutParams(liearLayoutParams);
                        iv.setImageBitmap(CommonUtil.base64ToBitmap1(result.data.img));

                    }

                    // When a refresh fails, the previous picture and code stay in place.
                    @Override
                    public void OnFailed(ResultRandomCode result) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sends the first request as soon as the dialog opens. Its success handler repeats the tap
        // handler's steps.
        RandomCodeRequest mRequest = new RandomCodeRequest();
        HttpRequests.sendRequest(mRequest, ResultRandomCode.class, new HttpTask.Callback<ResultRandomCode>() {

            @Override
            public void OnSuccess(ResultRandomCode result) {
                code[0] = result.data.code;
                Bitmap bm = CommonUtil.base64ToBitmap1(result.data.img);
                int height = bm.getHeight();
                int width = bm.getWidth();
                RelativeLayout.LayoutParams liearLayoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                liearLayoutParams.width = liearLayoutParams.height * width / height;
                iv.setLayoutParams(liearLayoutParams);
                iv.setImageBitmap(CommonUtil.base64ToBitmap1(result.data.img));
            }


            // When this first request fails, the image view keeps whatever dialog_vcode shows and
            // code[0] stays empty.
            @Override
            public void OnFailed(ResultRandomCode code) {

            }
        });
        final EditText edt = (EditText) dialog.findViewById(R.id.edt_vcode);
        TextView yes = (TextView) dialog.findViewById(R.id.txt_go);
        yes.setText("确定");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String text = edt.getText().toString();
                // Empty input shows a toast and returns without calling the listener, so the
                // dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.Toast(ctx, "请输入图形验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // With a null listener, the confirm button does nothing except report the click.
                if (clistener != null)
                    clistener.onSelect(dialog, code[0], text);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Bottom sheet for sharing a bitmap that already exists. The two share buttons each create and
     * init a new ShareUtils, send the bitmap to WEIXIN or FRIEND, and leave the sheet open. The
     * save button forwards to saveClickListener and closes the sheet, and cancel only closes it.
     */
    public static void showShareSaveActivity(BaseActicity acticity, Bitmap bitmap, View.OnClickListener saveClickListener) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(acticity, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_share_save);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_friend_share);
        LinearLayout saveShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_save_share);
        FrameLayout cancle = (FrameLayout) mShareDialog.findViewById(R.id.cancle);

        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                ShareUtils mShareUtil = new ShareUtils();
                mShareUtil.init();
                mShareUtil.shareWPic(ShareUtils.ShareType.WEIXIN, bitmap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareUtils mShareUtil = new ShareUtils();
                mShareUtil.init();
                mShareUtil.shareWPic(ShareUtils.ShareType.FRIEND, bitmap);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        saveShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Save is the only action here that closes the sheet; the share buttons leave it
                // open so the user can pick another target.
                saveClickListener.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Same link-share sheet as the five-argument overload, with an optional counting request. When
     * needCount is true, each share click also sends an AddActivityMsgRequest with recordType "6".
     * The share starts first, and the sheet closes right after the request is sent, without
     * waiting for its result.
     */
    public static void showChooseShareDialog(final Context ctx, final String shareTitle, final String shareSecondTitle, final String sharePhoto, final String shareUrl, boolean needCount) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_share);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_friend_share);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);
        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareUtils mShareUtil = new ShareUtils();
                // init() returns the ShareUtils, so the share call chains on it. The picture is
                // passed as a remote one (isLocalPic false), under the product category.
                mShareUtil.init().shareWXin(ctx, ShareUtils.ShareType.WEIXIN, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.product);

                if (needCount) {
                    AddActivityMsgRequest request = new AddActivityMsgRequest();
                    request.recordType = "6";
                    // Both callbacks are empty, so a failed count is silent and is not retried.
                    HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
                        @Override
                        public void OnFailed(Object code) {
                        }

                        @Override
                        public void OnSuccess(Object result) {

                        }
                    });
                }

                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareUtils mShareUtil = new ShareUtils();
                mShareUtil.init().shareWXin(ctx, ShareUtils.ShareType.FRIEND, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.product);

                if (needCount) {
                    AddActivityMsgRequest request = new AddActivityMsgRequest();
                    request.recordType = "6";
                    HttpRequests.sendRequest(request, BaseResult.class, new HttpTask.Callback() {
                        @Override
                        public void OnFailed(Object code) {
                        }

                        @Override
                        public void OnSuccess(Object result) {

                        }
                    });
                }

                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Shares the link to WeChat chat or Moments under the product category and closes the sheet.
     * This overload never sends the counting request.
     */
    public static void showChooseShareDialog(final Context ctx, final String shareTitle, final String shareSecondTitle, final String sharePhoto, final String shareUrl) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_share);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_friend_share);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);
        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareUtils mShareUtil = new ShareUtils();
                mShareUtil.init().shareWXin(ctx, ShareUtils.ShareType.WEIXIN, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.product);

                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ShareUtils mShareUtil = new ShareUtils();
                mShareUtil.init().shareWXin(ctx, ShareUtils.ShareType.FRIEND, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.product);


                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * @param ctx
     * @param shareTitle       分享链接标题
     * @param shareSecondTitle 分享链接二级标题
     * @param isLocalPic       分享图片是否为本地缓存
     * @param sharePhoto       分享图片地址
     * @param shareUrl         分享链接地址
     */
    public static void showChooseShareLayout(final Context ctx, final String shareTitle, final String shareSecondTitle, final boolean isLocalPic, final String sharePhoto, final String shareUrl) {
        // Unlike the product overloads, this creates and initialises one ShareUtils when the sheet
        // opens and both buttons share it. The share goes out under the news category, and
        // isLocalPic is passed through so a locally cached picture path can be used.
        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_share);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_friend_share);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);

        final ShareUtils mShareUtil = new ShareUtils();
        mShareUtil.init();
        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.WEIXIN, shareUrl, isLocalPic, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.FRIEND, shareUrl, isLocalPic, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Shorter form that passes an empty header tip and an empty productId.
     */
    public static void showChooseShareActivity(final BaseActicity acticity, final String shareTitle, final String shareSecondTitle, final String sharePhoto, final String shareUrl) {
        showChooseShareActivity(acticity, "", shareTitle, shareSecondTitle, sharePhoto, shareUrl, "");
    }

    /**
     * Instead of sharing directly, each button puts the share details into a Bundle, opens
     * ShareActivity through the activity's animated start, and then closes the sheet. The Bundle
     * keys and the shareType values (0 for the WeChat button, 1 for the Moments button) must match
     * the keys the receiving activity looks up.
     */
    public static void showChooseShareActivity(final BaseActicity acticity, final String title, final String shareTitle, final String shareSecondTitle, final String sharePhoto, final String shareUrl, final String productId) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(acticity, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_share);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_friend_share);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);

        TextView tip = (TextView) mShareDialog.findViewById(R.id.txt_tip);
        // The title goes into txt_tip. The shorter overload passes an empty string, which leaves
        // the tip blank.
        tip.setText(title);

        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("sharePic", sharePhoto);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("shareSecondTitle", shareSecondTitle);
                bundle.putInt("shareType", 0);
                // The category is always product here, and it is stored as its code string rather
                // than as the enum.
                bundle.putString("shareCategory", ShareUtils.ShareCategory.product.getCode());
                bundle.putString("productId", productId);

                acticity.startActivityWithAnim(acticity, ShareActivity.class, bundle);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("sharePic", sharePhoto);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("shareSecondTitle", shareSecondTitle);
                bundle.putInt("shareType", 1);
                bundle.putString("shareCategory", ShareUtils.ShareCategory.product.getCode());
                bundle.putString("productId", productId);


                acticity.startActivityWithAnim(acticity, ShareActivity.class, bundle);

                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Plain information dialog with three texts. The only close handler in code is on the close
     * image; back-key and outside-touch behaviour keep the Dialog defaults.
     */
    public static void showTips(Context ctx, String title, String topText, String tipText) {
        Dialog dialog = new Dialog(ctx);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_fixed_interest_rate);
        dialog.show();
        // The width is applied after show(), with a 30 dip margin, which is narrower than the 88
        // dip margin of the alerts. On a 1080 px screen where dip2px(30) is 90, the dialog is 990
        // px wide.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(30);
        dialog.getWindow().setAttributes(lp);

        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_center);
        txtTitle.setText(title);
        TextView txtTopText = (TextView) dialog.findViewById(R.id.txt_top_text);
        txtTopText.setText(topText);
        TextView txtTipText = (TextView) dialog.findViewById(R.id.txt_tips);
        txtTipText.setText(tipText);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        View closeView = dialog.findViewById(R.id.img_tips_close);
        closeView.setOnClickListener(click);
    }

    /**
     * Single-button notice. The top line and txt_go are hidden, and tipText fills the centre. The
     * remaining txt_cancel button, labelled with cancel, opens the system location-source settings
     * screen and then closes the dialog.
     */
    public static void showLocationAlert(Context ctx, String cancel, String tipText) {
        final Context finalCtx = ctx;
        final Dialog dialog = new Dialog(finalCtx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style);
        dialog.show();
        TextView topText = (TextView) dialog.findViewById(R.id.txt_top);
        topText.setVisibility(View.GONE);
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
        centerText.setText(tipText);

        TextView text = (TextView) dialog.findViewById(R.id.txt_cancel);
        text.setText(cancel);
        final Context finalCtx2l = ctx;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Settings.ACTION_LOCATION_SOURCE_SETTINGS is the standard intent for the device's
                // location settings page. The page is started from the context passed in.
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                finalCtx2l.startActivity(locationIntent);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView txtGo = (TextView) dialog.findViewById(R.id.txt_go);
        txtGo.setVisibility(View.GONE);

    }


    /**
     * Bottom sheet that lists each DTOProductItem's riskitemname. Choosing a row forwards the
     * click to clickListener and closes the sheet; the close image only closes it.
     */
    public static void showPrinciplesBottomDialg(final Context ctx, final List<DTOProductItem> prditem, final AdapterView.OnItemClickListener clickListener) {
        final FullWidthDialog bottomDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        bottomDialog.setContentView(R.layout.dialog_principles_of_prudence);
        bottomDialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                bottomDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final ListView listView = (ListView) bottomDialog.findViewById(R.id.lv_content);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id passed on equals the position, because getItemId below returns the
                // position.
                clickListener.onItemClick(parent, view, position, id);
                bottomDialog.cancel();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }
        });
        // Inline adapter that reads prditem directly instead of copying it. A null list throws as
        // soon as the ListView asks for getCount.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView txt_rate = null;
                // View-holder pattern that stores the TextView itself as the tag. New rows inflate
                // item_dialog_principles_of_prudence and cache the text view; recycled rows read
                // it back from the tag. Nothing else may replace that tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.item_dialog_principles_of_prudence, parent, false);
                    txt_rate = (TextView) convertView.findViewById(R.id.txt_tips);
                    convertView.setTag(txt_rate);
                } else {
                    txt_rate = (TextView) convertView.getTag();
                }
                txt_rate.setText(prditem.get(position).riskitemname);
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return prditem.get(position);
            }

            @Override
            public int getCount() {
                return prditem.size();
            }
        });
        bottomDialog.show();
    }

    /**
     * Bottom sheet that lists protocol names. clickListener is attached directly to the ListView,
     * so choosing an item does not close the sheet. Because getItem returns null and getItemId
     * returns 0, the listener has to use the position argument and look items up itself.
     */
    public static void showProtocolDialog(final Context ctx, final List<DTOPrdProtocol.ProtocolItem> items, final AdapterView.OnItemClickListener clickListener) {
        final FullWidthDialog dialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_protocol_type);

        ListView lv = (ListView) dialog.findViewById(R.id.lv_protocol);
        lv.setOnItemClickListener(clickListener);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView txt_protocol_type = null;
                // Same tag-based view holder as the principles list: the cached TextView lives in
                // the row's tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.dialog_protocol_type_item, null);
                    txt_protocol_type = (TextView) convertView.findViewById(R.id.txt_protocol_type);
                    convertView.setTag(txt_protocol_type);
                } else {
                    txt_protocol_type = (TextView) convertView.getTag();
                }
                txt_protocol_type.setText(items.get(position).name);

                return convertView;
            }
        });
        dialog.show();


    }

    /**
     * Notice dialog whose only control is a close image, and touches outside it do not close it. A
     * null or empty content leaves the text that dialog_vip_style already contains.
     */
    public static void showVipAlert(Context context, String content) {
        final Context finalCtx2 = context;
        final Dialog dialog = new Dialog(finalCtx2);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_vip_style);
        dialog.show();
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_vip_content);
        if (!TextUtils.isEmpty(content)) centerText.setText(content);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        View closeView = dialog.findViewById(R.id.img_close);
        closeView.setOnClickListener(click);
    }

    /**
     * Icon-and-text dialog that the back key and outside touches cannot close (setCancelable
     * false). The go button runs click and then closes the dialog. The cancel button only runs
     * cancel_click and leaves the dialog open.
     */
    public static void showCancelOrGoDialog(final Context context, final String cancel, final String text, final int img, String tipText,
                                            final View.OnClickListener click, final View.OnClickListener cancel_click) {
        final Context finalCtx1 = context;
        final Dialog dialog = new Dialog(finalCtx1);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(58);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_start_investment);
        dialog.show();
        ImageView imgState = (ImageView) dialog.findViewById(R.id.img_state);
        imgState.setImageResource(img);
        TextView txtText = (TextView) dialog.findViewById(R.id.txt_text);
        // Lets the tip text wrap onto several lines. The six-argument overload leaves the layout's
        // own line setting.
        txtText.setSingleLine(false);
        txtText.setText(tipText);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_start_cancel);
        txtCancel.setText(cancel);
        // With an empty cancel label, the cancel button and the v_v divider are hidden, leaving
        // the go button alone.
        if (TextUtils.isEmpty(cancel)) {
            txtCancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.v_v).setVisibility(View.GONE);
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                cancel_click.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView txtGo = (TextView) dialog.findViewById(R.id.txt_start_go);
        txtGo.setText(text);
        txtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Two-button alert without the top line. The title fills the centre in grey (#666666). The
     * left button, labelled text and also grey, only closes the dialog. The right button, labelled
     * cancel and blue (#0079fe), runs click and then closes.
     */
    public static void showIosAlert(final Context context, String text, String cancel, String title, final View.OnClickListener click) {
        final Context finalCtx = context;
        final Dialog dialog = new Dialog(finalCtx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style);
        dialog.show();
        dialog.findViewById(R.id.txt_top).setVisibility(View.GONE);
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
        centerText.setTextColor(Color.parseColor("#666666"));
        centerText.setText(title);

        TextView text1 = (TextView) dialog.findViewById(R.id.txt_cancel);
        text1.setTextColor(Color.parseColor("#666666"));
        text1.setText(text);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView text2 = (TextView) dialog.findViewById(R.id.txt_go);
        text2.setText(cancel);

        text2.setTextColor(Color.parseColor("#0079fe"));

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reuses dialog_start_investment with the icon hidden and the two buttons coloured red and
     * blue. txt_start_cancel, labelled with cancel, runs click. txt_start_go, labelled with text,
     * runs cancel_click.
     */
    public static void showPassErroDialog(final Context context, String cancel, String text, String content, final View.OnClickListener click, final View.OnClickListener cancel_click) {
        final Context finalCtx1 = context;
        final Dialog dialog = new Dialog(finalCtx1);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(58);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_start_investment);
        dialog.show();
        ImageView imgState = (ImageView) dialog.findViewById(R.id.img_state);
        imgState.setVisibility(View.GONE);

        TextView txtText = (TextView) dialog.findViewById(R.id.txt_text);
        txtText.setText(content);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_start_cancel);
        txtCancel.setTextColor(context.getResources().getColor(R.color.color_red_1));
        txtCancel.setText(cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // In both handlers here the dialog is cancelled before the listener runs, which is
                // the reverse of most handlers in this class. A listener that opens a new dialog
                // therefore does so after this one has started closing.
                dialog.cancel();
                click.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView txtGo = (TextView) dialog.findViewById(R.id.txt_start_go);
        txtGo.setTextColor(context.getResources().getColor(R.color.color_blue));
        txtGo.setText(text);
        txtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                cancel_click.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Two-button alert without the top line. txt_cancel, labelled with text, only closes. txt_go,
     * labelled with cancel, runs click and then closes. The boolean overload delegates here when
     * its flag is false.
     */
    public static void showIOSStyleAlert(final Context ctx, String text, String cancel, String content, final View.OnClickListener click) {
        final Context finalCtx = ctx;
        final Dialog dialog = new Dialog(finalCtx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style);
        dialog.show();
        dialog.findViewById(R.id.txt_top).setVisibility(View.GONE);
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
        centerText.setText(content);

        TextView text1 = (TextView) dialog.findViewById(R.id.txt_cancel);
        text1.setText(text);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView text2 = (TextView) dialog.findViewById(R.id.txt_go);
        text2.setText(cancel);
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Same as the two-button alert above, except that the top line stays visible and shows
     * topText.
     */
    public static void showIOSStyleAlert(final Context context, String text, String cancel, String topText, String content, final View.OnClickListener click) {
        final Context finalCtx = context;
        final Dialog dialog = new Dialog(finalCtx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style);
        dialog.show();
        TextView topDes = (TextView) dialog.findViewById(R.id.txt_top);
        topDes.setText(topText);
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
        centerText.setText(content);


        TextView text1 = (TextView) dialog.findViewById(R.id.txt_cancel);
        text1.setText(text);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView text2 = (TextView) dialog.findViewById(R.id.txt_go);
        text2.setText(cancel);
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * When the flag is set, the left button runs the listener and the right button only closes the dialog;
     * otherwise the regular style is shown.
     */
    public static void showIOSStyleAlert(final Context ctx, String text, String cancel, String content, final View.OnClickListener click, boolean cancel1) {
        if (!cancel1)
            showIOSStyleAlert(ctx, text, cancel, content, click);
        else {
            // Apart from the two click handlers, this branch repeats the plain overload's setup
            // step for step, so any layout or size change must be made in both places.
            final Context finalCtx = ctx;
            final Dialog dialog = new Dialog(finalCtx);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
            dialog.setContentView(R.layout.dialog_ios_style);
            dialog.show();
            dialog.findViewById(R.id.txt_top).setVisibility(View.GONE);
            TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
            centerText.setText(content);

            TextView text1 = (TextView) dialog.findViewById(R.id.txt_cancel);
            text1.setText(text);
            text1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    click.onClick(v);
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            TextView text2 = (TextView) dialog.findViewById(R.id.txt_go);
            text2.setText(cancel);
            text2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Thin wrapper that builds a SignResultDialog with the image and three texts and shows it at
     * once.
     */
    public static void signResultDialog(Context ctx, String image, String lefttxt, String centertxt, String righttext) {
        new SignResultDialog(ctx, image, lefttxt, centertxt, righttext).show();
    }

    /**
     * Bottom sheet with five options (record, edit, upload, join and album). Each option forwards
     * to the listener in the same parameter position and then closes the sheet. The handlers call
     * their listeners without a null check, so all five must be non-null.
     */
    public static void showUploadVideoLayout(Context ctx, View.OnClickListener onClickListener, View.OnClickListener onClickListener1, final View.OnClickListener onClickListener2, View.OnClickListener onClickListener3, View.OnClickListener onClickListener4) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_upload_video);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);
        View ll = mShareDialog.findViewById(R.id.ll_record);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View ll1 = mShareDialog.findViewById(R.id.ll_edit);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener1.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View ll2 = mShareDialog.findViewById(R.id.ll_upload);
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener2.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View ll3 = mShareDialog.findViewById(R.id.ll_join);
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener3.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View ll4 = mShareDialog.findViewById(R.id.ll_album);
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener4.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mShareDialog.show();
    }

    /**
     * Video share sheet. Each share button first reports "weixin" or "pyq" through
     * listener.onResult, then shares the link with a remote picture under the news category, then
     * closes. The download and delete entries forward to onClickListener and onClickListener1
     * respectively.
     */
    public static void showVideoShareLayout(Context ctx, boolean hasCollect, String shareTitle, String shareSecondTitle, String sharePhoto, String shareUrl, ResultCallback listener, View.OnClickListener onClickListener, View.OnClickListener onClickListener1) {

        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_video_share);

        LinearLayout wxinShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_video_wxin_share);
        LinearLayout friendShare = (LinearLayout) mShareDialog.findViewById(R.id.ll_video_friend_share);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);

        // One ShareUtils, initialised once when the sheet opens, serves both share buttons.
        ShareUtils mShareUtil = new ShareUtils();
        mShareUtil.init();
        wxinShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // onResult runs before the share starts, so the callback sees the choice even if
                // the share call fails.
                listener.onResult("weixin");
                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.WEIXIN, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        friendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onResult("pyq");
                mShareUtil.shareWXin(ctx, ShareUtils.ShareType.FRIEND, shareUrl, false, sharePhoto, shareTitle, shareSecondTitle, ShareUtils.ShareCategory.news);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mShareDialog.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.findViewById(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener1.onClick(v);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Variant that keeps Dialog's default cancelable setting. The cancel button only closes the
     * dialog, and the go button runs click and then closes. An empty cancel label hides that
     * button and the v_v divider, as in the seven-argument overload.
     */
    public static void showCancelOrGoDialog(final Context ctx, String cancel, String text, int img, String tipText, final View.OnClickListener click) {
        final Context finalCtx1 = ctx;
        final Dialog dialog = new Dialog(finalCtx1);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(58);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_start_investment);
        dialog.show();
        ImageView imgState = (ImageView) dialog.findViewById(R.id.img_state);
        imgState.setImageResource(img);
        TextView txtText = (TextView) dialog.findViewById(R.id.txt_text);
        txtText.setText(tipText);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_start_cancel);
        txtCancel.setText(cancel);
        if (TextUtils.isEmpty(cancel)) {
            txtCancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.v_v).setVisibility(View.GONE);
        }
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView txtGo = (TextView) dialog.findViewById(R.id.txt_start_go);
        txtGo.setText(text);
        txtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Three-button alert from dialog_ios_style_double. txt_double_cancel, labelled text, runs
     * click. txt_next, labelled cancel, runs click2. txt_back, labelled topText, runs click3. Any
     * of these listeners may be null, and every button closes the dialog in either case.
     */
    public static void showIOSStyleAlert(final Context context, String text, String cancel, String topText,
                                         String content, final View.OnClickListener click, final View.OnClickListener click2,
                                         final View.OnClickListener click3) {
        final Context finalCtx1 = context;
        final Dialog dialog = new Dialog(finalCtx1);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(88);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style_double);
        dialog.show();

        TextView contentV = (TextView) dialog.findViewById(R.id.txt_center);
        contentV.setText(content);

        TextView cancelTxt = (TextView) dialog.findViewById(R.id.txt_double_cancel);
        cancelTxt.setText(text);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (click != null)
                    click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView nextTxt = (TextView) dialog.findViewById(R.id.txt_next);
        nextTxt.setText(cancel);
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (click2 != null)
                    click2.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView back = (TextView) dialog.findViewById(R.id.txt_back);
        back.setText(topText);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (click3 != null)
                    click3.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single-button notice in a narrower dialog with a 180 dip margin: 1080 - 540 = 540 px when
     * dip2px(180) is 540. The centre shows the cancel argument, and txt_go, labelled with text,
     * runs click and then closes.
     */
    public static void showIOSStyleAlert(final Context context, String text, String cancel, View.OnClickListener click) {
        final Context finalCtx = context;
        final Dialog dialog = new Dialog(finalCtx);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = BDTApplication.screenWidth - DipUtil.dip2px(180);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.Dialog_FS);
        dialog.setContentView(R.layout.dialog_ios_style);
        dialog.show();
        dialog.findViewById(R.id.txt_top).setVisibility(View.GONE);
        TextView centerText = (TextView) dialog.findViewById(R.id.txt_center);
        centerText.setText(cancel);

        TextView text1 = (TextView) dialog.findViewById(R.id.txt_cancel);
        text1.setText(text);
        // The left button is hidden, so its close handler below runs only if the view is made
        // visible again.
        text1.setVisibility(View.GONE);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hiding the v_line divider as well removes the separator that would otherwise sit next to
        // the lone button.
        dialog.findViewById(R.id.v_line).setVisibility(View.GONE);
        TextView text2 = (TextView) dialog.findViewById(R.id.txt_go);
        text2.setText(text);
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                click.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The title gets totalSignDay and the message gets currentContinueSignDay. Both are set after
     * show().
     */
    public static void showSignInSuccessDialog(Context ctx, String currentContinueSignDay, String totalSignDay) {
        SignInSuccessDialog dialog = new SignInSuccessDialog(ctx);
        dialog.show();
        dialog.setTitleText(totalSignDay);
        dialog.setMessageText(currentContinueSignDay);
    }

    /**
     * Shows the customer-service WeChat QR code stored in UserPrefs in a fixed 270×312 dip centred
     * dialog, loaded through ImageLoadUtil with default_logo passed along. An empty stored URL
     * shows a toast and opens nothing. A long press saves the drawn picture as a JPEG and asks the
     * media scanner to index it.
     */
    public static void showWeixinQrCode(final Context ctx) {
        final String url = UserPrefs.getCustomerServiceWeixinQrcode();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.Toast(ctx, "客服二维码为空");
            return;
        }

        final int mDialogWeight = DipUtil.dip2px(270);
        final int mDialogHeight = DipUtil.dip2px(312);
        final CenteredDialog mShareDialog = new CenteredDialog(ctx, mDialogWeight, mDialogHeight);
        // Uses the Dialog_FS_Appear window animation instead of the Dialog_FS style the alerts
        // use.
        mShareDialog.getWindow().setWindowAnimations(R.style.Dialog_FS_Appear);
        mShareDialog.setContentView(R.layout.dialog_weixin_qrcode);

        final ImageView iv = (ImageView) mShareDialog.findViewById(R.id.iv_weixin_qrcode);
        View cancle = mShareDialog.findViewById(R.id.img_close);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Long press saves the QR code image into the gallery folder
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The bitmap comes from the ImageView's drawing cache, that is, what it currently
                // draws. If nothing has been drawn, the cache is null and the save stops with a
                // toast.
                iv.buildDrawingCache();
                Bitmap bitmap = iv.getDrawingCache();
                if (bitmap == null) {
                    ToastUtil.Toast(ctx, "图片未加载成功，保存失败");
                    return false;
                }


                // The folder is DCIM/bdtQrcode at the root of shared external storage. mkdirs
                // creates both levels when they are missing.
                String sdDir = Environment.getExternalStorageDirectory().toString();
                File appDir = new File(sdDir, "DCIM/bdtQrcode");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                // The file name is the URL with every slash replaced by an underscore, plus
                // ".jpg", so saving the same URL again overwrites the same file. For example,
                // "img/qr/1.png" becomes "img_qr_1.png.jpg".
                String fileName = url.replaceAll("/", "_");
                File file = new File(appDir.getAbsolutePath() + "/" + fileName + ".jpg");
                FileOutputStream fos = null;
                try {
                    file.createNewFile();
                    fos = new FileOutputStream(file);

                    // Saves as JPEG at quality 50. An IOException is only printed; the dialog
                    // still closes, the scan broadcast is still sent and the saved-to toast still
                    // appears.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                mShareDialog.cancel();
                // ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the media scanner to add
                // the new picture so gallery apps can list it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                ctx.sendBroadcast(intent);
                ToastUtil.Toast(ctx, "已保存到" + appDir.getAbsolutePath().toString() + "下");

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        ImageLoadUtil.loadNormalImage(ctx, url, iv, R.drawable.default_logo);
        mShareDialog.show();

    }

    /**
     * Contact sheet with three channels read from UserPrefs. The WeChat entry opens the QR-code
     * dialog, the QQ entry opens a chat, and the phone entry goes through CommonUtil.callPhone.
     * When a stored value is empty, or the QQ client is missing, the sheet shows a toast and stays
     * open.
     */
    public static void showCustomerServiceDialog(final Context ctx) {
        final FullWidthDialog mShareDialog = new FullWidthDialog(ctx, BDTApplication.screenWidth, BDTApplication.screenHeight);
        mShareDialog.setContentView(R.layout.dialog_customer_service);

        LinearLayout weixinQrcode = (LinearLayout) mShareDialog.findViewById(R.id.ll_wxin_share);
        LinearLayout customerQq = (LinearLayout) mShareDialog.findViewById(R.id.ll_customer_qq);
        LinearLayout cancle = (LinearLayout) mShareDialog.findViewById(R.id.cancle);
        LinearLayout customerTel = (LinearLayout) mShareDialog.findViewById(R.id.ll_customer_tel);

        weixinQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The QR-code dialog is opened before this sheet is cancelled. It is a separate
                // dialog, so it stays on screen.
                showWeixinQrCode(ctx);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        customerQq.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String qq = UserPrefs.getCustomerServiceQq();
                if (TextUtils.isEmpty(qq)) {
                    ToastUtil.Toast(ctx, "客服QQ为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The client check comes after the empty-number check, so a missing number is
                // reported first.
                boolean hasInstallQq = CommonUtil.isQQClientAvailable(ctx);
                if (!hasInstallQq) {
                    ToastUtil.Toast(ctx, "请确保您的手机已安装了手机QQ");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ctx.startActivity(intent);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        customerTel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String tel = UserPrefs.getCustomerServiceMobile();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.Toast(ctx, "客服电话为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CommonUtil.callPhone(ctx, tel);
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mShareDialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShareDialog.show();
    }

    /**
     * Photo-source sheet. Take picture and choose photo forward to their listeners and then close;
     * cancel only closes.
     */
    public static void showChoosePictureDialog(final Context context, final View.OnClickListener takelistener, final View.OnClickListener chooselistener) {
        final FullWidthDialog dialog = new FullWidthDialog(context, BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.pop_choose_image);
        TextView txt_taking_pictures = (TextView) dialog.findViewById(R.id.txt_taking_pictures);
        TextView txt_choose_photos = (TextView) dialog.findViewById(R.id.txt_choose_photos);
        TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);

        txt_taking_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                takelistener.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        txt_choose_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                chooselistener.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Shows a popup right below the given view; with a text it takes the view's width.
     */
    public static void showPopWindow(Context context, View view, @LayoutRes int layout, String text) {
        View popWindowView = LayoutInflater.from(context).inflate(layout, null, false);
        PopupWindow popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first PopupWindow wraps its content. When text is given, the text goes into
        // txt_pop_text, which the inflated layout must contain, and the popup is rebuilt as wide
        // as the anchor view.
        if (!TextUtils.isEmpty(text)) {
            TextView tv_text = (TextView) popWindowView.findViewById(R.id.txt_pop_text);
            tv_text.setText(text);
            popupWindow = new PopupWindow(popWindowView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setBackgroundDrawable((context.getResources().getDrawable(R.color.transparent)));
        // Touches outside the popup close it; nothing else in this method dismisses it.
        popupWindow.setOutsideTouchable(true);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        // getLocationInWindow gives the anchor's top-left corner in window coordinates, and adding
        // its height puts the popup's top edge at the anchor's bottom. For example, an anchor at
        // (40, 300) with a height of 100 gives a popup at (40, 400).
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
    }

    /**
     * Downloads a picture synchronously with a new OkHttpClient and decodes the response body.
     * execute() blocks the calling thread. Any exception is printed and gives null, and a body
     * that is not a picture also decodes to null.
     */
    private Bitmap getPic(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            InputStream input = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Rate-table sheet. showDetails toggles the rate and period headers and is also passed to
     * DataRateAdapter. showButton only picks the label of the bottom action. The arrow buttons
     * move the static currentPage within the list bounds and pass the same list to adapter.setData
     * again.
     */
    public static void showRateDialog(final Context context, boolean showButton, final boolean showDetails, String incusername, final List<DTOProductCenter.DataRateInfo> dataRateInfos,
                                      final View.OnClickListener onClickListener) {
        // Reset first, so a new dialog starts on the first page even if an earlier dialog was left
        // on another page.
        currentPage = 0;

        final FullWidthDialog dialog = new FullWidthDialog(context, BDTApplication.screenWidth, BDTApplication.screenHeight);
        dialog.setContentView(R.layout.dialog_fixed_rate);

        if (showDetails) {
            dialog.findViewById(R.id.txt_rate).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.txt_period).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.txt_rate).setVisibility(View.GONE);
            dialog.findViewById(R.id.txt_period).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Three equal column widths come from the screen width minus 32 dip, and the rate column
        // gets 1.6 times that width. With a 1080 px screen and dip2px(32) = 96: (1080 - 96) / 3 =
        // 328 px per column, and (int)(328 * 1.6) truncates 524.8 to 524 px for rate.
        int rowWidth = (BDTApplication.screenWidth - DipUtil.dip2px(32)) / 3;
        TextView txt_endday = (TextView) dialog.findViewById(R.id.txt_endday);
        TextView txt_setup = (TextView) dialog.findViewById(R.id.txt_setup);
        TextView txt_put_acc = (TextView) dialog.findViewById(R.id.txt_put_acc);
        TextView txt_rate = (TextView) dialog.findViewById(R.id.txt_rate);

        ViewGroup.LayoutParams params = txt_endday.getLayoutParams();
        params.width = rowWidth;
        txt_endday.setLayoutParams(params);
        params = txt_setup.getLayoutParams();
        params.width = rowWidth;
        txt_setup.setLayoutParams(params);
        params = txt_put_acc.getLayoutParams();
        params.width = rowWidth;
        txt_put_acc.setLayoutParams(params);
        params = txt_rate.getLayoutParams();
        params.width = (int) (rowWidth * 1.6);
        txt_rate.setLayoutParams(params);

        final DataRateAdapter adapter = new DataRateAdapter(context, showDetails);
        TextView text = (TextView) dialog.findViewById(R.id.txt_center);
        text.setText("" + incusername);
        final TextView txtProductTitle = (TextView) dialog.findViewById(R.id.txt_product_title);
        // Both labels lead to the same onClickListener, which runs before the sheet closes.
        if (showButton) {
            txtProductTitle.setText("产品详情");
        } else {
            txtProductTitle.setText("生成计划书");
        }

        txtProductTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        final ImageView img_left = (ImageView) dialog.findViewById(R.id.img_left);
        ImageView img_right = (ImageView) dialog.findViewById(R.id.img_right);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The right arrow advances only while another entry exists; with 3 entries,
                // currentPage stops at 2. A null list leaves it doing nothing.
                if (dataRateInfos != null && currentPage < dataRateInfos.size() - 1) {
                    currentPage++;
                    adapter.setData(dataRateInfos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The left arrow stops at page 0.
                if (currentPage != 0) {
                    currentPage--;
                    adapter.setData(dataRateInfos);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);

        // Data is passed in only for a non-empty list. A null or empty list leaves the adapter as
        // it was constructed.
        if (dataRateInfos != null && dataRateInfos.size() > 0) {
            adapter.setData(dataRateInfos);
        }
        dialog.show();
    }
}
