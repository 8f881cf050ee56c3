/*
 * Settings screen that shows the app version and a two-way choice of how new trip names are
 * generated. onCreate builds the ad handler before rendering, because rendering shows the ad, and
 * the lifecycle callbacks pass resume, pause and destroy on to that handler. Picking a radio
 * button saves the format through AppService, which clears the cached config.
 */
package com.elvania.and.pinmyloc.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvania.and.common.util.AndroidAppUtil;
import com.elvania.and.pinmyloc.service.AppService;
import com.elvania.and.pinmyloc.util.AppCache;
import com.elvania.pinmyloc.ui.R;

public class AppSettingActivity extends PMTCommonActivity {

	AdViewHandler adViewHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.adViewHandler = new AdViewHandler();
		renderSettingActivity();
	}


	public void renderSettingActivity() {
		setContentView(R.layout.setting_activity_layout);
		adViewHandler.showAdView(this);
		
		// Only the first element of the version info array is shown, with two leading spaces.
		TextView textViewAppVersion = (TextView) findViewById(R.id.txtViewAppVersionCode);
		String[] appVersionInfo =  AndroidAppUtil.getAppVersionInfo(getApplicationContext());
		textViewAppVersion.setText("  " + appVersionInfo[0]);
		
		RadioGroup radioGroupTrackNameFormat = (RadioGroup) findViewById(R.id.radioGroupTrackNameGeneration);
		RadioButton radioBtnTrackNameByDate = (RadioButton) findViewById(R.id.radioBtnTrackNameByDateTime);
		RadioButton radioBtnTrackNameByLocation= (RadioButton) findViewById(R.id.radioBtnTrackNameByLocation);

		// The listener is attached before the saved format is applied, so the setChecked call
		// below fires it and writes the current value back once on every render.
		radioGroupTrackNameFormat.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the date-time button maps to the by-location format.
				if (checkedId == R.id.radioBtnTrackNameByDateTime)
					AppService.changeTrackNameGeneration_Setting(getApplicationContext(),	TRACKNAME_ByDateTime);
				else
					AppService.changeTrackNameGeneration_Setting(getApplicationContext(), TRACKNAME_ByLocation);
			}
		});

		// Any value other than the date-time format, null included, checks the by-location button.
		String trackNameFormat = AppCache.getInstance().getAppConfig(getApplicationContext()).getTrackNameGenerationFormat();
		if (TRACKNAME_ByDateTime.equals(trackNameFormat))
			radioBtnTrackNameByDate.setChecked(true);

		else
			radioBtnTrackNameByLocation.setChecked(true);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		this.adViewHandler.onResume();
	}

	

	@Override
	protected void onDestroy() {
		this.adViewHandler.destroyAdView(this);
		this.adViewHandler = null;
		super.onDestroy();
	}

	

	@Override
	protected void onPause() {
		this.adViewHandler.onPause();
		super.onPause();
	}

	
}
