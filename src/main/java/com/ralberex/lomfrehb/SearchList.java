/*
 * Shows the headings from a raw text resource whose text contains the search term passed in the
 * launching intent, and opens the chosen heading in the main activity. onCreate reads the term and
 * the application object, then initLoad parses the resource into matching heading and sortorder
 * arrays, shows them in a list and handles item clicks. A click looks up the clicked text's sort
 * order and stores it in the application's current field before starting LOMFreHBActivity.
 */
package com.ralberex.lomfrehb;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SearchList extends ListActivity {
	

	private LOMFreHBApplication objLOMEHBApp; 
	String[] heading;
	private String searchParam;
	int[] sortorder; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// searchParam must be set before initLoad runs, because readFileData filters lines by it.
		searchParam = getIntent().getStringExtra("SearchParam");
		objLOMEHBApp = (LOMFreHBApplication) getApplication(); 
		
		initLoad();
	}

	private void initLoad() {
		// read the raw text file into the matching headings
		try {
			InputStream file = getResources().openRawResource(R.raw.sortlist);
			readFileData(file);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"System Error. Sorry for inconvenience", Toast.LENGTH_SHORT)
					.show();
		}

		// When no heading matches, a toast is shown and the activity finishes.
		if(heading == null || heading.length <=0  ) {
			Toast.makeText(getApplicationContext(),
					"No Search Result", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		
		System.out.println("heading -->" +heading);
		System.out.println("objLOMEHBApp -->" +objLOMEHBApp);
		System.out.println("sortorder -->" +sortorder);
		setListAdapter(new CustomAdapter(this, heading,objLOMEHBApp,heading,sortorder,true));

		ListView listView = getListView();
		listView.setTextFilterEnabled(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String selectedHeading = ((TextView) view).getText().toString();
				// launch appropriate pages
				openPageForSelected(selectedHeading);
			}
		});

	}

	// launch the page for the selected option
	private void openPageForSelected(String selectedHeading) {

		// Clicked text and headings are both trimmed before comparing, and the row index falls
		// back to 0 when nothing matches.
		int ind = getHeadingRow(selectedHeading);
		objLOMEHBApp.current = ind;

		Intent intent = new Intent(this, LOMFreHBActivity.class);
		startActivity(intent);

	}
	
	private void readFileData(InputStream file) throws IOException {
		
		// Both buffers are sized by headingSize, and the matches are then copied into arrays of
		// exact length.
		String str[] = new String[objLOMEHBApp.headingSize];
		int[] order = new int[objLOMEHBApp.headingSize];
		int ind, cnt=0;
		DataInputStream in = new DataInputStream(file); 
		String strLine;
		while ((strLine = in.readLine()) != null)   {
			//Converting to Upper Case and removing White spaces b/4 and after for comparison
			if(strLine.toUpperCase().trim().contains(searchParam)){
				System.out.println("strLine -->"+strLine);
				// each line holds the heading, the "!@#$" separator and its sort order
				ind = strLine.indexOf("!@#$");
				if (ind >= 0) {
					str[cnt] = strLine.substring(0, ind);
				}
				// This skips the four-character separator, so "Fever!@#$12" gives the heading
				// "Fever" and the sort order 12.
				ind = ind +4;
				order[cnt] = Integer.parseInt(strLine.substring(ind));
				cnt++;
			}
		}
		
		heading = new String[cnt];
		sortorder = new int[cnt];
		for(int i=0;i <cnt;i++){
			heading[i] = str[i];
			sortorder[i] = order[i];
		}
		
		in.close();
		file.close();
	}
	
	private int getHeadingRow(String strsearch) {
		int ind = 0;
		if (strsearch != null) {
			for (int i = 0; i < objLOMEHBApp.headingSize; i++) {
				if (heading[i].trim().equals(strsearch.trim())) {
					// The stored sort order is returned, not the position in the list.
					ind = sortorder[i];
					break;
				}
			}
		}
		return ind;
	}

}
