/*
 * Shows four permission flags kept in UserPrefs as image switches the user can tap to turn on or
 * off. initView finds the four icons, makes this activity their click handler and paints each one
 * green when its stored flag is true and blue when it is false. onClick reads the current flag for
 * the tapped icon, stores the opposite value and repaints that icon, so the saved flag and the
 * image stay in step. Turning a switch off can also send an analytics event.
 */
package com.lantania.bdt.activity;

import android.view.View;
import android.widget.ImageView;

import com.lantania.bdt.R;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.util.MobClickUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionManagementActivity extends BaseActicity implements View.OnClickListener{


	/**
	 * Set in initView, where the click listeners are also registered, so onClick always finds them
	 * assigned.
	 */
	private ImageView locationIcon;
	private ImageView contactIcon;
	private ImageView storageIcon;
	private ImageView cameraIcon;
	@Override
	protected void initView() {
		locationIcon = (ImageView) findViewById(R.id.location_switch);
		contactIcon = (ImageView) findViewById(R.id.contact_switch);
		storageIcon = (ImageView) findViewById(R.id.storage_switch);
		cameraIcon = (ImageView) findViewById(R.id.camera_switch);

		locationIcon .setOnClickListener(this);
		contactIcon .setOnClickListener(this);
		storageIcon .setOnClickListener(this);
		cameraIcon .setOnClickListener(this);
		// Same pairing as in onClick: true shows green and false shows blue, so a repaint after
		// each toggle keeps the image matching the stored value.
		if(UserPrefs.isAddressPermission()){
			locationIcon.setImageResource(R.drawable.on_the_state_green);
		}else{
			locationIcon.setImageResource(R.drawable.off_the_state_blue);
		}
		if(UserPrefs.isContactPermission()){
			contactIcon.setImageResource(R.drawable.on_the_state_green);
		}else{
			contactIcon.setImageResource(R.drawable.off_the_state_blue);
		}
		if(UserPrefs.isCameraPermission()){
			cameraIcon.setImageResource(R.drawable.on_the_state_green);
		}else{
			cameraIcon.setImageResource(R.drawable.off_the_state_blue);
		}
		if(UserPrefs.isCallPermission()){
			storageIcon.setImageResource(R.drawable.on_the_state_green);
		}else{
			storageIcon.setImageResource(R.drawable.off_the_state_blue);
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.permission_management_view;
	}

	@Override
	protected void bindListeners() {
		
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_switch:
			// Branches on the stored flag, not the image: if the flag is true, one tap stores
			// false and shows blue; the next tap stores true and shows green.
			if(UserPrefs.isAddressPermission()){
				locationIcon.setImageResource(R.drawable.off_the_state_blue);
				UserPrefs.setAddressPermission(false);
				// Sent only when the switch goes off; turning it on logs nothing.
				MobClickUtil.OnEvent(this, "permission_location");
			}else{
				locationIcon.setImageResource(R.drawable.on_the_state_green);
				UserPrefs.setAddressPermission(true);
			}
			break;
		case R.id.contact_switch:
			if(UserPrefs.isContactPermission()){
				contactIcon.setImageResource(R.drawable.off_the_state_blue);
				UserPrefs.setContactPermission(false);
				MobClickUtil.OnEvent(this, "permission_contact");
			}else{
				contactIcon.setImageResource(R.drawable.on_the_state_green);
				UserPrefs.setContactPermission(true);
			}
			break;
		case R.id.storage_switch:
			// Unlike the other three cases, turning this switch off sends no MobClickUtil event.
			if(UserPrefs.isCallPermission()){
				storageIcon.setImageResource(R.drawable.off_the_state_blue);
				UserPrefs.setCallPermission(false);
			}else{
				storageIcon.setImageResource(R.drawable.on_the_state_green);
				UserPrefs.setCallPermission(true);
			}
			break;	
		case R.id.camera_switch:
			if(UserPrefs.isCameraPermission()){
				cameraIcon.setImageResource(R.drawable.off_the_state_blue);
				UserPrefs.setCameraPermission(false);
				MobClickUtil.OnEvent(this, "permission_camera");
			}else{
				cameraIcon.setImageResource(R.drawable.on_the_state_green);
				UserPrefs.setCameraPermission(true);
			}
			break;	
		default:
			break;
		}	
		// Runs after the switch for every click, including ids that fall to default.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

}
