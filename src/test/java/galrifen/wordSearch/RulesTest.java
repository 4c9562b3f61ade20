/*
 * Checks, under Robolectric, the stored player list and point total, how a word is masked in
 * first-letter mode, and how the language and category packs handle an index that is out of range.
 * Each test states the expected results directly, so its numbers show how the unshown classes
 * behave.
 */
package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Joins names with single spaces so that a whole list can be compared as one string; trim
	 * drops the trailing space, and an empty list gives "".
	 */
	private static String names(ArrayList<Player> players) {
		StringBuilder names = new StringBuilder();
		for (Player player : players)
			names.append(player.name).append(' ');
		return names.toString().trim();
	}

	@Test
	public void playerListAddsRemovesByMovingTheLastAndResets() {
		Play.start();
		for (int id = 1; id <= 3; id++) {
			Player player = new Player();
			player.setId(id);
			player.setName("P" + id);
			Preferences.putPlayer(player);
		}
		assertEquals("P1 P2 P3", names(Preferences.getListOfPlayers()));
		// Removing id 1 from P1 P2 P3 is expected to move the last player into the gap, giving P3
		// P2 rather than P2 P3; readPlayer(1) then yields a player with an empty name rather than
		// null.
		Preferences.removePlayer(Preferences.readPlayer(1));
		assertEquals("P3 P2", names(Preferences.getListOfPlayers()));
		assertEquals("", Preferences.readPlayer(1).name);
		Preferences.resetListOfPlayers();
		assertEquals(0, Preferences.getListOfPlayers().size());

		Preferences.updateTotalPoints(40);
		Preferences.updateTotalPoints(5);
		// Points add up across calls, so 40 and then 5 gives 45.
		assertEquals(45, Preferences.getTotalPoints());
	}

	@Test
	public void firstLetterWordsAreMaskedUntilMarked() {
		// With a first argument of 2, only the first letter shows, with one dash for each hidden
		// letter, until setMarked; getText always keeps the full word, and with 1 the whole word
		// shows at once.
		WordView masked = new WordView(2, RuntimeEnvironment.getApplication(), null);
		masked.setText("CAT");
		assertEquals("C--", masked.getVisibleText().toString());
		assertEquals("CAT", masked.getText().toString());
		masked.setMarked();
		assertEquals("CAT", masked.getVisibleText().toString());

		WordView whole = new WordView(1, RuntimeEnvironment.getApplication(), null);
		whole.setText("CAT");
		assertEquals("CAT", whole.getVisibleText().toString());
	}

	@Test
	public void languageAndCategoryPacksFallBackToTheFirst() {
		LanguagePack languages = new LanguagePack();
		languages.setLanguages(new ArrayList<String>(Arrays.asList("English", "Spanish")));
		assertEquals("Spanish", languages.getLanguage(1));
		// Index 5 lies past the end of the two entries, and -1 below lies before the start; both
		// are expected to give the first entry.
		assertEquals("English", languages.getLanguage(5));
		CategoryPack categories = new CategoryPack();
		categories.setCategories(new ArrayList<String>(Arrays.asList("Random", "Animals")));
		assertEquals("Animals", categories.getCategory(1));
		assertEquals("Random", categories.getCategory(-1));
	}
}
