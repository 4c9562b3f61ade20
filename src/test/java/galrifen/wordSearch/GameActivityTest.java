package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void aRoundPlayedToTheEndGoesToTheHighScoresAndTheTotal() {
		MainActivity main = Play.start();
		Play.offline();
		GameActivity game = Play.newGame(main, "Ann");
		assertEquals(12, Play.side(game));
		List<WordView> words = Play.words(game);
		assertEquals(14, words.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		for (WordView word : words) {
			Play.find(game, word);
			assertTrue(word.isMarked());
			assertTrue((word.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		}
		assertTrue(game.isFinishing());

		main = Play.start();
		assertEquals("Total Words : 14", ((TextView) main.findViewById(R.id.scoreid)).getText().toString());
		main.findViewById(R.id.high_score).performClick();
		HighScoreActivity scores = Play.next(main, HighScoreActivity.class);
		TableRow first = (TableRow) ((TableLayout) scores.findViewById(R.id.highscore_table)).getChildAt(1);
		String[] expected = { "1", "Ann", "14", "42", "Easy", "3.000" };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], ((TextView) first.getChildAt(i)).getText().toString());
	}
}
