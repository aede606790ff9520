/*
 * Shows an agreement dialog whose body text comes from UserPrefs and whose embedded link phrases
 * open WebViewActivity. onCreate builds the link spans from the tips list, and onClick routes the
 * agree and disagree taps. Each button tap notifies its listener and then cancels the dialog. Both
 * listeners must be set before a button is tapped, because onClick calls them directly.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UserPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    private TextView negativeButton;
    private TextView positiveButton;
    /**
     * Kept so that the link spans start WebViewActivity from this activity rather than from the
     * dialog's own context.
     */
    private FragmentActivity activity;

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public AgreementDialog(FragmentActivity activity) {
        super(activity, 2131820586);
        this.activity = activity;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * The listener runs before cancel(), so it sees the dialog still showing. Taps on any other
     * view only reach the analytics call.
     */
    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.tv_agree) {
            if (id == R.id.tv_no_agree) {
                this.cancelListener.onCancel();
                cancel();
            }
        } else {
            this.confirmListener.onConfirm();
            cancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(17);
        setContentView(2131493108);
        TextView agreeView = (TextView) findViewById(R.id.tv_agree);
        this.positiveButton = agreeView;
        agreeView.setOnClickListener(this);
        TextView disagreeView = (TextView) findViewById(R.id.tv_no_agree);
        this.negativeButton = disagreeView;
        disagreeView.setOnClickListener(this);
        // Only the two buttons close the dialog; taps outside it are ignored.
        setCanceledOnTouchOutside(false);
        TextView contentView = (TextView) findViewById(R.id.content);
        String privacyContent = UserPrefs.getPrivacyContent();
        // Spans are set on the builder, while indexOf searches the plain string. The offsets match
        // because both hold the same characters.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyContent);
        // each tip is "link text;url"
        for (String tip : UserPrefs.getPrivacyTips()) {
            // A tip with no ';', or with more than one, splits into a count other than 2 and is
            // skipped whole.
            String[] split = tip.split(";");
            if (split.length == 2) {
                String linkText = split[0];
                final String url = split[1];
                // Only the first occurrence of the phrase is linked, and a phrase missing from the
                // text is skipped. Example: text "Read the Terms" with tip "Terms;u" gives indexOf
                // 9 and a span over [9, 14).
                int indexOf = privacyContent.indexOf(linkText);
                if (indexOf < 0) {
                    continue;
                }
                // Colours the phrase. The clickable span below repeats the colour in
                // updateDrawState and removes the default underline.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.argb(255, 0, 121, 254)), indexOf, linkText.length() + indexOf, 33);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override // android.text.style.ClickableSpan
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View view) {
                        // url is captured from this tip, so each phrase opens its own page, passed
                        // under the "url" extra.
                        Intent intent = new Intent(AgreementDialog.this.activity, WebViewActivity.class);
                        intent.putExtra("url", url);
                        AgreementDialog.this.activity.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
                    public void updateDrawState(@NonNull TextPaint textPaint) {
                        super.updateDrawState(textPaint);
                        textPaint.setColor(Color.argb(255, 0, 121, 254));
                        textPaint.setUnderlineText(false);
                    }
                }, indexOf, linkText.length() + indexOf, 33);
            }
        }
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableStringBuilder);
    }
}
