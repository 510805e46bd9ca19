/*
 * Reads the font size, page look and favorites saved in the "LOMEHBSetting" preferences into the
 * shared application object, then wires the cover's buttons. The chapter page opens only after
 * isFav has been set on that object, because the chapter page reads it to choose between all
 * chapters and the favorites. Going to settings finishes this page first, and the search passes
 * its text on as an extra.
 */
package com.ralberex.lomfrehb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The start: reads back the saved settings and favorites, then opens the book, the favorites,
 * the settings or the search.
 */
public class CoverPageActivity extends Activity {

	/**
	 * Shared with the other activities, which read the settings, favorites and isFav written here.
	 */
	private LOMFreHBApplication objLOMEHBApp;
	private EditText txtSearch;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);
		objLOMEHBApp = (LOMFreHBApplication) getApplication();
		// Must run before any button can be tapped, because callBook reads favList, and only
		// loadSettings creates it.
		loadSettings();
		initLoad();
	}

	private void initLoad(){
		txtSearch = findViewById(R.id.txtSearch);

		findViewById(R.id.btnAllChapters).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callBook(0);
			}
		});
		findViewById(R.id.btnReadFav).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callBook(1);
			}
		});
		findViewById(R.id.btnChooseFav).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CoverPageActivity.this,FavoriteActivity.class));
			}
		});
		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// LOMFreHBSetting opens a new cover page after saving
				finish();
				startActivity(new Intent(CoverPageActivity.this,LOMFreHBSetting.class).putExtra("From", 0));
			}
		});
		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// SearchList compares with upper-cased lines
				String param = txtSearch.getText().toString().toUpperCase().trim();
				// For example " chapter 24 " is sent as "CHAPTER 24".
				startActivity(new Intent(CoverPageActivity.this,SearchList.class).putExtra("SearchParam", param));
			}
		});
	}

	// font size, page look and favorites as LOMFreHBSetting and FavoriteActivity saved them
	private void loadSettings(){
		SharedPreferences pref = getSharedPreferences("LOMEHBSetting", MODE_PRIVATE);
		// A missing key keeps the application's current value, so a first start leaves its
		// defaults in place.
		objLOMEHBApp.globalfontSize = pref.getInt("size", objLOMEHBApp.globalfontSize);
		objLOMEHBApp.pageLook = pref.getString("look", objLOMEHBApp.pageLook);

		int favcount = pref.getInt("favoritecount", 0);
		// Favorites are stored as "#"-joined numbers with a trailing "#". For example "3#7#"
		// splits to "3" and "7", because split drops trailing empty strings. The loop is bounded
		// by favoritecount, not by the split length, and with no saved favorites the count is 0
		// and the loop does not run.
		String[] fav = pref.getString("favorite", "").split("#");
		// Both lists are rebuilt on every start, so they hold exactly the saved favorites and are
		// not added to earlier ones.
		objLOMEHBApp.arrLstFav = new ArrayList<Integer>();
		objLOMEHBApp.favList = new int[favcount];
		for(int i=0;i<favcount;i++){
			objLOMEHBApp.favList[i] = Integer.parseInt(fav[i]);
			objLOMEHBApp.arrLstFav.add(objLOMEHBApp.favList[i]);
		}
	}

	private void callBook(int isFav){
		objLOMEHBApp.isFav = isFav;
		// Only favorite mode needs entries; with an empty favList a toast is shown and no activity
		// starts.
		if(isFav == 1 && objLOMEHBApp.favList.length == 0){
			// no favorites to open
			Toast.makeText(getApplicationContext(), "No Favorite is available. Go to Settings or Open All Chapters", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(CoverPageActivity.this,LOMFreHBActivity.class));
	}
}
