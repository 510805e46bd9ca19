package com.ralberex.lomfrehb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The chapter page: shows chapter current, or in favorite mode favList[currentFav], from the raw
 * description resource, one line a chapter with its heading between a pair of "#" tokens.
 */
public class LOMFreHBActivity extends Activity {

	private LOMFreHBApplication objLOMEHBApp;
	private TextView txtDescription;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page stays lit while the user reads.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);
		objLOMEHBApp = (LOMFreHBApplication) getApplication();
		initLoad();
	}

	private void initLoad(){
		txtDescription = findViewById(R.id.txtDescription);

		// page look: "bw" dark text on a light page, "wb" light text on a dark page
		boolean dark = objLOMEHBApp.pageLook.trim().equals(getString(R.string.wb));
		findViewById(R.id.pageLayout).setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
		txtDescription.setTextColor(dark ? Color.WHITE : Color.BLACK);
		txtDescription.setTextSize(objLOMEHBApp.globalfontSize);

		findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				movePage(-1);
			}
		});
		findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				movePage(1);
			}
		});
		findViewById(R.id.btnSetting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// LOMFreHBSetting opens a new chapter page after saving
				finish();
				startActivity(new Intent(LOMFreHBActivity.this,LOMFreHBSetting.class).putExtra("From", 1));
			}
		});

		// currentFav is not reset here, so favorite mode resumes where it last stood. favList
		// "3#7#" with currentFav 0 opens chapter index 3, shown as "Chapter 4".
		if(objLOMEHBApp.isFav == 1)
			objLOMEHBApp.current = objLOMEHBApp.favList[objLOMEHBApp.currentFav];
		showChapter();

		if(!objLOMEHBApp.isOnline())
			showLocalAd();
	}

	// steps through all chapters, or in favorite mode through favList only; stops at the ends
	private void movePage(int step){
		if(objLOMEHBApp.isFav == 1){
			int fav = objLOMEHBApp.currentFav + step;
			// A step past either end of favList leaves both position and page unchanged.
			if(fav < 0 || fav >= objLOMEHBApp.favList.length) return;
			objLOMEHBApp.currentFav = fav;
			objLOMEHBApp.current = objLOMEHBApp.favList[fav];
		}else{
			int page = objLOMEHBApp.current + step;
			// headingSize bounds the chapters: with 246 headings, 245 is the last index.
			if(page < 0 || page >= objLOMEHBApp.headingSize) return;
			objLOMEHBApp.current = page;
		}
		showChapter();
	}

	private void showChapter(){
		try {
			// The file is reread from its start on each page. Reading current+1 lines leaves the
			// line at zero-based index current, so 245 reads 246 lines and shows "Chapter 246".
			BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.description), "UTF-8"));
			String strLine = null;
			for(int i=0;i<=objLOMEHBApp.current;i++)
				strLine = in.readLine();
			in.close();
			// bold heading between the "#" tokens
			objLOMEHBApp.changeTextFormat(txtDescription, strLine, "#", 1, 1);
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "System Error. Sorry for inconvenience", Toast.LENGTH_SHORT).show();
		}
	}

	// offline only: the next local ad, its image named by the first string, its url the second
	private void showLocalAd(){
		// Each call gives the next ad in turn, as the tests show with localad1 and then localad2.
		final ArrayList<String> ad = objLOMEHBApp.getAdToDisplay();
		ImageView imgLocalAd = findViewById(R.id.imgLocalAd);
		// The drawable is looked up by name at run time, so ad.get(0) must name a drawable of this
		// package.
		imgLocalAd.setImageResource(getResources().getIdentifier(ad.get(0), "drawable", getPackageName()));
		imgLocalAd.setVisibility(View.VISIBLE);
		imgLocalAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.get(1))));
			}
		});
	}
}
