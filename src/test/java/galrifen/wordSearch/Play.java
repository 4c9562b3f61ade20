/*
 * Helpers that drive the app from outside, as a player would: starting it, cutting the network,
 * following opened activities, starting a game and dragging across the letter grid. Grid helpers
 * take the cells from the game table in row-major order, so row and column map to a list index.
 */
package galrifen.wordSearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helper: drives the app from its start as a player would. */
class Play {

	/**
	 * Every test that plays sound should start through here.
	 */
	static MainActivity start() {
		// Robolectric's MediaPlayer needs each sound's length before create works; long enough
		// that no sound ends within a test, as the host's looping player would then spin.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * A null active network makes the device look offline.
	 */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each started activity can be
	 * followed only once.
	 */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** New Game, Start, and the name the first time: the game that opens. */
	static GameActivity newGame(MainActivity main, String name) {
		main.findViewById(R.id.new_game).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.start_game).performClick();
		if (!Preferences.GetCheck()) {
			GlobalPlayerName namer = next(main, GlobalPlayerName.class);
			((EditText) namer.findViewById(R.id.playername_edit)).setText(name);
			namer.findViewById(R.id.playerstart).performClick();
			return next(namer, GameActivity.class);
		}
		return next(main, GameActivity.class);
	}

	/**
	 * The word list is read from the first four rows of the words table, left to right.
	 */
	static List<WordView> words(GameActivity game) {
		List<WordView> words = new ArrayList<WordView>();
		TableLayout layout = game.findViewById(R.id.words_layout);
		for (int r = 0; r < 4; r++) {
			TableRow row = (TableRow) layout.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++)
				words.add((WordView) row.getChildAt(i));
		}
		return words;
	}

	/**
	 * Only Item children count, so an extra non-Item view such as the hint does not shift the
	 * indexes.
	 */
	static List<Item> cells(GameActivity game) {
		List<Item> cells = new ArrayList<Item>();
		FrameLayout table = game.findViewById(R.id.game_table);
		for (int i = 0; i < table.getChildCount(); i++)
			if (table.getChildAt(i) instanceof Item)
				cells.add((Item) table.getChildAt(i));
		return cells;
	}

	static int side(GameActivity game) {
		// The grid is square: 64 cells give a side of 8.
		return (int) Math.round(Math.sqrt(cells(game).size()));
	}

	static Item cell(GameActivity game, int row, int column) {
		// Row-major: in a grid 8 cells wide, row 2, column 3 is index 19.
		return cells(game).get(row * side(game) + column);
	}

	/** Drags from one cell to another: down, move, up. */
	static void drag(GameActivity game, int row1, int column1, int row2, int column2) {
		dragPixels(game, corner(game, row1, column1), corner(game, row2, column2));
	}

	/** Drags between two points of the grid, in pixels. */
	static void dragPixels(GameActivity game, int[] from, int[] to) {
		View table = game.findViewById(R.id.game_table);
		touch(table, MotionEvent.ACTION_DOWN, from);
		touch(table, MotionEvent.ACTION_MOVE, to);
		touch(table, MotionEvent.ACTION_UP, to);
	}

	/** A point just inside a cell's top left corner. */
	static int[] corner(GameActivity game, int row, int column) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cell(game, row, column).getLayoutParams();
		// Two pixels in from the corner, so the point lands inside the cell and not on its edge.
		return new int[] { lp.leftMargin + 2, lp.topMargin + 2 };
	}

	/** Drags over a listed word, from its first letter to its last. */
	static void find(GameActivity game, WordView word) {
		drag(game, word._X, word._Y, end(word)[0], end(word)[1]);
	}

	private static void touch(View table, int action, int[] point) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; one event is sent per call, then recycled.
		MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
		table.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The last letter of a listed word: row and column. */
	static int[] end(WordView word) {
		// Steps from the first letter by the word's length minus one: "CAT" at (1,2) with offsets
		// (0,1) ends at (1,4).
		int last = word.getText().length() - 1;
		return new int[] { word._X + word._xOffset * last, word._Y + word._yOffset * last };
	}
}
