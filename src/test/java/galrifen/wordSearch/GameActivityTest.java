/*
 * Robolectric tests of a round of the game, driven through Play the way a player would. The rounds
 * run offline, and each test sets its difficulty and grid size in Preferences before the game
 * opens. The tests advance the main looper's clock so timers for the hint, pause and score fire on
 * cue.
 */
package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * The preferences are written before newGame, because the game reads them as it opens.
	 */
	private static GameActivity game(String difficulty, String gridSize) {
		MainActivity main = Play.start();
		Play.offline();
		Preferences.putString("dif_key", difficulty);
		Preferences.putString("grid_size", gridSize);
		return Play.newGame(main, "Ann");
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aRoundPlayedToTheEndGoesToTheHighScoresAndTheTotal() {
		MainActivity main = Play.start();
		Play.offline();
		GameActivity game = Play.newGame(main, "Ann");
		assertEquals(12, Play.side(game));
		List<WordView> words = Play.words(game);
		assertEquals(14, words.size());
		// Forty-two seconds pass on the clock before the first find, so the score row shows 42 and
		// 42/14 = 3.000 seconds per word.
		idle(42000);
		for (WordView word : words) {
			assertFalse(game.isFinishing());
			Play.find(game, word);
			assertTrue(word.isMarked());
			assertTrue((word.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		}
		// The round closes by itself once the last word is found; no button is pressed.
		assertTrue(game.isFinishing());

		// A fresh main screen reads the total anew, so it includes the words of the finished
		// round.
		main = Play.start();
		assertEquals("Total Words : " + words.size(), ((TextView) main.findViewById(R.id.scoreid)).getText().toString());
		main.findViewById(R.id.high_score).performClick();
		HighScoreActivity scores = Play.next(main, HighScoreActivity.class);
		// Child 1 holds the top entry; its cells are checked in order: rank, name, words, seconds,
		// difficulty, seconds per word.
		TableRow first = (TableRow) ((TableLayout) scores.findViewById(R.id.highscore_table)).getChildAt(1);
		String[] expected = { "1", "Ann", "" + words.size(), "42", "Easy",
				String.format("%.3f", 42f / words.size()) };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((TextView) first.getChildAt(i)).getText().toString());
	}

	@Test
	public void hintPauseNewGameSoundAndExitControls() {
		GameActivity game = game("Easy", "Small");
		ViewGroup table = game.findViewById(R.id.game_table);
		View hint = game.findViewById(R.id.game_hint);
		int cells = table.getChildCount();
		// The hint adds one extra view to the grid for under 600 ms, and the button stays disabled
		// until about 3 s have passed.
		hint.performClick();
		assertEquals(cells + 1, table.getChildCount());
		assertFalse(hint.isClickable());
		idle(600);
		assertEquals(cells, table.getChildCount());
		idle(2500);
		assertTrue(hint.isClickable());

		game.findViewById(R.id.game_pause).performClick();
		assertEquals(View.INVISIBLE, table.getVisibility());
		AlertDialog paused = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button resumes the game; idle(0) runs the posted resume so the grid shows
		// again.
		paused.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(View.VISIBLE, table.getVisibility());

		WordView found = Play.words(game).get(0);
		Play.find(game, found);
		game.findViewById(R.id.game_newgame).performClick();
		// The new game's clock starts at 0:00, not at the time of the last pause.
		assertEquals(SystemClock.elapsedRealtime(), ((Chronometer) game.findViewById(R.id.chronometer1)).getBase());
		for (WordView word : Play.words(game))
			assertFalse(word.isMarked());

		// The sound button toggles the stored setting each time it is pressed.
		game.findViewById(R.id.soundControl).performClick();
		assertFalse(Preferences.getBoolean("sound_key"));
		game.findViewById(R.id.soundControl).performClick();
		assertTrue(Preferences.getBoolean("sound_key"));

		game.findViewById(R.id.game_pause).performClick();
		// The neutral button of the pause dialog leaves the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(game.isFinishing());
		game = game("Easy", "Small");
		game.findViewById(R.id.game_exit).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void firstLetterModeShowsFirstLettersUntilFound() {
		MainActivity main = Play.start();
		Play.offline();
		main.findViewById(R.id.settings).performClick();
		Settings settings = Play.next(main, Settings.class);
		((CheckBox) settings.findViewById(R.id.settings_first_letter)).performClick();
		settings.findViewById(R.id.back).performClick();
		GameActivity game = Play.newGame(main, "Ann");
		WordView word = Play.words(game).get(0);
		String text = word.getText().toString();
		assertEquals(text.charAt(0) + "-".repeat(text.length() - 1), word.getVisibleText().toString());
		Play.find(game, word);
		assertEquals(text, word.getVisibleText().toString());
	}

	@Test
	public void musicAndSoundsFollowTheSoundSettingAndButton() {
		GameActivity game = game("Easy", "Small");
		// The players are static fields of SoundPlayer, read by reflection. Turning sound off
		// stops the music and clears the found-word player.
		MediaPlayer music = ReflectionHelpers.getStaticField(SoundPlayer.class, "musicPlayer");
		assertTrue(music.isPlaying());
		Play.find(game, Play.words(game).get(0));
		assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(SoundPlayer.class, "goodLine")).isPlaying());
		// A drag from (0,0) to (1,2) is neither straight nor diagonal, so it plays the miss sound.
		Play.drag(game, 0, 0, 1, 2);
		assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(SoundPlayer.class, "badLine")).isPlaying());

		game.findViewById(R.id.soundControl).performClick();
		assertFalse(music.isPlaying());
		assertNull(ReflectionHelpers.getStaticField(SoundPlayer.class, "goodLine"));

		// Checks that a short sound goes to the SoundPool and that only the requested resource is
		// played.
		CXMediaPlayer shortSounds = new CXMediaPlayer(game);
		shortSounds.playShortResource(R.raw.bad);
		SoundPool pool = ReflectionHelpers.getField(shortSounds, "mShortPlayer");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.bad));
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.good));
	}

	@Test
	public void onlyStraightLinesInsideTheGridMatch() {
		GameActivity game = game("Easy", "Small");
		TextView preview = game.findViewById(R.id.word_prev);
		WordView word = Play.words(game).get(0);
		int[] end = Play.end(word);
		// One cell off the word's line, toward the inside of the grid.
		int inside = Play.side(game) - 1;
		Play.drag(game, word._X, word._Y, end[0] + (end[0] == word._X ? (word._X < inside ? 1 : -1) : 0),
				end[1] + (end[1] == word._Y ? (word._Y < inside ? 1 : -1) : 0));
		assertFalse(word.isMarked());
		assertEquals("", preview.getText().toString());
		// A drag far outside the grid's pixels must neither match a word nor throw.
		Play.dragPixels(game, Play.corner(game, word._X, word._Y), new int[] { 5000, 5000 });
		assertFalse(word.isMarked());
	}

	@Test
	public void aReversedWordCountsOnlyOnHard() {
		for (String difficulty : new String[] { "Medium", "Hard" }) {
			GameActivity game = game(difficulty, "Large");
			WordView word = Play.words(game).get(0);
			int[] end = Play.end(word);
			Play.drag(game, end[0], end[1], word._X, word._Y);
			assertEquals(difficulty, difficulty.equals("Hard"), word.isMarked());
		}
	}

	@Test
	public void wordsAreSpelledInTheGridByDifficultyAndSize() {
		// Diagonals are allowed, not promised, on Medium and Hard: three Hard games show some.
		String[][] cases = { { "Easy", "Small", "8", "14" }, { "Medium", "Medium", "10", "20" },
				{ "Hard", "Large", "12", "26" }, { "Hard", "Large", "12", "26" }, { "Hard", "Large", "12", "26" } };
		int diagonals = 0;
		for (String[] c : cases) {
			GameActivity game = game(c[0], c[1]);
			assertEquals(Integer.parseInt(c[2]), Play.side(game));
			List<WordView> words = Play.words(game);
			assertTrue(c[0], words.size() > 0 && words.size() <= Integer.parseInt(c[3]));
			for (WordView word : words) {
				String text = word.getText().toString();
				for (int i = 0; i < text.length(); i++) {
					Item cell = Play.cell(game, word._X + word._xOffset * i, word._Y + word._yOffset * i);
					assertEquals(text.charAt(i) + "", cell.getText().toString());
					assertTrue(cell.isUsed());
				}
				if (word._xOffset != 0 && word._yOffset != 0) {
					assertFalse(c[0].equals("Easy"));
					diagonals++;
				}
			}
		}
		assertTrue(diagonals > 0);
	}
}
