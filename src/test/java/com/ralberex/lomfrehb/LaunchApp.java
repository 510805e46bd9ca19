/*
 * Builds whatever activity the manifest's launch intent names, loading its class by name, and runs
 * it through setup. It then prints the class name, followed by the texts the screen shows, found
 * by walking the content view's tree.
 */
package com.ralberex.lomfrehb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the manifest's launcher activity under Robolectric, printing the
 * texts that it shows. Not a test; run with mvn -q test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails with ClassCastException if the named class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println(activity.getClass().getSimpleName() + ":");
		print(activity.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		// EditText is checked before TextView because it is a subclass. An edit field prints its
		// hint in brackets, not its text, and views that are neither kind print nothing.
		if (view instanceof EditText)
			System.out.println("  [" + ((EditText) view).getHint() + "]");
		else if (view instanceof TextView)
			System.out.println("  " + ((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
