/*
 * Shows a map dialog for signing in. onCreate starts a single high-accuracy location request, and
 * onLocationChanged moves the map to the fix and shows its address. The confirm button hands the
 * last fix and address to SignInListener and closes the dialog; cancel only closes it. The locate
 * icon asks for another fix and spins until the next callback. dismiss releases the MapView and
 * the location client.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.lantania.bdt.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SignInMapDialog extends BaseBottomDialog implements AMapLocationListener {
    /**
     * The last successful fix. It stays null until onLocationChanged receives one and is passed
     * unchanged to onSignIn.
     */
    private LatLng latLng;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * The address of that fix, shown in addressView and passed along with it.
     */
    private String address;
    private TextView addressView;
    private ImageView locateIcon;
    Animation rotateAnimation;
    AMap aMap;
    MyLocationStyle markerOptions;
    private UiSettings uiSettings;
    private SignInListener signInListener;
    private Context context;
    /**
     * A non-null value given to the constructor makes the confirm button unclickable.
     */
    private LatLng alreadySigned;
    private MapView mapView = null;
    /**
     * Created in onCreate and null before then. The locate icon's handler uses it directly.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    public interface SignInListener {
        void onSignIn(LatLng latLng, String address);
    }

    /**
     * Delegates to the five-argument constructor with fixed theme, layout, animation and gravity
     * values. It then keeps the context for the location client and the spinner animation.
     */
    public SignInMapDialog(Context context, LatLng aLatLng) {
        this(context, 2131820586, 2131493119, 0, 17);
        this.context = context;
        this.alreadySigned = aLatLng;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each location callback stops the locate spinner. A successful fix recentres at zoom 17
        // and replaces the address shown.
        this.locateIcon.clearAnimation();
        // A null result or a non-zero error code keeps the previous position and address. The
        // spinner has already stopped by this point.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        this.latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this.latLng, 17.0f));
        String locationAddress = aMapLocation.getAddress();
        this.address = locationAddress;
        this.addressView.setText(locationAddress);
    }

    @Override
    public void dismiss() {
        // The map and client are released after the dialog closes, so cancel, confirm and outside
        // calls to dismiss all free them.
        super.dismiss();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
        AMapLocationClient client = this.locationClient;
        if (client != null) {
            client.onDestroy();
        }
    }

    public void setSignInListener(SignInListener listener) {
        this.signInListener = listener;
    }

    @Override
    protected void initView() {
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MapView mapView = (MapView) findViewById(R.id.map);
        this.mapView = mapView;
        // The saved state is forwarded to the MapView before its map is read.
        mapView.onCreate(bundle);
        if (this.aMap == null) {
            this.aMap = this.mapView.getMap();
        }
        this.locationClient = new AMapLocationClient(this.context);
        // The listener is set before startLocation so that the first fix reaches
        // onLocationChanged.
        this.locationClient.setLocationListener(this);
        this.markerOptions = new MyLocationStyle();
        this.markerOptions.myLocationType(1);
        this.markerOptions.showMyLocation(true);
        this.markerOptions.myLocationIcon(BitmapDescriptorFactory.fromResource(2131231527));
        // Stroke and fill colours have zero alpha, so only the custom icon marks the position.
        this.markerOptions.strokeColor(Color.argb(0, 0, 0, 0));
        this.markerOptions.radiusFillColor(Color.argb(0, 0, 0, 0));
        this.aMap.setMyLocationStyle(this.markerOptions);
        this.aMap.setMyLocationEnabled(true);
        this.locationOption = new AMapLocationClientOption();
        AMapLocationClientOption.AMapLocationPurpose aMapLocationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn;
        this.locationOption.setLocationPurpose(aMapLocationPurpose);
        this.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Each startLocation yields one fix, using the latest one available. The locate icon calls
        // startLocation again for each refresh.
        this.locationOption.setOnceLocation(true);
        this.locationOption.setOnceLocationLatest(true);
        // Address lookup lets onLocationChanged show and pass a text address. The HTTP timeout is
        // 20000 ms, which is 20 seconds.
        this.locationOption.setNeedAddress(true);
        this.locationOption.setMockEnable(true);
        this.locationOption.setHttpTimeOut(20000L);
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.startLocation();
        UiSettings settings = this.aMap.getUiSettings();
        this.uiSettings = settings;
        // The map's own zoom controls are hidden; the plus and minus icons below do the zooming
        // instead.
        settings.setZoomControlsEnabled(false);
        this.confirmButton = (TextView) findViewById(R.id.tv_operate);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        // Both branches set the same labels; only clickability differs.
        LatLng signedLatLng = this.alreadySigned;
        if (signedLatLng != null) {
            this.confirmButton.setText("确认签到");
            this.cancelButton.setText("取消签到");
            this.confirmButton.setClickable(false);
        } else {
            this.confirmButton.setText("确认签到");
            this.cancelButton.setText("取消签到");
            this.confirmButton.setClickable(true);
        }
        this.addressView = (TextView) findViewById(R.id.tv_address);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                SignInMapDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (SignInMapDialog.this.signInListener != null) {
                    // A tap before any fix has arrived passes null for both the position and the
                    // address.
                    SignInMapDialog.this.signInListener.onSignIn(SignInMapDialog.this.latLng, SignInMapDialog.this.address);
                }
                SignInMapDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Must come after setOnClickListener, which makes a view clickable. For an existing
        // sign-in, this turns clickability back off.
        this.confirmButton.setClickable(this.alreadySigned == null);
        this.rotateAnimation = AnimationUtils.loadAnimation(this.context, com.lantania.bdt.R.anim.rotate_locate);
        this.locateIcon = (ImageView) findViewById(R.id.iv_locate);
        this.locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Each tap starts another single fix. The spinner runs until onLocationChanged
                // clears it.
                SignInMapDialog.this.locationClient.startLocation();
                if (SignInMapDialog.this.rotateAnimation != null) {
                    SignInMapDialog.this.locateIcon.startAnimation(SignInMapDialog.this.rotateAnimation);
                } else {
                    SignInMapDialog.this.locateIcon.setAnimation(SignInMapDialog.this.rotateAnimation);
                    SignInMapDialog.this.locateIcon.startAnimation(SignInMapDialog.this.rotateAnimation);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        Animation animation = this.rotateAnimation;
        if (animation != null) {
            // The spinner starts with the first request made above and runs until that result
            // arrives.
            this.locateIcon.startAnimation(animation);
        } else {
            this.locateIcon.setAnimation(animation);
            this.locateIcon.startAnimation(this.rotateAnimation);
        }
        findViewById(R.id.icon_map_plus).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                SignInMapDialog.this.aMap.animateCamera(CameraUpdateFactory.zoomIn());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.icon_map_minus).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                SignInMapDialog.this.aMap.animateCamera(CameraUpdateFactory.zoomOut());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        AnimationUtils.loadAnimation(this.context, com.lantania.bdt.R.anim.rotate_locate).setInterpolator(new LinearInterpolator());
    }

    public SignInMapDialog(@NonNull Context context, int themeResId, int layoutResId, int animationResId, int gravity) {
        super(context, themeResId, layoutResId, animationResId, gravity);
    }
}
