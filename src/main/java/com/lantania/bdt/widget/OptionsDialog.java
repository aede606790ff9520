/*
 * Shows a dialog as wide as the screen with four on/off toggles tied to UserPrefs flags for
 * address, contacts, phone and camera, plus an action button. onCreate sizes the window, shows or
 * hides each item's title row from the constructor flags, and sets each toggle image from its
 * stored flag. onClick flips a stored flag and swaps that toggle's image to match. The action
 * button cancels the dialog and then calls the listener.
 */
package com.lantania.bdt.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OptionsDialog extends Dialog implements View.OnClickListener {
    private ActionListener listener;
    private ImageView firstToggle;
    private ImageView fourthToggle;
    private ImageView secondToggle;
    private ImageView thirdToggle;
    /**
     * Each flag only sets whether the matching title row is VISIBLE or GONE in onCreate.
     */
    private boolean showFirstItem;
    private boolean showSecondItem;
    private boolean showThirdItem;
    private boolean showFourthItem;

    public interface ActionListener {
        void onAction();
    }

    public OptionsDialog(FragmentActivity context, boolean showFirstItem, boolean showSecondItem, boolean showThirdItem, boolean showFourthItem, ActionListener listener) {
        super(context, 2131820586);
        this.showFirstItem = showFirstItem;
        this.showSecondItem = showSecondItem;
        this.showThirdItem = showThirdItem;
        this.showFourthItem = showFourthItem;
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Mapping: ly_address to the address flag, ly_contacts to contacts, ll_phone to call, and
        // ly_camera to camera. Each toggle reads its stored flag, writes the opposite, and shows
        // the image for the new state, so the image and UserPrefs stay in step.
        int id = v.getId();
        if (id != R.id.ly_address) {
            if (id != R.id.ly_camera) {
                if (id != R.id.ll_phone) {
                    if (id != R.id.ly_contacts) {
                        if (id == R.id.tv_operate) {
                            // The dialog is cancelled before the listener runs.
                            cancel();
                            this.listener.onAction();
                        }
                    } else if (UserPrefs.isContactPermission()) {
                        // 2131231688 is the image shown for a false flag and 2131231690 the one
                        // for a true flag, matching the choices made in onCreate.
                        this.secondToggle.setImageResource(2131231688);
                        UserPrefs.setContactPermission(false);
                    } else {
                        this.secondToggle.setImageResource(2131231690);
                        UserPrefs.setContactPermission(true);
                    }
                } else if (UserPrefs.isCallPermission()) {
                    this.thirdToggle.setImageResource(2131231688);
                    UserPrefs.setCallPermission(false);
                } else {
                    this.thirdToggle.setImageResource(2131231690);
                    UserPrefs.setCallPermission(true);
                }
            } else if (UserPrefs.isCameraPermission()) {
                this.fourthToggle.setImageResource(2131231688);
                UserPrefs.setCameraPermission(false);
            } else {
                this.fourthToggle.setImageResource(2131231690);
                UserPrefs.setCameraPermission(true);
            }
        } else if (UserPrefs.isAddressPermission()) {
            this.firstToggle.setImageResource(2131231688);
            UserPrefs.setAddressPermission(false);
        } else {
            this.firstToggle.setImageResource(2131231690);
            UserPrefs.setAddressPermission(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(80);
        setContentView(2131493107);
        WindowManager.LayoutParams itemLayoutParams = window.getAttributes();
        // The width comes from BDTApplication.screenWidth as it stands when onCreate runs.
        itemLayoutParams.width = BDTApplication.screenWidth;
        window.setAttributes(itemLayoutParams);
        // Only the action button closes the dialog; taps outside it are ignored.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_operate).setOnClickListener(this);
        // These ids are cast to ImageView, so each must be an ImageView in the layout or the cast
        // throws.
        this.firstToggle = (ImageView) findViewById(R.id.ly_address);
        this.secondToggle = (ImageView) findViewById(R.id.ly_contacts);
        this.thirdToggle = (ImageView) findViewById(R.id.ll_phone);
        this.fourthToggle = (ImageView) findViewById(R.id.ly_camera);
        this.firstToggle.setOnClickListener(this);
        this.secondToggle.setOnClickListener(this);
        this.thirdToggle.setOnClickListener(this);
        this.fourthToggle.setOnClickListener(this);
        if (showFirstItem) {
            findViewById(R.id.vl_title_address).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vl_title_address).setVisibility(View.GONE);
        }
        if (showSecondItem) {
            findViewById(R.id.vl_title_contacts).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vl_title_contacts).setVisibility(View.GONE);
        }
        if (showThirdItem) {
            findViewById(R.id.vl_title_phone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vl_title_phone).setVisibility(View.GONE);
        }
        if (showFourthItem) {
            findViewById(R.id.vl_title_camera).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.vl_title_camera).setVisibility(View.GONE);
        }
        // The images start from the stored flags, so a new dialog shows whatever earlier toggling
        // saved.
        if (UserPrefs.isAddressPermission()) {
            this.firstToggle.setImageResource(2131231690);
        } else {
            this.firstToggle.setImageResource(2131231688);
        }
        if (UserPrefs.isContactPermission()) {
            this.secondToggle.setImageResource(2131231690);
        } else {
            this.secondToggle.setImageResource(2131231688);
        }
        if (UserPrefs.isCameraPermission()) {
            this.fourthToggle.setImageResource(2131231690);
        } else {
            this.fourthToggle.setImageResource(2131231688);
        }
        if (UserPrefs.isCallPermission()) {
            this.thirdToggle.setImageResource(2131231690);
        } else {
            this.thirdToggle.setImageResource(2131231688);
        }
    }
}
