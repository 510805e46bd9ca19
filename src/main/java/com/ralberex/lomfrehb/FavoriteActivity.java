/*
 * Shows every heading from the raw heading file as a checkable list, lets the user tick favorites,
 * and saves them. Each row is a HeadingRow whose position is its zero-based line index. The
 * adapter holds the application's own arrLstFav list, so a tap on a row or on its checkbox adds or
 * removes that index in shared state. Pressing save sorts that list, copies it into favList,
 * writes it to shared preferences and opens the reading activity. A banner ad loads once the ad
 * container has been laid out.
 */
package com.ralberex.lomfrehb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FavoriteActivity extends Activity {
	
	private LOMFreHBApplication objLOMEHBApp;
	private ListView mainListView;
	private HeadingArrayAdapter listAdapter;
	private Button btnSaveFav;
	private HeadingRow[] header;
	
	private FrameLayout adContainerView;
	private AdView adView;

	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	@Override public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    // Set the View layer
	    setContentView(R.layout.favorite);
	    initLoad();
	}
	
	/**
	 * Order matters here: the application object must be fetched before ReadFileData, which sizes
	 * its array from objLOMEHBApp.headingSize, and before the adapter, which is handed
	 * objLOMEHBApp.arrLstFav.
	 */
	private void initLoad(){
		mainListView = findViewById( R.id.mainListView );
		btnSaveFav = findViewById( R.id.savefav );
		objLOMEHBApp = (LOMFreHBApplication) getApplication();
		
		// attach Listener to list
		mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick( AdapterView<?> parent, View item,
                    int position, long id) {

				// Toggles the row model and the favorites first, then updates only the tapped row's
				// checkbox, so no full list refresh is needed.
				HeadingRow header = listAdapter.getItem( position );
				// toggle Boolean
				header.toggleChecked();
				// getPosition() equals the row's list position because rows are built in file
				// order, so the favorites list holds list indices.
				if(header.isChecked())listAdapter.checked(header.getPosition());
				else listAdapter.unchecked(header.getPosition());
				// update render of single view
                HeadlineViewHolder viewHolder = (HeadlineViewHolder) item.getTag();
                // The holder is the tag that getView stored on the row view when it was inflated.
                viewHolder.getCheckBox().setChecked( header.isChecked() );
            }
        });
		
		// attach Listener to Save button
		btnSaveFav.setOnClickListener(new View.OnClickListener() {
			// A tap both closes this screen and saves; saveFavorite also starts the reading
			// activity.
			public void onClick(View v) {
				finish();
				saveFavorite();
				}
			});
		
		//create array from file read
        try {
        	header = ReadFileData(getResources().openRawResource( R.raw.heading));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience", Toast.LENGTH_SHORT).show();
		}
        ArrayList<HeadingRow> headerList = new ArrayList<HeadingRow>();
        headerList.addAll(Arrays.asList(header));
		
		// create our new array adapter 
        listAdapter = new HeadingArrayAdapter(this, headerList, objLOMEHBApp.arrLstFav);
        // attach array adapter
        mainListView.setAdapter( listAdapter );

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        
        List<String> testDeviceIds = Arrays.asList("71B9BF8B9965C8C5B3E219D27E6C361E", "1168F6CBFFEBBD53A7DFEE20DF1069C9", "TEST_EMULATOR");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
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

        // Clearing first leaves this new AdView as the container's only child.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // getAdSize reads the container width, which is why loadBanner runs from the posted
        // Runnable after layout.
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

        // Converts pixels to density-independent units and truncates, e.g. a 1080 px container at
        // density 2.75 gives 392.7, so adWidth is 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    
    private void saveFavorite(){
    	// Sorting makes favList, the stored string and the current item follow list order.
    	// Example: arrLstFav [12, 3] becomes [3, 12], favList {3, 12}, current 3, stored "3#12#"
    	// with favoritecount 2.
    	Collections.sort(objLOMEHBApp.arrLstFav);
    	objLOMEHBApp.favList = null;
    	objLOMEHBApp.currentFav=0;
    	int favcount = objLOMEHBApp.arrLstFav.size();
		objLOMEHBApp.favList = new int[favcount];
		int itemId; 
		StringBuilder fav= new StringBuilder();
		for(int i=0;i<favcount;i++) { 
			itemId = objLOMEHBApp.arrLstFav.get(i);
			objLOMEHBApp.favList[i] = itemId;
	        // The lowest favorite becomes the current item, because the list was just sorted.
	        if(i==0)objLOMEHBApp.current = itemId;
	        fav.append(itemId);fav.append("#");
	    } 
		
		// Favorites persist in the "LOMEHBSetting" preferences file, the same file the settings
		// screen writes; commit() writes synchronously.
		SharedPreferences pref = getSharedPreferences("LOMEHBSetting", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("favorite", fav.toString());
		editor.putInt("favoritecount", favcount);
		editor.commit();
		finish();
		// With no favorites, isFav is reset to 0 before the reading activity starts.
		if(favcount==0){
			objLOMEHBApp.isFav = 0;
		}
		startActivity(new Intent(FavoriteActivity.this,LOMFreHBActivity.class));
		Toast.makeText(getApplicationContext(), "Favorite(s) are saved successfully", Toast.LENGTH_SHORT).show();
    }
    
	/**
	 * Renders heading rows and keeps arrFavo in step with the ticks. arrFavo is the very list
	 * object passed in, which is the application's arrLstFav, so every change is immediately
	 * visible app-wide.
	 */
	private class HeadingArrayAdapter extends ArrayAdapter<HeadingRow> {

		Context cntxt;
		private LayoutInflater inflater;
		ArrayList<Integer> arrFavo;

		public HeadingArrayAdapter(Context context, List<HeadingRow> headerList, ArrayList<Integer> aFav) {
			super(context, R.layout.favoriterow, R.id.rowTextView, headerList);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			cntxt = context;
			inflater = LayoutInflater.from(context);
			arrFavo = aFav;
		}

		@Override
        public View getView( int position, View convertView, ViewGroup parent ) {
			// Row items
			HeadingRow headings = getItem( position );
			CheckBox checkBox;
			TextView textView;
			
			// A new row is inflated and wired only when no recycled view is offered. Recycled rows
			// reuse the holder stored as the view's tag and keep the checkbox listener attached at
			// inflation.
			if ( convertView == null ) {
	            convertView = inflater.inflate( R.layout.favoriterow, null );
	            textView = convertView.findViewById( R.id.rowTextView );
	            checkBox = convertView.findViewById( R.id.CheckBox01 );
	            convertView.setTag( new HeadlineViewHolder( textView, checkBox ) );
	            // The listener is attached once per inflated view and may later serve other rows,
	            // so it finds its row through the checkbox tag rather than capturing headings.
	            checkBox.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
	                    HeadingRow header = (HeadingRow) cb.getTag();
	                    header.setChecked(cb.isChecked());
	                    
                		if(cb.isChecked()){
                			checked(header.position);
                		}else{
                			unchecked(header.position);
                		}
	                    
	                }
	            });
	        } else {
	            HeadlineViewHolder viewHolder = (HeadlineViewHolder) convertView.getTag();
	            checkBox = viewHolder.getCheckBox();
	            textView = viewHolder.getTextView();
	        }
	        // Re-tagging on every call points a recycled checkbox at the row it now shows; without
	        // it, a tap would change the row the view displayed before.
	        checkBox.setTag(headings);
	        checkBox.setChecked(headings.isChecked());
	        
			// changing font thru language
			switch (objLOMEHBApp.language) {
				case 0:case 1:
					textView.setTypeface(Typeface.DEFAULT);
					break;
				case 2:
					// Both fonts are loaded from assets on each call. Positions 0 to 788 get
					// tamil.ttf, 789 to 1424 get tamil1.ttf, and any other position keeps the
					// typeface the view already had.
					Typeface tf = Typeface.createFromAsset(cntxt.getAssets(), "fonts/tamil.ttf");
					Typeface tf1 = Typeface.createFromAsset(cntxt.getAssets(), "fonts/tamil1.ttf");
					// font depends on the row position
					if(position >= 0 && position <= 788)
						textView.setTypeface(tf);
					else if(position >= 789 && position <= 1424)
						textView.setTypeface(tf1);
					break;
			}

			// The favorites list overrides the row flag, so a stored favorite always shows ticked
			// and a tap on its row unticks it.
			if(arrFavo != null && arrFavo.contains(position)){
				headings.setChecked(true);
				checkBox.setChecked(true);
			}

	        textView.setText(headings.getName());
	        
	        return convertView;

		}
		
		/**
		 * Appends without checking for duplicates, so the same index can be present more than
		 * once.
		 */
		private void checked(int i){
   		 	arrFavo.add(i);
   		}
   		
   		private void unchecked(int i){
			// Boxing selects remove(Object), which deletes the first entry equal to i; a bare int
			// would select remove(int) and delete by index.
			arrFavo.remove(Integer.valueOf(i));
   		}
	}
	
	/**
	 * Caches a row's text view and checkbox; it is stored as the row view's tag so that recycled
	 * rows skip findViewById.
	 */
	private static class HeadlineViewHolder {
		private CheckBox checkBox;
		private TextView textView;

		public HeadlineViewHolder(TextView textView, CheckBox checkBox) {
			this.checkBox = checkBox;
			this.textView = textView;
		}

		public CheckBox getCheckBox() {
			return checkBox;
		}

		public void setCheckBox(CheckBox checkBox) {
			this.checkBox = checkBox;
		}

		public TextView getTextView() {
			return textView;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}
	
	/**
	 * One heading line. Position is its zero-based line in the heading file and also its list
	 * position, and checked mirrors its checkbox. toString returns the name, the text ArrayAdapter
	 * shows by default.
	 */
	private static class HeadingRow {
		private int position;
		private String name = "";
		private boolean checked = false;

		public HeadingRow(int position, String name, boolean checked) {
			this.position = position;
			this.name = name;
			this.checked = checked;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public String toString() {
			return name;
		}
		
		public void toggleChecked() {
			checked = !checked;
		}
	}
	
	/**
	 * Allocates objLOMEHBApp.headingSize slots and fills them in file order, one unchecked row per
	 * line with the line index as its position. readLine returns null at the end of the stream,
	 * which ends the loop; both streams are then closed.
	 */
	private HeadingRow[] ReadFileData(InputStream inputStream) throws IOException{
		
		HeadingRow[] aList = new HeadingRow[objLOMEHBApp.headingSize];
		String strLine = null;
		DataInputStream in = new DataInputStream(inputStream);

        int indexCounter = 0;
        while ((strLine = in.readLine()) != null){
        	aList[indexCounter] = new HeadingRow(indexCounter,strLine,false);
        	indexCounter++;
        }
        in.close(); inputStream.close();
        return aList;
	}
}
