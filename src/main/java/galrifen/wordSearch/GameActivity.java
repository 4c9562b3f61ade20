/*
 * Runs one word-search round on a single screen. Settings are read through Preferences, words come
 * from DatabaseHandler, and a square grid of Item cells is built inside a FrameLayout. Words are
 * laid along random directions, free cells get decoy letters, and each placed word is listed as a
 * WordView. onCreate fixes the call order: preferences first, then the word list, then grid size
 * and array, then startNewGame, which every later step reads from. Touches on the table are turned
 * into row and column indexes, drawn as a Line, and checked by checkLine; once every listed word
 * is marked, the time and word count are saved as a Player and the activity finishes.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class GameActivity extends Activity {
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	/**
	 * Only used to pick one of validColors for each new drag line.
	 */
	private static Random rand = new Random();
	/**
	 * Four text colors read from the dummy layout; ACTION_DOWN picks one at random for the line
	 * being drawn.
	 */
	private int validColors[];
	private int invalidColor;
	private int itemHeight;
	private int itemWidth;
	private Drawable backgroundColor;
	private int textColor;
	private int textSmall;
	private int textMedium;
	private int textLarge;
	private int validColor1;
	private int validColor2;
	private int validColor3;
	private int validColor4;
	private int screenWidth;
	private int screenHeight;
	private int wordViewColor;
	/**
	 * oGridSize is the column count and vGridSize the row count, so table is indexed
	 * [row][column].
	 */
	private int oGridSize;
	private int vGridSize;
	private Item[][] table;
	/**
	 * Pixel offset of the first column from the left edge of the table frame; verticalMargin plays
	 * the same role for the top edge.
	 */
	private int orizontalMargin;
	
	
	/**
	 * In the touch handler the X indexes are columns and the Y indexes rows, while startX, startY,
	 * stopX and stopY hold pixel centers of those cells.
	 */
	int startXIndex;
	int startYIndex;
	int stopXIndex;
	int stopYIndex;
	int startX, startY, stopX, stopY;

	private int verticalMargin;
	Line currentLine;

	/**
	 * Pixel gap between neighbouring cells; every pixel-to-index conversion divides by item size
	 * plus this gap.
	 */
	private final int divider = 2;
	private ArrayList<String> words = new ArrayList<String>();
	private ArrayList<WordView> wordViews= new ArrayList<WordView>();
	private int wordsFound = 0;
	/**
	 * Point.x is the row step and Point.y the column step. The hard list repeats each diagonal
	 * three times (12 of 16 entries), so a shuffled scan usually meets a diagonal before a
	 * straight direction.
	 */
	private ArrayList<Point> directions = new ArrayList<Point>();
	private ArrayList<Point> hardDirections = new ArrayList<Point>(Arrays.asList(new Point(1, 1), new Point(-1, -1),
			new Point(-1, 1), new Point(1, -1), new Point(1,1), new Point(-1,-1), new Point(0,1),
			new Point(0,-1), new Point(-1,1), new Point(1,-1), new Point(1,0), new Point(-1,0),
			new Point(1,1), new Point(-1,-1), new Point(-1,1), new Point(1,-1)));
	private ArrayList<Point> easyDirections = new ArrayList<Point>(Arrays.asList(new Point(0, 1), new Point(0, -1),
			new Point(1, 0), new Point(-1, 0)));
	
	
	// Progress Dialog
	private ProgressDialog pDialog;

	/**
	 * Chronometer base minus the current time at pause, in milliseconds. It is zero or negative,
	 * so now plus this value rebuilds the base; pausing after 30 s stores -30000.
	 */
	int timeWhenStopped = 0;
	JSONParser jsonParser = new JSONParser();
	/**
	 * Preferences.getGameType chooses the hint style: type 2 shows only a mark on the first
	 * letter, any other type draws the whole word's line.
	 */
	public static int gameType = 1;
	int check = 0;
	boolean resume_check = false;
	// url to update score
	private static String url_update_data = "http://wordsearch.example/WebServiceWordSearch/updatescore.php";

	Chronometer chronometer;
	Handler handler;
	Runnable runnable;

	Handler hintButtonHandler;
	Runnable hintButtonRunnable;
	public static SoundPlayer soundPlayer;

	private InterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_activity);
		
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest2);
		
		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		// Shows nothing unless the interstitial has already finished loading, which is checked
		// again in onPostResume and onStop.
		displayInterstitial();
	   

	   
		

		// Has to run before anything else, since every later setup step reads Preferences.
		loadSharedPreferences();

		loadWords();
		// Allocates table, which startSelectedGame needs; the size is read only here, so a new
		// game keeps the current grid size.
		getGridSize();
		startSelectedGame();	
		
		// Static field, so onResume and the sound toggle reuse this player; music starts in
		// onResume only if the sound preference is on.
		soundPlayer = new SoundPlayer(this);
		initSoundButton();		
		
		
	
	}

	@Override
	public void onResume() {
		super.onResume();

		if (Preferences.getBoolean("sound_key")) {
			soundPlayer.playMusic();
		}

	}

	public void onStop1() {
		soundPlayer.stopMusic();
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	
	
    @Override
    protected void onStop() {
        super.onStop();
        // Stop the music when the Activity stops.
        soundPlayer.stopMusic();
        displayInterstitial();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Display the interstitial.
        displayInterstitial();

       
    }

    public void displayInterstitial() {
        if (interstitialAd.isLoaded()) {
          interstitialAd.show();
        }
    }


	/**
	 * Maps the preference to a square grid: Small 8, Medium 10, Large 12, with Large as the
	 * default. Any other stored text leaves both counts at their previous values.
	 */
	private void getGridSize() {
		String gridSize = Preferences.getStringOrDeffault("grid_size", "Large");
		if (gridSize.equals("Small")) {
			oGridSize = 8;
			vGridSize = 8;
		} else if (gridSize.equals("Medium")) {
			oGridSize = 10;
			vGridSize = 10;
		} else if (gridSize.equals("Large")) {
			oGridSize = 12;
			vGridSize = 12;
		}
		table = new Item[vGridSize][oGridSize];
	}

	/**
	 * Also called by the New Game button, so every new round reruns the full setup on the same
	 * table array.
	 */
	private void startSelectedGame() {
		startNewGame(Preferences.getGameType());

	}

	/**
	 * The order matters: colors and screen size feed calcItemSize, item size feeds Line and the
	 * cells, cells must exist before words are placed, fillers need the placed words and
	 * directions, and the touch listener comes last.
	 */
	private void startNewGame(int type) {
		loadThemeColorsAndSizes();
		getScreenSize();
		calcItemSize(screenWidth, screenHeight);
		otherInitializations();
		populateTable();
		populateGameBottom();
		tryToPlaceWords(type);
		placeFillers();
		populateWordsLayout();
		manageTouchEvents(type);

	}

	/**
	 * Inflates a layout that is never shown, only to read themed colors, the background drawable
	 * and the heights of three text styles.
	 */
	private void loadThemeColorsAndSizes() {

		LinearLayout dummyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dummy_file, null);

		TextView tvSmall = (TextView) dummyLayout.findViewById(R.id.dummy_textview_small);
		TextView tvMedium = (TextView) dummyLayout.findViewById(R.id.dummy_validtextview_medium);
		TextView tvLarge = (TextView) dummyLayout.findViewById(R.id.dummy_invalidtextview_large);
		TextView wordSample = (TextView) dummyLayout.findViewById(R.id.dummy_word_view);
		TextView c1 = (TextView) dummyLayout.findViewById(R.id.valid_color_1);
		TextView c2 = (TextView) dummyLayout.findViewById(R.id.valid_color_2);
		TextView c3 = (TextView) dummyLayout.findViewById(R.id.valid_color_3);
		TextView c4 = (TextView) dummyLayout.findViewById(R.id.valid_color_4);
		validColors = new int[] { c1.getCurrentTextColor(), c2.getCurrentTextColor(), c3.getCurrentTextColor(),
				c4.getCurrentTextColor() };

		// A zero measure spec is UNSPECIFIED, so each view reports the natural height of one line
		// of its text style.
		tvSmall.measure(0, 0);
		tvMedium.measure(0, 0);
		tvLarge.measure(0, 0);

		textSmall = tvSmall.getMeasuredHeight();
		textMedium = tvMedium.getMeasuredHeight();
		textLarge = tvLarge.getMeasuredHeight();

		backgroundColor = tvSmall.getBackground();
		textColor = tvSmall.getCurrentTextColor();
		validColor1 = tvMedium.getCurrentTextColor();
		invalidColor = tvLarge.getCurrentTextColor();
		wordViewColor = wordSample.getCurrentTextColor();
	}

	private void getScreenSize() {
		// screen size
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	/**
	 * The table side is the smaller of screen width and the height left after room for four rows
	 * of large text and four of word text. For example 1080x1920 with textLarge 60 and word text
	 * 40 gives min(1072, 1512) = 1072, a margin of 4, and 12 columns of (1072 - 22) / 12 = 87 px.
	 * The default "Large" keeps textSmall because only Medium and Small are matched.
	 */
	private void calcItemSize(int screenWidth, int screenHeight) {
		// get the smallest font size to determine how the items will fit on one
		// screen page
		int wordsTextSize = textSmall;
		String wordsSize = Preferences.getStringOrDeffault("word_size", "Large");
		if (wordsSize.equals("Medium")) {
			wordsTextSize = textMedium;
		} else if (wordsSize.equals("Small")) {
			wordsTextSize = textSmall;
		}

		verticalMargin = 4;
		int tableWidth = Math.min(screenWidth - verticalMargin * 2, screenHeight - 4 * textLarge - 4 * wordsTextSize
				- verticalMargin * 2);

		orizontalMargin = Math.max(4, (screenWidth - tableWidth) / 2);
		itemWidth = (tableWidth - (oGridSize - 1) * divider) / oGridSize;
		itemHeight = (tableWidth - (oGridSize - 1) * divider) / oGridSize;

	}

	private void otherInitializations() {
		// Line keeps item size and colors statically, so every Line created later, including hint
		// lines, uses these values.
		Line.setItemSize(itemWidth, itemHeight);
		Line.setColors(validColor1, invalidColor);
		Line.setColors(validColors,invalidColor);
	}

	private void populateTable() {
		FrameLayout fl = (FrameLayout) findViewById(R.id.game_table);
		fl.removeAllViews();

		// x accumulates the top offset per row and y the left offset per column, each step being
		// one cell plus the divider.
		int x = verticalMargin;
		
		for (int i = 0; i < vGridSize; i++) {
			int y = this.orizontalMargin;
			for (int j = 0; j < oGridSize; j++) {
				Item cell = new Item(GameActivity.this, null, android.R.attr.textAppearanceMedium);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.TOP;
				lp.setMargins(y, x, 0, 0);
				cell.setLayoutParams(lp);
				cell.setBackgroundDrawable(backgroundColor);
				cell.setTextColor(textColor);
				// 'A' + [0,26) gives a random letter from 'A' to 'Z' as a placeholder until words
				// and fillers overwrite it.
				cell.setText("" + ((char) ('A' + (Math.random() * 26))));
				cell.setWidth(itemWidth);
				cell.setHeight(itemHeight);
				cell.setTypeface(null, Typeface.BOLD);
				fl.addView(cell);
				table[i][j] = cell;
				y += itemWidth + divider;
			}
			x += itemHeight + divider;
		}
		// Sizes the frame to exactly hold the grid: two margins plus all cells plus the gaps
		// between them.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams((this.orizontalMargin * 2 + itemWidth * oGridSize
				+ (oGridSize - 1) * divider), verticalMargin * 2 + itemHeight * vGridSize + (vGridSize - 1) * divider);
		fl.setLayoutParams(lp);
	}

	private void populateGameBottom() {
		chronometer = (Chronometer) findViewById(R.id.chronometer1);
		// On a fresh game timeWhenStopped is 0, so the clock starts from zero.
		chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
		chronometer.start();

		Button game_newgame = (Button) findViewById(R.id.game_newgame);
		game_newgame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timeWhenStopped = 0;
				startSelectedGame();

			}
		});

		final Button game_hint = (Button) findViewById(R.id.game_hint);

		game_hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The hint goes to the first unmarked word in list order; the button is then
				// greyed and disabled for three seconds.
				for (int i = 0; i < wordViews.size(); i++) {
					if (wordViews.get(i).isMarked()) {
						continue;
					}

					game_hint.setTextColor(getResources().getColor(R.color.wordViewColor));
					hideHintButton(game_hint);
					if (Preferences.getGameType() == 2) {
						showHintFirstLetter(wordViews.get(i));
					} else {
						drawHintLine(wordViews.get(i));
					}
					break;

				}

			}

		});

		final FrameLayout gameTable = (FrameLayout) findViewById(R.id.game_table);

		

		Button exit = (Button) findViewById(R.id.game_exit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GameActivity.this.finish();

			}
		});
		final Button game_pause = (Button) findViewById(R.id.game_pause);
		game_pause.setVisibility(View.VISIBLE);

		game_pause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the elapsed time as a negative offset so Resume can rebuild the base
				// without counting the paused time.
				timeWhenStopped = (int) (chronometer.getBase() - SystemClock.elapsedRealtime());
				chronometer.stop();
				// The table is hidden while the dialog is up so the letters cannot be searched
				// during a pause.
				gameTable.setVisibility(View.INVISIBLE);
				AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(GameActivity.this).create();
				alertDialog.setTitle("Game Paused");

				alertDialog.setButton2("Resume", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						chronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
						chronometer.start();
						gameTable.setVisibility(View.VISIBLE);
					}
				});

				alertDialog.setButton3("Quit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}

				});

				// Neither back nor an outside tap closes the dialog, leaving Resume or Quit as the
				// only exits.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);

				alertDialog.show();

			}
		});

	}

	/**
	 * Disables the hint button and posts a re-enable after 3000 ms; each call replaces the stored
	 * handler and runnable.
	 */
	private void hideHintButton(final Button hint) {
		hint.setClickable(false);
		hintButtonRunnable = new Runnable() {
			@Override
			public void run() {
				hint.setClickable(true);
				hint.setTextColor(getResources().getColor(R.color.gameTextColor));
				hintButtonHandler.removeCallbacks(hintButtonRunnable);
			}
		};
		hintButtonHandler = new Handler();
		hintButtonHandler.postDelayed(hintButtonRunnable, 3000);

	};

	/**
	 * Converts the word's start cell and direction into pixel centers: column _Y gives x, row _X
	 * gives y. A 5-letter word at row 2, column 3 going right, with 87 px cells, 2 px divider and
	 * margin 4, runs from x = 4 + 3*89 + 43 = 314 to x = 4 + 7*89 + 43 = 670.
	 */
	private void drawHintLine(WordView wv) {
		final FrameLayout gameTable = (FrameLayout) findViewById(R.id.game_table);
		final Line line = new Line(GameActivity.this);
		String text = (String) wv.getText();
		int length = text.length();

		int startX = orizontalMargin + wv._Y * (itemWidth + divider) + itemWidth / 2;
		int startY = verticalMargin + wv._X * (itemHeight + divider) + itemHeight / 2;

		int stopX = orizontalMargin + (wv._Y + wv._yOffset * (length - 1)) * (itemWidth + divider) + itemWidth / 2;
		int stopY = verticalMargin + (wv._X + wv._xOffset * (length - 1)) * (itemHeight + divider) + itemHeight / 2;

		line.setStartPoz(startX, startY);
		line.setStopPoz(stopX, stopY);

		gameTable.addView(line, -10000);
		line.invalidate();

		// hint delay
		runnable = new Runnable() {
			@Override
			public void run() {
				gameTable.removeView(line);
				handler.removeCallbacks(runnable);
			}
		};

		handler = new Handler();
		// The hint line is taken off the table after 500 ms.
		handler.postDelayed(runnable, 500);

	}

	/**
	 * Draws a 24 px horizontal bar through the center of the word's first cell instead of the full
	 * word line, then removes it after 500 ms.
	 */
	private void showHintFirstLetter(WordView wv) {
		final FrameLayout gameTable = (FrameLayout) findViewById(R.id.game_table);
		final Line line = new Line(GameActivity.this);

		int startX = orizontalMargin + wv._Y * (itemWidth + divider) + itemWidth / 2;
		int startY = verticalMargin + wv._X * (itemHeight + divider) + itemHeight / 2;

		line.setStartPoz(startX - 12, startY);
		line.setStopPoz(startX + 12, startY);

		gameTable.addView(line, -1000);
		line.invalidate();

		runnable = new Runnable() {
			@Override
			public void run() {
				gameTable.removeView(line);
				handler.removeCallbacks(runnable);
			}
		};

		handler = new Handler();
		handler.postDelayed(runnable, 500);

	};

	/**
	 * Replaces the list with the database words; this runs only from onCreate, so later rounds
	 * reshuffle the same list.
	 */
	private void loadWords() {
		words.clear();
		DatabaseHandler dh = new DatabaseHandler(this);
		words = dh.getWords();

	}

	/**
	 * Difficulty sets the quota: Easy 14 words on the four straight directions, Medium 20 and Hard
	 * 26 on the weighted set. Each shuffled word gets up to 20 random start cells, and at each one
	 * the directions are tried in shuffled order. A path fits when every letter stays inside the
	 * grid and any used cell already holds the same letter, so words can cross on shared letters.
	 * A word that fails all 20 starts is skipped; the loop ends when the quota is met or the list
	 * runs out.
	 */
	private void tryToPlaceWords(int type) {
		wordsFound = 0;

		String difficulty = Preferences.getStringOrDeffault("dif_key", "Easy");
		int nrWords = 14;
		// directions refers to the shared list itself, so the shuffles below reorder
		// easyDirections or hardDirections.
		directions = easyDirections;
		if (difficulty.equals("Medium")) {
			nrWords = 20;
			directions = hardDirections;
		} else if (difficulty.equals("Hard")) {
			nrWords = 26;
			directions = hardDirections;
		}

		wordViews.clear();

		Collections.shuffle(words);

		wordLoop: for (int i = 0; i < words.size() && nrWords > 0; i++) {
			String s = words.get(i);
			for (int k = 0; k < 20; k++) {
				int _X = (int) (Math.random() * vGridSize);
				int _Y = (int) (Math.random() * oGridSize);

				boolean success = false;

				Collections.shuffle(directions);
				for (int j = 0; j < directions.size() && !success; j++) {
					int _yOffset = directions.get(j).y;
					int _xOffset = directions.get(j).x;
					int x = _X, y = _Y;

					success = true;
					for (int ll = 0; ll < s.length(); ll++) {
						boolean valid = (x >= 0 && x < vGridSize && y >= 0 && y < oGridSize);
						if (!valid) {
							success = false;
							break;
						} else if (table[x][y].isUsed()
								&& !(table[x][y].getText().toString().toLowerCase()
										.equalsIgnoreCase(s.charAt(ll) + ""))) {
							success = false;
							break;
						}
						x += _xOffset;
						y += _yOffset;
					}

					// Letters are written and cells marked used so later words and placeFillers
					// leave them alone.
					if (success) {
						nrWords--;

						x = _X;
						y = _Y;

						for (int ll = 0; ll < s.length(); ll++) {
							table[x][y].setText("" + s.charAt(ll));
							table[x][y].setUsed(true);
							x += _xOffset;
							y += _yOffset;
						}

						WordView wv = null;
						String word_size = Preferences.getStringOrDeffault("word_size", "Small");
						if (word_size.equals("Small")) {
							wv = new WordView(type, this, null);
							wv.setText(s);

							// The start cell and direction kept here are what the hint methods use
							// to locate the word.
							wv.setDir(_xOffset, _yOffset);
							wv.setPoz(_X, _Y);
							wv.setTextColor(wordViewColor);

							wordViews.add(wv);
						} else {
							wv = new WordView(type, this, null);
							wv.setText(s);

							wv.setDir(_xOffset, _yOffset);
							wv.setPoz(_X, _Y);
							wv.setTextColor(wordViewColor);

							wordViews.add(wv);
						}

						// Moves straight to the next word, dropping the remaining start tries and
						// directions.
						continue wordLoop;
					}
				}
			}
		}

	}

	/**
	 * Overwrites random unused cells with prefixes of placed words as decoys: 20 tries on Easy, 30
	 * on Medium, 40 on Hard. Cells no decoy reaches keep the random letter from populateTable.
	 */
	private void placeFillers() {

		String difficulty = Preferences.getStringOrDeffault("dif_key", "Easy");
		int nrTries = 20;
		if (difficulty.equals("Medium")) {
			nrTries = 30;
		} else if (difficulty.equals("Hard")) {
			nrTries = 40;
		}
		// With no placed word there is nothing to copy, and picking an index would fail on an
		// empty list.
		if (wordViews.size() == 0) {
			return;
		}

		for (int i = 0; i < nrTries; i++) {
			int x = (int) (Math.random() * vGridSize);
			int y = (int) (Math.random() * oGridSize);

			// Reuses the direction set chosen in tryToPlaceWords, so this must run after it.
			Point p = directions.get((int) (Math.random() * directions.size()));
			int _xOffset = p.x;
			int _yOffset = p.y;

			int idx = (int) (Math.random() * wordViews.size());
			String word = wordViews.get(idx).getText().toString();

			// write all but the last letter of a placed word as a decoy
			for (int ll = 0; ll < word.length() - 1; ll++) {
				boolean valid = (x >= 0 && x < vGridSize && y >= 0 && y < oGridSize);
				if (!valid) {
					break;
				}
				// A decoy stops at the grid edge and never overwrites a letter that belongs to a
				// placed word.
				if (!table[x][y].isUsed()) {
					table[x][y].setText("" + word.charAt(ll));
				}

				x += _xOffset;
				y += _yOffset;
			}
		}
	}

	/**
	 * Expects the words layout to hold at least four TableRows; words are dealt round-robin by i %
	 * 4, so 14 words fill rows with 4, 4, 3 and 3.
	 */
	private void populateWordsLayout() {

		TableLayout wordsLayout = (TableLayout) findViewById(R.id.words_layout);

		for (int i = 0; i < 4; i++) {
			TableRow row = (TableRow) wordsLayout.getChildAt(i);
			row.removeAllViews();
		}

		for (int i = 0; i < wordViews.size(); i++) {
			TableRow row = (TableRow) wordsLayout.getChildAt(i % 4);
			row.addView(wordViews.get(i));
			WordView ww = wordViews.get(i);
			ww.setTextColor(wordViewColor);
		}

	}

	private void manageTouchEvents(int type) {

		final TextView wordPrev = (TextView) findViewById(R.id.word_prev);
		final FrameLayout gameTable = (FrameLayout) findViewById(R.id.game_table);
		gameTable.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Line.setColors(validColors[rand.nextInt(validColors.length)], invalidColor);
					// Pixel to index is (position - margin) / (cell + divider), truncated. With
					// margin 4 and 89 px per step, x = 314 gives column 3, and x = 2 gives (−2)/89
					// = −0.02, which truncates to column 0.
					startXIndex = (int) ((event.getX() - orizontalMargin) / (itemWidth + divider));
					startYIndex = (int) ((event.getY() - verticalMargin) / (itemHeight + divider));
					startX = orizontalMargin + startXIndex * (itemWidth + divider) + itemWidth / 2;
					startY = verticalMargin + startYIndex * (itemHeight + divider) + itemHeight / 2;
					currentLine = new Line(GameActivity.this);
					gameTable.addView(currentLine, -10000);
					currentLine.setStartPoz(startX, startY);
					currentLine.setStopPoz(startX, startY);
					// getWordFromLine and checkLine take the row first, hence the Y index before
					// the X index.
					wordPrev.setText(getWordFromLine(startYIndex, startXIndex, startYIndex, startXIndex));
					break;
				// On release, a failed line is removed with the error sound, and a straight line
				// that matched nothing is removed silently.
				case MotionEvent.ACTION_UP:
					stopXIndex = (int) ((event.getX() - orizontalMargin) / (itemWidth + divider));
					stopYIndex = (int) ((event.getY() - verticalMargin) / (itemHeight + divider));
					stopX = orizontalMargin + stopXIndex * (itemWidth + divider) + itemWidth / 2;
					stopY = verticalMargin + stopYIndex * (itemHeight + divider) + itemHeight / 2;
					// currentLine is null once a word was found during the drag, so the rest of
					// that gesture is ignored.
					if (currentLine == null) {
						break;
					}

					currentLine.setStopPoz(stopX, stopY);
					int value1 = checkLine(startYIndex, startXIndex, stopYIndex, stopXIndex);
					if (value1 == 0) {
						wordPrev.setText("");
						gameTable.removeView(currentLine);
						currentLine = null;
						playSound(false);
					}
					if (value1 == 1) {
						wordPrev.setText("");
						gameTable.removeView(currentLine);
						currentLine = null;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					stopXIndex = (int) ((event.getX() - orizontalMargin) / (itemWidth + divider));
					stopYIndex = (int) ((event.getY() - verticalMargin) / (itemHeight + divider));
					stopX = orizontalMargin + stopXIndex * (itemWidth + divider) + itemWidth / 2;
					stopY = verticalMargin + stopYIndex * (itemHeight + divider) + itemHeight / 2;
					if (currentLine == null) {
						break;
					}

					currentLine.setStopPoz(stopX, stopY);
					currentLine.invalidate();
					// Code 1 means a straight in-bounds line, so its letters are previewed; code 0
					// turns the line invalid; code 3 means a word was marked.
					int value = checkLine(startYIndex, startXIndex, stopYIndex, stopXIndex);
					if (value == 1) {
						currentLine.setValid(true);
						wordPrev.setText(getWordFromLine(startYIndex, startXIndex, stopYIndex, stopXIndex));
					} else if (value == 0) {
						currentLine.setValid(false);
						wordPrev.setText("");
					} else if (value == 3) {
						currentLine.setValid(true);
						wordPrev.setText("");
						currentLine.updateStartPosition(stopX, stopY);
						currentLine.updateStopPosition(stopX, stopY);
						currentLine.invalidate();
						// The found word's line is not removed from the table; clearing
						// currentLine keeps further moves and the release from changing it.
						currentLine = null;
					}
					break;
				}

				// Returning true consumes the touch so the table keeps receiving MOVE and UP for
				// the gesture.
				return true;
			}

		});

	}

	// 0: not a straight line or out of bounds, 1: no word matched, 3: word found
	private int checkLine(int startX, int startY, int stopX, int stopY) {
		// A line is straight when the row and column differences are equal, opposite, or one of
		// them is zero. (2,3) to (5,6) passes with 3 and 3, while (2,3) to (4,6) with 2 and 3
		// returns 0.
		if ((stopX - startX != stopY - startY) && (stopX - startX != -(stopY - startY)) && (stopX != startX)
				&& (stopY != startY)) {
			return 0;
		}

		if (!inBounds(startX, startY) || !inBounds(stopX, stopY)) {
			return 0;
		}

		String word = getWordFromLine(startX, startY, stopX, stopY).toUpperCase();

		boolean toContinue = false;
		for (int i = 0; i < wordViews.size(); i++) {
			if (wordViews.get(i).isMarked()) {
				continue;
			}
			String dificulty = Preferences.getStringOrDeffault("dif_key", "Easy");
			boolean reverseAllowed = false;

			if (dificulty.equals("Hard")) {
				reverseAllowed = true;
			}
			// This reads as exact match OR (reversed match AND Hard), so a reversed line only
			// counts on Hard difficulty.
			if (wordViews.get(i).getText().equals(word)
					|| wordViews.get(i).getText().equals(new StringBuffer(word).reverse().toString()) && reverseAllowed) {
				wordViews.get(i).setMarked();
				wordsFound++;
				toContinue = true;
				break;
			}
		}

		if (!toContinue) {
			return 1;
		}

		playSound(true);
		// check if player won

		if (wordsFound == wordViews.size()) {

			
			chronometer.stop();
			Button game_pause = (Button) findViewById(R.id.game_pause);
			game_pause.setClickable(false);

			int elapsedMillis = (int) (SystemClock.elapsedRealtime() - chronometer.getBase());

			Player player = new Player();

			String name = Preferences.GetPlayerNameSave();

			player.setName(name.substring(0, Math.min(name.length(), 10)));
			player.setTime(elapsedMillis / 1000);
			player.setWords(wordsFound);

			int nrPlayers = Preferences.getNrOfPlayers();
			nrPlayers++;
			Preferences.setNrOfPlayers(nrPlayers);

			player.setId(Preferences.getNrOfPlayers());
			player.setDifficulty(Preferences.getStringOrDeffault("dif_key", "Easy"));

			Preferences.putPlayer(player);

			Preferences.updateTotalPoints(wordsFound);
			finish();

		}

		return 3;
	}

	/**
	 * Collects letters from the start cell to the stop cell, one cell per step, and returns them
	 * in lowercase. The length is the larger difference plus one and each step is -1, 0 or 1, so
	 * (5,6) to (2,3) reads 4 cells stepping -1, -1. Callers only pass straight lines.
	 */
	private String getWordFromLine(int startX, int startY, int stopX, int stopY) {
		if (!inBounds(startX, startY) || !inBounds(stopX, stopY)) {
			return "";
		}

		String word = "";
		int length = Math.max(Math.abs(stopX - startX), Math.abs(stopY - startY)) + 1;
		int _xOffset = (((stopX - startX) < 0) ? -1 : 1);
		int _yOffset = (((stopY - startY) < 0) ? -1 : 1);
		if (stopX == startX) {
			_xOffset = 0;
		}
		if (stopY == startY) {
			_yOffset = 0;
		}

		for (int i = 0; i < length; i++) {
			word += table[startX][startY].getText();
			startX += _xOffset;
			startY += _yOffset;
		}

		return word.toLowerCase();
	}

	private boolean inBounds(int x, int y) {
		return (x >= 0 && x < vGridSize && y >= 0 && y < oGridSize);
	}

	private void playSound(boolean ok) {
		// Effects play only while the sound preference is on.
		if (Preferences.getBoolean("sound_key")) {
			soundPlayer.playShortSound(ok);
		}

	}

	/**
	 * The sound state lives in the "sound_key" preference; each tap flips it and sets the button
	 * image, the music and the effects to match.
	 */
	private void initSoundButton() {

		final Button soundButton = (Button) findViewById(R.id.soundControl);
		if (Preferences.getBoolean("sound_key")) {
			soundButton.setBackgroundResource(R.drawable.sound_btn_on);
		} else {
			soundButton.setBackgroundResource(R.drawable.sound_btn_off);
		}

		soundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Preferences.getBoolean("sound_key") && soundPlayer != null) {
					soundButton.setBackgroundResource(R.drawable.sound_btn_off);
					soundPlayer.stopMusic();
					soundPlayer.disableSounds();
					Preferences.putBoolean("sound_key", false);

				} else {
					soundButton.setBackgroundResource(R.drawable.sound_btn_on);
					soundPlayer.playMusic();
					soundPlayer.enableSounds();
					Preferences.putBoolean("sound_key", true);
				}

			}

		});
	}

	// method to check for internet connection
	public static boolean CheckInternet(Context ctx) {
		// Returns true only when an active network exists and reports itself connected; no active
		// network gives false.
		ConnectivityManager connec = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true; // connected
		} else {
			return false; // not connected
		}
	}

	private void loadSharedPreferences() {
		// Hands the default preferences and one shared editor to Preferences, which every other
		// Preferences call relies on.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = settings.edit();
		Preferences.setUp(settings, edit);
	}
}
