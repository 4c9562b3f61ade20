/*
 * Robolectric tests of the main menu, the about dialog and the game selector. The selector's
 * languages and categories come from the bundled word database.
 */
package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds the menu directly, without Play.start.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainMenuShowsTotalWordsAndButtons() {
		MainActivity main = start();
		// A fresh install has played no rounds, so the total starts at 0.
		assertEquals("Total Words : 0", ((TextView) main.findViewById(R.id.scoreid)).getText().toString());
		for (int id : new int[] { R.id.new_game, R.id.high_score, R.id.settings, R.id.exit_game, R.id.howtoplay })
			assertTrue(main.findViewById(id).isShown());
	}

	@Test
	public void howToPlayOpensAboutDialogAndBackClosesIt() {
		MainActivity main = start();
		main.findViewById(R.id.howtoplay).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.back).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void selectorListsLanguagesAndCategoriesFromTheDatabase() {
		MainActivity main = start();
		main.findViewById(R.id.new_game).performClick();
		Dialog selector = ShadowDialog.getLatestDialog();
		TextView language = selector.findViewById(R.id.currentLanguage);
		TextView category = selector.findViewById(R.id.currentCategory);
		assertEquals("English", language.getText().toString());
		assertEquals("Random", category.getText().toString());

		selector.findViewById(R.id.category_selector).performClick();
		AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("Random", "Animals", "Food", "Nature"), items(categories.getListView()));

		selector.findViewById(R.id.language_selector).performClick();
		AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("English", "Spanish"), items(languages.getListView()));
		shadowOf(languages).clickOnItem(1);
		assertEquals("Spanish", language.getText().toString());
		assertEquals("Animales", category.getText().toString());

		selector.findViewById(R.id.back).performClick();
		assertFalse(selector.isShowing());
	}

	/**
	 * Reads every adapter entry through toString, in adapter order.
	 */
	private static java.util.List<String> items(ListView list) {
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(list.getAdapter().getItem(i).toString());
		return names;
	}
}
