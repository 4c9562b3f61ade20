/*
 * Drives the app from MainActivity by clicking its buttons, then checks the screen that Play.next
 * returns: local high scores, the settings dialogs and check boxes, the preference screen and the
 * exit promotion. Each test calls Play.start() first and reads stored values back through
 * Preferences, so the checks cover both what a screen shows and what it saves.
 */
package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static Player player(int id, String name, int words, int time) {
		Player player = new Player();
		player.setId(id);
		player.setName(name);
		player.setWords(words);
		player.setTime(time);
		player.setDifficulty("Hard");
		return player;
	}

	/**
	 * Reads one cell's text; in the checks below, row 1 is the first ranked player.
	 */
	private static String cell(TableLayout table, int row, int column) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	@Test
	public void localHighScoresRankFastestFirstAndResetEmptiesThem() {
		MainActivity main = Play.start();
		Play.offline();
		Preferences.putPlayer(player(1, "Slow", 10, 100));
		Preferences.putPlayer(player(2, "Fast", 20, 60));
		main.findViewById(R.id.high_score).performClick();
		HighScoreActivity scores = Play.next(main, HighScoreActivity.class);
		TableLayout table = scores.findViewById(R.id.highscore_table);
		// 16 rows are expected with only two players stored, and after reset row 1 reads "______",
		// so a row without a player still shows text.
		assertEquals(16, table.getChildCount());
		// Fast (20 words in 60) ranks above Slow (10 words in 100) even though it was stored
		// second; column 5 shows 60 / 20 = 3.000, to three decimals.
		assertEquals("Fast", cell(table, 1, 1));
		assertEquals("3.000", cell(table, 1, 5));
		assertEquals("Slow", cell(table, 2, 1));
		assertEquals("Hard", cell(table, 2, 4));

		scores.findViewById(R.id.reset).performClick();
		table = scores.findViewById(R.id.highscore_table);
		assertEquals("______", cell(table, 1, 1));
		assertEquals(0, Preferences.getListOfPlayers().size());
		scores.findViewById(R.id.back).performClick();
		assertTrue(scores.isFinishing());
	}

	@Test
	public void settingsStoreEachChoiceAtOnce() {
		MainActivity main = Play.start();
		main.findViewById(R.id.settings).performClick();
		Settings settings = Play.next(main, Settings.class);
		assertEquals("Easy", ((TextView) settings.findViewById(R.id.currentDifficulty)).getText().toString());
		settings.findViewById(R.id.difficulty_selector).performClick();
		// Item 2 of the difficulty list is Hard, and it must be stored under dif_key and shown in
		// currentDifficulty at once, before the screen is left.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Hard", Preferences.getString("dif_key"));
		assertEquals("Hard", ((TextView) settings.findViewById(R.id.currentDifficulty)).getText().toString());
		settings.findViewById(R.id.size_selector).performClick();
		AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Medium", sizes.getListView().getAdapter().getItem(1).toString());
		shadowOf(sizes).clickOnItem(0);
		assertEquals("Small", Preferences.getString("grid_size"));
		assertEquals("Small", ((TextView) settings.findViewById(R.id.currentSize)).getText().toString());

		((CheckBox) settings.findViewById(R.id.settings_music)).performClick();
		// From the default state, a single click is expected to turn sound_key off.
		assertFalse(Preferences.getBoolean("sound_key"));
		((CheckBox) settings.findViewById(R.id.settings_first_letter)).performClick();
		// Each click on the first-letter box switches the stored game type between 2 and 1, the
		// same values that WordView takes in RulesTest for masked and whole words.
		assertEquals(2, Preferences.getGameType());
		((CheckBox) settings.findViewById(R.id.settings_first_letter)).performClick();
		assertEquals(1, Preferences.getGameType());
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	@SuppressWarnings("deprecation")
	public void preferenceScreenShowsStoredValuesAndFollowsChanges() {
		Play.start();
		Preferences.putString("dif_key", "Hard");
		Preferences.putString("grid_size", "Medium");
		Preferences.putString("word_size", "Small");
		// The values are stored before the screen is built, so each summary must come from
		// storage.
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("Hard", screen.findPreference("dif_key").getSummary());
		assertEquals("Medium", screen.findPreference("grid_size").getSummary());
		assertEquals("Small", screen.findPreference("word_size").getSummary());
		((ListPreference) screen.findPreference("grid_size")).setValue("Large");
		// Setting the value through the ListPreference is expected to update both its summary and
		// what Preferences reads back.
		assertEquals("Large", screen.findPreference("grid_size").getSummary());
		assertEquals("Large", Preferences.getString("grid_size"));
	}

	@Test
	public void exitOpensPromotionOnceWithTilesThatOpenTheirPages() {
		MainActivity main = Play.start();
		main.findViewById(R.id.exit_game).performClick();
		assertTrue(main.isFinishing());
		Promotion promotion = Play.next(main, Promotion.class);
		// After exit has finished the main activity and started Promotion, a back press must start
		// nothing more, so the promotion opens only once.
		main.onBackPressed();
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		GridView grid = promotion.findViewById(R.id.gridView);
		assertEquals(24, grid.getAdapter().getCount());
		for (int i = 0; i < 24; i++)
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.imglogo)).getDrawable());
		// Tile 16 must open its page with ACTION_VIEW and the address of that page.
		grid.performItemClick(grid.getAdapter().getView(16, null, grid), 16, 0);
		Intent page = shadowOf(promotion).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.promo-apps.example/english/Word_%20search.html", page.getDataString());

		promotion.onBackPressed();
		// Back is ignored here; only close_about finishes the promotion, and it also plays
		// btn_sound, which is read by reflection.
		assertFalse(promotion.isFinishing());
		promotion.findViewById(R.id.close_about).performClick();
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(promotion, "btn_sound")).isPlaying());
		assertTrue(promotion.isFinishing());
	}
}
