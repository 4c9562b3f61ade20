/*
 * Fetches an event's high-score table from a web service and shows up to 50 entries as a list,
 * with the player's own rank in a row above it. onCreate reads the "eventname" extra, sets up
 * Preferences, then starts LoadAllProducts. Its doInBackground posts the player name, event id and
 * device id, and fills the shared Name, score and device arrays along with rank and totalelement.
 * onPostExecute then runs on the UI thread, fills or hides the player row, and calls
 * function_list, which loads one icon per row into buffer and hands RowData items to CustomAdapter
 * for display.
 */
package galrifen.wordSearch;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighScore_global_event extends ListActivity {

    /**
     * Event identifier typed on the entry screen; it is sent to the server as the "eventid" field.
     */
    String eventname="";

	// Progress Dialog
	int rank;
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> productsList;
	/**
	 * Icons indexed by row position; function_list fills slots 0 to totalelement-1 and getView
	 * reads them through RowData.mId.
	 */
	Bitmap buffer[]= new Bitmap[500000];
	boolean check=false;

    /**
     * Number of rows to list. It is set from the server reply and capped at 50, and is 0 when
     * the reply is not a success or can't be read.
     */
    int totalelement=0;
	// url to get all products list
	private static String url_all_products = "http://highscores.example/WebServiceWordSearch/globalhighscore_event.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	/**
	 * Parallel arrays indexed by reply position: score holds each entry's "pid" value, Name its
	 * "name" and device its "deviceid".
	 */
	String[] score=new String[500000];
	String[] Name=new String[500000];
	String[] device=new String[500000];
	TextView player_name,player_score,titlename,player_pos;
	private LayoutInflater mInflater;
	LinearLayout layouthighscore;
	// products JSONArray
	JSONArray products = null;
	int max_element;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_score_global_event);
	
        player_name=(TextView)findViewById(R.id.player_name_event);
    	player_score=(TextView)findViewById(R.id.player_point_event);
    	player_pos=(TextView)findViewById(R.id.player_pos_event);
    	layouthighscore=(LinearLayout)findViewById(R.id.layout_highscore_event);
    	// Needs the "eventname" extra; Highscore_EventNameEntry always puts one, even when the
    	// field is empty.
    	eventname=getIntent().getStringExtra("eventname").toString();
         // Must run before the task starts, since doInBackground and onPostExecute read the
         // player's name and points through Preferences.
         loadSharedPreferences();
             System.out.println("event name"+eventname);

		// Loading products in Background Thread
		    new LoadAllProducts().execute();
		// Assigned after execute(), but onPostExecute and getView run on the UI thread only after
		// onCreate returns, so the inflater is set before any row is inflated.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	RowData rd;
	private Vector<RowData> data;
	/**
	 * Runs on the UI thread from onPostExecute once the arrays are filled, and lists the first
	 * totalelement entries; with a 73-entry reply, rows 0 to 49 are built.
	 */
	public void function_list(){
    	InputStream istr = null;
        for(int i=0;i<totalelement;i++){
      	  try {
      		  // The icon is the asset named by the lowercase first letter of the player's name.
      		  // For example, "Bob" loads "b.png"; an empty name loads "unknown.png".
      		  istr = getAssets().open(Name[i].isEmpty() ? "unknown.png" : Name[i].toLowerCase().charAt(0)+".png");
      		  buffer[i] = BitmapFactory.decodeStream(istr);
      		  istr.close();
      	} catch (IOException e) {
      	    e.printStackTrace();
      	}
        }
      // A new Vector on each call, so rows from an earlier call are not kept.
      data = new Vector<RowData>();
      for (int j = 0; j < totalelement; j++) {
           try {
    	        rd = new RowData(buffer[j], j ,Name[j] ,score[j]);
            }catch (ParseException e) {
	       	e.printStackTrace();
	        }
        // Row j carries index j, which getView uses both for its icon and for its 1-based
        // position.
        data.add(rd);
     }
    CustomAdapter adapter = new CustomAdapter(this, R.layout.listview_layout, R.id.title, data);
    setListAdapter(adapter);
    // Typed text then filters the adapter, which matches it against each RowData.toString().
    getListView().setTextFilterEnabled(true);
    }

    	/**
    	 * Hands the default shared preferences and an editor over them to Preferences, which the
    	 * task reads afterwards.
    	 */
    	private void loadSharedPreferences() {
    		SharedPreferences settings = PreferenceManager
    				.getDefaultSharedPreferences(this);
    		SharedPreferences.Editor editor = settings.edit();
    		Preferences.setUp(settings, editor);
    	}
	
	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class LoadAllProducts extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
			pDialog = new ProgressDialog(HighScore_global_event.this);
			pDialog.setMessage("Loading Highscores. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The device's Android ID, sent as "andid" along with the player name.
			String android_id = Secure.getString(getBaseContext().getContentResolver(),Secure.ANDROID_ID); 
			params.add(new BasicNameValuePair("name", Preferences.GetPlayerNameSave()));
			params.add(new BasicNameValuePair("eventid", eventname));
			params.add(new BasicNameValuePair("andid", android_id));
			System.out.println("Name is "+Preferences.GetPlayerNameSave()+"device name is "+android_id+"Event name "+Preferences.GetEVENTName());
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);
                // A reply without "rank" reads as rank 0, which hides the player's own row.
                rank=json.optInt("rank");
                System.out.println("Rank is "+rank);
				// Only a success value of exactly 1 fills the arrays; any other value shows the
				// toast and leaves totalelement at 0.
				if (success == 1) {
					products = json.getJSONArray(TAG_PRODUCTS);
					// Capped so at most 50 rows are listed: a reply with 120 entries gives 50, one
					// with 12 gives 12.
					totalelement=products.length();
					if(totalelement>50){
						totalelement=50;
					}
					System.out.println("successful");
					// looping through All Products
					for (int i = 0; i < products.length(); i++) {
						// Reads every entry in the reply, while function_list lists only the first
						// totalelement of them.
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_PID);
						String name = c.getString(TAG_NAME);
						String deviceId = c.getString("deviceid");
						device[i]=deviceId;
						// The "pid" value is what the list shows after the "Total Words :" label.
						score[i] = id;
						Name[i] = name;
						System.out.println(i+" id"+id+" name "+name+" divice "+device[i]);
					}
				} else {
					// Toasts must be shown from the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getBaseContext(), "Invalid Event Name", Toast.LENGTH_SHORT).show();
						}
					});
					System.out.println("Not  successful");
				}
			} catch (JSONException e) {
				// Rows that were not all read are not listed.
				totalelement=0;
				System.out.println("Caught Error");
				e.printStackTrace();
			}

			return null;
		}
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();

			// The player row is filled from the locally saved name and points; only the rank comes
			// from the reply.
			if(rank>0){
			player_name.setText(""+Preferences.GetPlayerNameSave());
			player_pos.setText(""+rank);
			player_score.setText(""+Preferences.getTotalPoints());
			}else
			{

				// INVISIBLE rather than GONE, so the row keeps its space in the layout.
				layouthighscore.setVisibility(View.INVISIBLE);
				
			}
		     // Builds the list on every outcome; after a failed reply totalelement is 0 and the
		     // list is empty.
		     function_list();

		}

	}
	private class CustomAdapter extends ArrayAdapter<RowData> {

		public CustomAdapter(Context context, int resource,
				int textViewResourceId, List<RowData> objects) {

			super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Inflates a row only when no recycled view is offered, and stores a ViewHolder in its tag so
	 * later calls reuse the cached child views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
			RowData rowData =  getItem(position);
		    	if (null == convertView) {
			convertView = mInflater.inflate(R.layout.listview_layout, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
	}

	ViewHolder holder = (ViewHolder) convertView.getTag();
	TextView title = holder.gettitle();
	TextView detail = holder.getDetail();
	ImageView image=holder.getImage();
	TextView sr_no = holder.getSr_no();
	String android_id = Secure.getString(getBaseContext().getContentResolver(),Secure.ANDROID_ID); 
	
	title.setTag(position);
	title.setText(rowData.mTitle);
	detail.setText("Total Words :"+rowData.mDetail);
	// rowData.mId equals the row's index in data, so this picks the icon function_list loaded for
	// that entry.
	image.setImageBitmap(buffer[rowData.mId]);
	// Shows the 1-based position, so the entry at index 0 reads 1.
	sr_no.setText(""+(rowData.mId+1));
	return convertView;
	}

	/**
	 * Looks up each child view on first request and keeps it, so findViewById runs at most once
	 * per child of a row view.
	 */
	private class ViewHolder {
    	private TextView title = null;
	    private TextView detail = null;
	    private TextView sr_no = null;
	    private ImageView image = null;
	    private View mRow;

	    public ViewHolder(View row) {
		mRow = row;
		}

	    public TextView gettitle() {
		if (null == title) {
			title = (TextView) mRow.findViewById(R.id.title);
		}
		return title;
	}

	public TextView getDetail() {
		if (null == detail) {
			detail = (TextView) mRow.findViewById(R.id.detail);
		}
		return detail;
	}

	public TextView getSr_no() {
		if (null == sr_no) {
			sr_no = (TextView) mRow.findViewById(R.id.sr_no);
		}
		return sr_no;
	}

	public ImageView getImage() {
		if (null == image) {
			image = (ImageView) mRow.findViewById(R.id.img);
		}
		return image;
	}
		}
	}
	/**
	 * One list entry: its index, name, score text and icon.
	 */
	private class RowData {
	protected int mId;
	protected String mTitle;
	protected String mDetail;
	protected Bitmap bmp; 
	RowData(Bitmap bitmap,int id, String title, String detail) {
		bmp=bitmap;
		mId = id;
		mTitle = title;
		mDetail = detail;
	}

	@Override
	public String toString() {
		// ArrayAdapter's text filter, turned on in function_list, matches typed text against this
		// string.
		return bmp+" " + mId + " " + mTitle + " " + mDetail;
	  }
	}
}
