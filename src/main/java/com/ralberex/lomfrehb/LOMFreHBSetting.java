/*
 * Lets the user set the global font size and the page look, then saves both to the "LOMEHBSetting"
 * shared preferences and to the application object. The "From" intent extra decides where saving
 * leads: 0 reopens the cover page, 1 the chapter screen, and with no extras the screen stays open.
 * Like the favorites screen, it loads an adaptive banner once its ad container has been laid out.
 */
package com.ralberex.lomfrehb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class LOMFreHBSetting extends Activity {
	
	private LOMFreHBApplication objLOMEHBApp;
	
	private Button buttonSetting;
	private EditText txtFontSize;
	
	RadioButton rbLook;
	RadioGroup rgrpLook;
	
	private FrameLayout adContainerView;
	private AdView adView;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Stays -1 when the intent has no extras; Bundle.getInt yields 0 when extras exist but lack
	 * "From", which leads to the cover page.
	 */
	int intCameFrom = -1;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.setting);
		objLOMEHBApp = (LOMFreHBApplication) getApplication();
		rgrpLook = findViewById(R.id.rgLook);
		
	    initLoad();
	}
	
 private void initLoad(){
    	   
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		  intCameFrom = extras.getInt("From");
		
		// attach Listener to Save
	    buttonSetting = findViewById( R.id.btnSavesetting );
		buttonSetting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 saveSettings();
				}
			});
		txtFontSize = findViewById(R.id.fontsizecomp);
		txtFontSize.setText(Integer.toString(objLOMEHBApp.globalfontSize));
		
		// Pre-selects the first radio for the bw string resource and the second for wb; if
		// pageLook matches neither, no radio is pre-selected.
		if(objLOMEHBApp.pageLook.trim().equals(getString(R.string.bw)))
			((RadioButton)rgrpLook.getChildAt(0)).setChecked(true);
		else if(objLOMEHBApp.pageLook.trim().equals(getString(R.string.wb)))
			((RadioButton)rgrpLook.getChildAt(1)).setChecked(true);

		// Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		List<String> testDeviceIds = Arrays.asList("71B9BF8B9965C8C5B3E219D27E6C361E", "1168F6CBFFEBBD53A7DFEE20DF1069C9", "TEST_EMULATOR");
		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		// Look up your FrameLayout containing the AdView.
		adContainerView =
				findViewById(R.id.ad_view_container);

		// Since we are using a fluid width, wait until FrameLayout gets a width before loading the
		// ad.
		adContainerView.post(
				new Runnable() {
					@Override
					public void run() {
						loadBanner();
					}
				});
    }

	/**
	 * Load the banner ads.
	 */
	private void loadBanner() {
		// Create a new ad view.
		adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID);

		// Clearing first leaves the new AdView as the container's only child.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Gets a valid banner size for AdView
	 */
	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adContainerView.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		// Same conversion as the favorites screen: the container width, or the screen width before
		// layout, divided by density and truncated to whole units.
		int adWidth = (int) (adWidthPixels / density);

		// Get adaptive ad size
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}


	/**
	 * Sets isFav first, then declines to open the reader only when favorites were requested (isFav
	 * 1) and favList is null or empty; every other case starts LOMFreHBActivity.
	 */
	private void callBook(int isFav){
		   objLOMEHBApp.isFav = isFav;
		   if(objLOMEHBApp.favList == null || objLOMEHBApp.favList.length == 0){
			   if(isFav == 1){
	    			// no favorites to open
	    			Toast.makeText(getApplicationContext(), "No Favorite is available. Go to Settings or Open All Chapters", Toast.LENGTH_SHORT).show();
	    			return;
	    		}
		   }
		   startActivity(new Intent(LOMFreHBSetting.this,LOMFreHBActivity.class));
   }
	
	private void saveSettings(){
		String strFontSize = txtFontSize.getText().toString();
		int fontsize;
		// An empty field stops the save with a toast, and nothing is stored or changed.
		if(strFontSize == null || strFontSize.trim().equals("")){
			Toast.makeText(getBaseContext(), "Enter the font size", Toast.LENGTH_SHORT).show();
			return;
		}
		fontsize = Integer.parseInt(strFontSize);
		
		rbLook = findViewById(rgrpLook.getCheckedRadioButtonId());
		// The checked radio's tag is compared to the bw and wb resources; a match stores the
		// literal "bw" or "wb", otherwise pageLook keeps its previous value.
		String modePage = (String) rbLook.getTag();
		if(modePage.trim().equals(getString(R.string.bw)))
			objLOMEHBApp.pageLook ="bw";
		else if(modePage.trim().equals(getString(R.string.wb)))
			objLOMEHBApp.pageLook ="wb";
		
		
		SharedPreferences pref = getSharedPreferences("LOMEHBSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The "size" and "look" keys share this preferences file with the saved favorites;
		// commit() writes synchronously.
		editor.putInt("size", fontsize);
		editor.putString("look", objLOMEHBApp.pageLook);
		editor.commit();
		
		// Other screens read the font size from the application object, so it is updated here as
		// well as in the preferences.
		objLOMEHBApp.globalfontSize = fontsize;
		Toast.makeText(getBaseContext(), "Settings Saved", Toast.LENGTH_SHORT).show();
		// Only 0 and 1 navigate; any other value leaves this screen open after the save.
		if(intCameFrom == 0)
			callCoverPage();
		else if(intCameFrom == 1)
			callChapterPage();
   }
	
   private void callCoverPage() {
		finish();
   	    startActivity(new Intent(LOMFreHBSetting.this,CoverPageActivity.class));
   	} 
   
   private void callChapterPage() {
		finish();
	    startActivity(new Intent(LOMFreHBSetting.this,LOMFreHBActivity.class));
   } 

}
