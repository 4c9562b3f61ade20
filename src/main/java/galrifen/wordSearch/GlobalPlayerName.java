/*
 * Asks for the player's name, saves it in Preferences and then opens GameActivity. On a start tap,
 * an empty name only shows a toast. Otherwise the name is saved cut to 15 characters. If a network
 * is connected, an AsyncTask posts the name, the event id and the device ANDROID_ID to the score
 * server behind a progress dialog and then starts the game. With no network the game starts right
 * away. Both paths set the Preferences check flag, start GameActivity and finish this activity.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalPlayerName extends Activity {

	Button start;
	EditText playername;
	/**
	 * Holds the last name read from the field. The background task reads it, so it is set before
	 * the task is executed.
	 */
	String storename = "";

	// Progress Dialog
	private ProgressDialog pDialog;
	
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	// url to register the player
	private static String url_insert_data = "http://scores.example/WebServiceWordSearch/insertplayer_event.php";
	
	/**
	 * Saved through Preferences.setEVENTName and sent as the eventid parameter.
	 */
	String event_name ="";
	
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_player_name);
		 
		// Must run before the Preferences reads below, because setUp hands Preferences its
		// SharedPreferences and editor.
		loadSharedPreferences();
		
		playername = (EditText)findViewById(R.id.playername_edit);
		start = (Button)findViewById(R.id.playerstart);
		
		playername.setText(""+Preferences.GetPlayerNameSave());
		
		storename = Preferences.GetPlayerNameSave();
		
		start.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View arg0) {
		storename = playername.getText().toString();
		Preferences.setPlayerName(""+storename);
		Preferences.setEVENTName(event_name);
		if(storename.equals(""))
		{
			Toast.makeText(getBaseContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
		}
		else 
		{
			// storename itself is not shortened, so the server request still sends the full text.
			Preferences.setPlayerName(""+storename.substring(0, Math.min(storename.length(), 15)));
			if(CheckInternet(getBaseContext()))
			{
				new LoadAllProducts().execute();
				// Returning here leaves the game launch to onPostExecute, so GameActivity is
				// started only once.
				return;
			}
			Preferences.setCheck(true);
			Intent i = new Intent(GlobalPlayerName.this,GameActivity.class);
		    startActivity(i);
		    finish();
		}
	 }
	});
}

		private void loadSharedPreferences()
		{
			// The editor comes from the default preferences, so Preferences reads and writes the
			// app's shared default store.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();

			Preferences.setUp(settings, editor);
			// Copies the saved game type into the static GameActivity.gameType before the game can
			// be started.
			GameActivity.gameType = Preferences.getGameType();
		}


	/**
	 * Posts the player registration off the UI thread. The server's answer is only logged, and
	 * onPostExecute goes on to the game whether or not the server accepted it.
	 */
	class LoadAllProducts extends AsyncTask<String, String, String> 
	{

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(GlobalPlayerName.this);
			pDialog.setMessage("Loading Global Highscores. Please wait...");
			pDialog.setIndeterminate(false);
			// Because the dialog cannot be cancelled, the player waits until the request returns
			// and onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}
		/**
		 * sends the player name to the server
		 * */
		protected String doInBackground(String... args) 
		{
			// Building Parameters
			String android_id = Secure.getString(getBaseContext().getContentResolver(),Secure.ANDROID_ID); 
			
			System.out.println("Android Id"+ android_id+"storename"+storename);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("name", storename));
			params.add(new BasicNameValuePair("eventid",event_name));
			params.add(new BasicNameValuePair("android_id",android_id));
			
			JSONObject json = jParser.makeHttpRequest(url_insert_data, "POST", params);
			
			// Check your log cat for JSON reponse
			Log.d("Create Response", json.toString());
			
			try 
			{
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);
				// Only success 1 also logs the server message; any other value is just logged as a
				// failure. A JSONException is printed and the task still returns normally.
				if (success == 1) 
				{
					System.out.println("Input successfully");
					System.out.println(""+json.getString(TAG_MESSAGE));
				}
				else 
				{
					System.out.println("Input Unsuccessfully");
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			return null;
		}
		
		protected void onPostExecute(String file_url) 
		{
			// Sets the same flag as the offline path, so GameActivity sees the same state either
			// way.
			Preferences.setCheck(true);
			pDialog.dismiss();
			Intent i = new Intent(GlobalPlayerName.this,GameActivity.class);
		    startActivity(i);
		     finish();
		}
	}

		/**
		 * Returns true only when there is an active network that reports itself connected. With no
		 * active network, getActiveNetworkInfo gives null and the result is false.
		 */
		public static boolean CheckInternet(Context context) 
		{
			ConnectivityManager connec =
			(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Check for network connections
				NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
				if(activeNetwork != null && activeNetwork.isConnected())
				{
					return true;  
				} 
					else 
					{
					return false;  
					}
		}
	}
