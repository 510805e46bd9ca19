package com.ralberex.lomfrehb;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Search result rows: one TextView a heading, whose text stays the heading so that SearchList can
 * look up its sort order.
 */
public class CustomAdapter extends ArrayAdapter<String> {

	public CustomAdapter(Context context, String[] items, LOMFreHBApplication app, String[] heading, int[] sortorder, boolean search) {
		// Each row is simple_list_item_1, a single TextView holding the item string.
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
