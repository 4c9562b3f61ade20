/*
 * Tests of the online features against a local score server seeded from a players file. Each test
 * starts the server on a free port and routes HTTP through it with the JVM proxy properties. The
 * tests set a fixed Android ID, which the server uses to find the device's own row, and run
 * background tasks in line.
 */
package galrifen.wordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import scoreserver.ScoreServer;

/** The online jobs, with the score server's stand-in running on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	private ScoreServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port; port() reports which one it got.
		server = new ScoreServer(0, "stubs/server/players.txt");
		// The standard JVM proxy properties, set for this test only and cleared in stopServer.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		// Server requests finish inside each click, so results can be checked right after idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The device id the app reports; the ranking helper below asks for the same id.
		Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "device-ann");
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void playerNameIsRegisteredThenTheGameOpens() throws Exception {
		MainActivity main = Play.start();
		main.findViewById(R.id.new_game).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.start_game).performClick();
		GlobalPlayerName namer = Play.next(main, GlobalPlayerName.class);
		namer.findViewById(R.id.playerstart).performClick();
		assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());

		((EditText) namer.findViewById(R.id.playername_edit)).setText("Ann");
		namer.findViewById(R.id.playerstart).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Play.next(namer, GameActivity.class);
		assertTrue(Preferences.GetCheck());
		assertTrue(ranking("http://highscores.example/WebServiceWordSearch/globalhighscorewordsearch_rank.php")
				.toString().contains("\"name\":\"Ann\""));
	}

	@Test
	public void globalHighScoresShowRankNameTotalAndTop30() {
		MainActivity main = Play.start();
		Preferences.setPlayerName("Ann");
		Preferences.updateTotalPoints(500);
		main.findViewById(R.id.high_score).performClick();
		HighScoreOption scores = Play.next(main, HighScoreOption.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Rank\n1", text(scores, R.id.user_rank));
		assertEquals("Ann", text(scores, R.id.user_name));
		assertEquals("Total Point :500", text(scores, R.id.user_point));
		assertEquals(30, scores.getListAdapter().getCount());
	}

	@Test
	public void globalHighScoresWithoutAServerSayToCheckTheConnection() {
		server.stop();
		MainActivity main = Play.start();
		main.findViewById(R.id.high_score).performClick();
		HighScoreOption scores = Play.next(main, HighScoreOption.class);
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Please Check Your Internet Connection",
				((TextView) toast.getView().findViewById(R.id.hint_text_toast)).getText().toString());
		assertTrue(scores.isFinishing());
	}

	@Test
	public void globalRankingListsTop50AndHidesTheOwnRowWithoutRank() {
		Play.start();
		Highscore_global ranking = Robolectric.buildActivity(Highscore_global.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, ranking.getListAdapter().getCount());
		assertEquals(View.INVISIBLE, ranking.findViewById(R.id.layout_highscore).getVisibility());

		Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "seed03");
		ranking = Robolectric.buildActivity(Highscore_global.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.layout_highscore).getVisibility());
		assertEquals("2", text(ranking, R.id.player_pos));
	}

	@Test
	public void eventRankingListsTheEventOrSaysItIsUnknown() {
		Play.start();
		Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Secure.ANDROID_ID, "seed07");
		Highscore_EventNameEntry entry = Robolectric.buildActivity(Highscore_EventNameEntry.class).setup().get();
		((EditText) entry.findViewById(R.id.playername_edit_eventname)).setText("SCHOOL");
		entry.findViewById(R.id.playerstart_eventname).performClick();
		HighScore_global_event event = Play.next(entry, HighScore_global_event.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, event.getListAdapter().getCount());
		assertEquals("6", text(event, R.id.player_pos_event));

		((EditText) entry.findViewById(R.id.playername_edit_eventname)).setText("NOEVENT");
		entry.findViewById(R.id.playerstart_eventname).performClick();
		event = Play.next(entry, HighScore_global_event.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Invalid Event Name", ShadowToast.getTextOfLatestToast());
		assertEquals(0, event.getListAdapter().getCount());
	}

	@Test
	public void shortOrFailedRankingsListWhatThereIsEvenAnEmptyName() throws Exception {
		server.stop();
		Path seed = Files.createTempFile("players", ".txt");
		Files.write(seed, Arrays.asList("Bob,seed01,80", "Cleo,seed02,40"));
		server = new ScoreServer(0, seed.toString());
		System.setProperty("http.proxyPort", "" + server.port());
		// No name entered yet: HighScoreOption posts an empty one, ranked third.
		MainActivity main = Play.start();
		main.findViewById(R.id.high_score).performClick();
		HighScoreOption scores = Play.next(main, HighScoreOption.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(scores.isFinishing());
		assertEquals(3, scores.getListAdapter().getCount());

		Highscore_global ranking = Robolectric.buildActivity(Highscore_global.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ranking.getListAdapter().getCount());

		server.stop();
		ranking = Robolectric.buildActivity(Highscore_global.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ranking.getListAdapter().getCount());
	}

	@Test
	public void eventReplyWithAnEntryMissingAFieldListsNothing() {
		Play.start();
		ActivityController<HighScore_global_event> controller = Robolectric.buildActivity(HighScore_global_event.class,
				new Intent().putExtra("eventname", "SCHOOL"));
		controller.get().jParser = new JSONParser() {
			@Override
			public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
				JSONObject reply = super.makeHttpRequest(url, method, params);
				try {
					reply.getJSONArray("products").getJSONObject(1).remove("deviceid");
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
				return reply;
			}
		};
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, controller.get().getListAdapter().getCount());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the server directly for the ranking as seen from the test device's id.
	 */
	private static JSONArray ranking(String url) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("andid", "device-ann"));
		return new JSONParser().makeHttpRequest(url, "POST", params).getJSONArray("products");
	}
}
