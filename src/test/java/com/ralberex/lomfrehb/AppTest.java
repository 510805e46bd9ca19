/*
 * Drives the app as a user would. start builds the cover page from the launch intent, click taps a
 * view, and next builds whichever activity the previous one started, after checking its class. The
 * activities share state only through the application object and the "LOMEHBSetting" preferences,
 * so each test writes preferences or application fields before start() and checks them afterwards.
 * The chapter checks rely on chapter index n showing "Chapter n+1" followed by "Text n+1.", so
 * index 245 reads "Chapter 246Text 246.".
 */
package com.ralberex.lomfrehb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does in the app, from the launcher activity on, as they tap through it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * The same object the activities reach through getApplication(), so fields set here are seen
	 * by them.
	 */
	private final LOMFreHBApplication app = (LOMFreHBApplication) RuntimeEnvironment.getApplication();

	/**
	 * The same preferences file that the cover page reads and the settings and favorites pages
	 * write.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences("LOMEHBSetting", Context.MODE_PRIVATE);
	}

	private Activity start() {
		// setup() runs the activity through create, start and resume, so onCreate has already
		// loaded the settings when this returns.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(CoverPageActivity.class, launch).setup().get();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The activity that from started last, built as Android would build it. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Removes the intent from the activity's queue. If nothing was started it is null, and
		// getComponent fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static CharSequence page(Activity chapter) {
		return ((TextView) chapter.findViewById(R.id.txtDescription)).getText();
	}

	private void saveFavorites(String fav, int count) {
		// commit writes synchronously, so the next start() already sees these values.
		prefs().edit().putString("favorite", fav).putInt("favoritecount", count).commit();
	}

	@Test
	public void startReadsBackSavedSettingsAndFavorites() {
		// With empty preferences the defaults stay at size 20, look "bw" and no favorites.
		start();
		assertEquals(20, app.globalfontSize);
		assertEquals("bw", app.pageLook);
		assertEquals(0, app.arrLstFav.size());

		prefs().edit().putInt("size", 30).putString("look", "wb").commit();
		saveFavorites("3#7#", 2);
		start();
		assertEquals(30, app.globalfontSize);
		assertEquals("wb", app.pageLook);
		assertEquals(Arrays.asList(3, 7), app.arrLstFav);
		assertTrue(Arrays.equals(new int[] {3, 7}, app.favList));
	}

	@Test
	public void openTheBookInBothModes() {
		Activity cover = start();
		// With no favorites a toast is shown and no intent is queued.
		click(cover, R.id.btnReadFav);
		assertEquals("No Favorite is available. Go to Settings or Open All Chapters", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cover).getNextStartedActivity());

		click(cover, R.id.btnAllChapters);
		next(cover, LOMFreHBActivity.class);
		assertEquals(0, app.isFav);
	}

	@Test
	public void chapterShowsStyledHeadingInSavedSizeAndLook() {
		prefs().edit().putInt("size", 30).putString("look", "wb").commit();
		Activity cover = start();
		// Set before the click, so the all-chapters page opens at index 245, the last of the 246
		// headings.
		app.current = 245;
		click(cover, R.id.btnAllChapters);
		Activity chapter = next(cover, LOMFreHBActivity.class);

		TextView text = chapter.findViewById(R.id.txtDescription);
		Spanned shown = (Spanned) text.getText();
		assertEquals("Chapter 246Text 246.", shown.toString());
		StyleSpan[] bold = shown.getSpans(0, shown.length(), StyleSpan.class);
		assertEquals(1, bold.length);
		assertEquals(Typeface.BOLD, bold[0].getStyle());
		assertEquals("Chapter 246", shown.subSequence(shown.getSpanStart(bold[0]), shown.getSpanEnd(bold[0])).toString());
		// The size is applied in scaled pixels, so dividing the pixel size by scaledDensity gives
		// back 30.
		assertEquals(30f, text.getTextSize() / chapter.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		// Look "wb" gives white text on a black page.
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) chapter.findViewById(R.id.pageLayout).getBackground()).getColor());

		// Next at the last chapter stays on it, and Prev then moves to index 244, "Chapter 245".
		click(chapter, R.id.btnNext);
		assertEquals("Chapter 246Text 246.", page(chapter).toString());
		click(chapter, R.id.btnPrev);
		assertEquals("Chapter 245Text 245.", page(chapter).toString());
		click(chapter, R.id.btnSetting);
		// The chapter page sends From 1, while the cover sends 0.
		assertEquals(1, shadowOf(chapter).getNextStartedActivity().getIntExtra("From", -1));
	}

	@Test
	public void favoriteModeStepsOnlyThroughFavorites() {
		saveFavorites("3#7#", 2);
		Activity cover = start();
		click(cover, R.id.btnReadFav);
		Activity chapter = next(cover, LOMFreHBActivity.class);
		assertEquals(1, app.isFav);
		// favList {3, 7} with currentFav 0 opens index 3. Prev at the first favorite stays there,
		// Next jumps straight to 7, and a further Next stays on the last favorite.
		assertEquals("Chapter 4Text 4.", page(chapter).toString());
		click(chapter, R.id.btnPrev);
		assertEquals("Chapter 4Text 4.", page(chapter).toString());
		click(chapter, R.id.btnNext);
		assertEquals("Chapter 8Text 8.", page(chapter).toString());
		click(chapter, R.id.btnNext);
		assertEquals("Chapter 8Text 8.", page(chapter).toString());
		assertEquals(7, app.current);
	}

	@Test
	public void offlinePagesShowLocalAdsThatOpenTheirUrl() {
		Activity cover = start();
		click(cover, R.id.btnAllChapters);
		ImageView online = next(cover, LOMFreHBActivity.class).findViewById(R.id.imgLocalAd);
		// Under the default network the page counts as online, so the ad image stays hidden.
		assertEquals(View.GONE, online.getVisibility());

		// With no active network, the chapter pages opened next count as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(cover, R.id.btnAllChapters);
		ImageView first = next(cover, LOMFreHBActivity.class).findViewById(R.id.imgLocalAd);
		click(cover, R.id.btnAllChapters);
		Activity chapter = next(cover, LOMFreHBActivity.class);
		ImageView second = chapter.findViewById(R.id.imgLocalAd);
		assertEquals(View.VISIBLE, second.getVisibility());
		// Each offline page takes the next ad, so the first page shows localad1 and the second
		// shows localad2.
		assertEquals(R.drawable.localad1, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.localad2, shadowOf(second.getDrawable()).getCreatedFromResId());

		second.performClick();
		Intent view = shadowOf(chapter).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Tapping the shown ad opens its url with ACTION_VIEW.
		assertEquals(app.getString(R.string.localad2url), view.getDataString());
	}

	@Test
	public void localAdsWrapAfterTheLast() {
		for (int i = 0; i < 21; i++)
			app.getAdToDisplay();
		// After 21 calls, the next call is back at the first ad's image.
		assertEquals(app.getString(R.string.localad1Img), app.getAdToDisplay().get(0));
	}

	@Test
	public void settingsSaveAndGoBack() {
		Activity cover = start();
		click(cover, R.id.btnSettings);
		Activity setting = next(cover, LOMFreHBSetting.class);
		// The settings page is prefilled from the application: size 20 and the "bw" button
		// checked.
		assertEquals("20", ((EditText) setting.findViewById(R.id.fontsizecomp)).getText().toString());
		assertTrue(((RadioButton) setting.findViewById(R.id.rbbw)).isChecked());
		((EditText) setting.findViewById(R.id.fontsizecomp)).setText("28");
		((RadioButton) setting.findViewById(R.id.rbwb)).setChecked(true);
		// Saving writes both the preferences and the application fields. Because the page was
		// opened with From 0, it then reopens the cover.
		click(setting, R.id.btnSavesetting);
		assertEquals(28, prefs().getInt("size", 0));
		assertEquals("wb", prefs().getString("look", null));
		assertEquals(28, app.globalfontSize);
		assertEquals("wb", app.pageLook);
		cover = next(setting, CoverPageActivity.class);

		click(cover, R.id.btnAllChapters);
		Activity chapter = next(cover, LOMFreHBActivity.class);
		// Opened from a chapter page with From 1, saving returns to a chapter page instead.
		click(chapter, R.id.btnSetting);
		setting = next(chapter, LOMFreHBSetting.class);
		assertTrue(((RadioButton) setting.findViewById(R.id.rbwb)).isChecked());
		click(setting, R.id.btnSavesetting);
		next(setting, LOMFreHBActivity.class);
	}

	@Test
	public void settingsRefuseAnEmptyFontSize() {
		Activity cover = start();
		click(cover, R.id.btnSettings);
		Activity setting = next(cover, LOMFreHBSetting.class);
		((EditText) setting.findViewById(R.id.fontsizecomp)).setText(" ");
		// A blank size is refused with a toast. Nothing is written and the page stays open.
		click(setting, R.id.btnSavesetting);
		assertEquals("Enter the font size", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getAll().isEmpty());
		assertNull(shadowOf(setting).getNextStartedActivity());
	}

	private static void tick(ListView list, int position) {
		// Builds a fresh row for the position; clicking its checkbox toggles that chapter.
		View row = list.getAdapter().getView(position, null, list);
		((CheckBox) row.findViewById(R.id.CheckBox01)).performClick();
	}

	private static void tapRow(ListView list, int position) {
		// The row, position and id are all passed as the same position, which toggles the chapter
		// just as the checkbox does.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void chosenFavoritesAreSavedSortedAndOpened() {
		Activity cover = start();
		click(cover, R.id.btnChooseFav);
		Activity favorite = next(cover, FavoriteActivity.class);
		ListView list = favorite.findViewById(R.id.mainListView);
		assertEquals(246, list.getAdapter().getCount());
		assertEquals("Chapter 246", list.getAdapter().getItem(245).toString());
		// Ticking 7, 5, 3 and then 5 again unchecks 5 and leaves 3 and 7. They are saved ascending
		// as "3#7#" with count 2, and the page then opens on index 3.
		tick(list, 7);
		tick(list, 5);
		tick(list, 3);
		tick(list, 5);
		click(favorite, R.id.savefav);
		assertEquals("3#7#", prefs().getString("favorite", null));
		assertEquals(2, prefs().getInt("favoritecount", 0));
		assertEquals(3, app.current);
		Activity chapter = next(favorite, LOMFreHBActivity.class);
		assertEquals("Chapter 4Text 4.", page(chapter).toString());

		cover = start();
		click(cover, R.id.btnChooseFav);
		favorite = next(cover, FavoriteActivity.class);
		list = favorite.findViewById(R.id.mainListView);
		// The earlier favorites come back preloaded, so tapping 7 removes it and tapping 9 adds
		// it, giving "3#9#".
		tapRow(list, 7);
		tapRow(list, 9);
		click(favorite, R.id.savefav);
		assertEquals("3#9#", prefs().getString("favorite", null));
	}

	private SearchList search(String term) {
		Activity cover = start();
		((EditText) cover.findViewById(R.id.txtSearch)).setText(term);
		click(cover, R.id.btnSearch);
		return next(cover, SearchList.class);
	}

	@Test
	public void searchListsMatchesAndOpensTheTappedHeading() {
		SearchList result = search(" chapter 24 ");
		assertEquals("CHAPTER 24", result.getIntent().getStringExtra("SearchParam"));
		ListView list = result.getListView();
		// Eight headings contain "CHAPTER 24": 24 and 240 to 246. Row 5 is "Chapter 244", and
		// tapping it sets current to its index, 243.
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(5, null, list);
		assertEquals("Chapter 244", ((TextView) row).getText().toString());
		list.performItemClick(row, 5, 5);
		next(result, LOMFreHBActivity.class);
		assertEquals(243, app.current);
	}

	@Test
	public void searchWithNoMatchSaysSo() {
		SearchList result = search("xyz");
		// With no match, a toast is shown and the list finishes itself.
		assertEquals("No Search Result", ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
	}
}
