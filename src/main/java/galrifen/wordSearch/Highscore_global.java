/*
 * Fetches the overall high-score table from a web service and shows up to 50 entries as a list,
 * with the player's own rank in a row above it. onCreate sets up Preferences and starts
 * LoadAllProducts. Its doInBackground posts the player name and device id, reads rank, and fills
 * the shared Name, score and device arrays and max_element. onPostExecute then runs on the UI
 * thread, fills or hides the player row, and calls function_list, which loads one icon per row
 * into buffer and hands RowData items to CustomAdapter. A reply that is not a success shows an
 * empty list with no message.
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

public class Highscore_global extends ListActivity {

	// Progress Dialog
	int rank;
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> productsList;
	/**
	 * Icons by row position, filled for indices 0 to max_element-1 and read by getView through
	 * RowData.mId.
	 */
	Bitmap buffer[]= new Bitmap[50000];
	boolean check=false;

	// url to get all products list
	private static String url_all_products = "http://highscores.example/WebServiceWordSearch/globalhighscorewordsearch_rank.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";
	/**
	 * Parallel arrays indexed by reply position; only the first max_element slots are written on
	 * each load.
	 */
	String[] score=new String[5000];
	String[] Name=new String[5000];
	String[] device=new String[5000];
	TextView player_name,player_score,titlename,player_pos;
	private LayoutInflater mInflater;
	LinearLayout layouthighscore;
	// products JSONArray
	JSONArray products = null;
	/**
	 * Number of entries to list: the reply's length capped at 50, or 0 when the reply can't be
	 * read or is not a success.
	 */
	int max_element;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore_global);
	
        player_name=(TextView)findViewById(R.id.player_name);
    	player_score=(TextView)findViewById(R.id.player_point);
    	player_pos=(TextView)findViewById(R.id.player_pos);
    	layouthighscore=(LinearLayout)findViewById(R.id.layout_highscore);
            // Must run before the task starts, since doInBackground and onPostExecute read the
            // player's name and points through Preferences.
            loadSharedPreferences();
             
		// Loading products in Background Thread
		    new LoadAllProducts().execute();
		// Assigned after execute(), but onPostExecute and getView run on the UI thread only after
		// onCreate returns, so the inflater is ready before any row is inflated.
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	RowData rd;
	private Vector<RowData> data;
	/**
	 * Called from onPostExecute on the UI thread, after doInBackground has written the arrays it
	 * reads.
	 */
	public void function_list(){
    	InputStream istr = null;
        // Builds one row for each of the at most 50 entries read in doInBackground.
        for(int i=0;i<max_element;i++){
      	  try {
      		  // The icon is the asset named by the lowercase first letter of the name. For
      		  // example, "Ann" loads "a.png"; an empty name loads "unknown.png".
      		  istr = getAssets().open(Name[i].isEmpty() ? "unknown.png" : Name[i].toLowerCase().charAt(0)+".png");
      		  buffer[i] = BitmapFactory.decodeStream(istr);
      		  istr.close();
      	} catch (IOException e) {
      	    e.printStackTrace();
      	}
        }
      // A new Vector on each call, so rows from an earlier call are not kept.
      data = new Vector<RowData>();
      for (int j = 0; j < max_element; j++) {
           try {
    	        rd = new RowData(buffer[j], j ,Name[j] ,score[j]);
            }catch (ParseException e) {
	       	e.printStackTrace();
	        }
        // Row j carries index j, which getView uses for both its icon and its shown position.
        data.add(rd);
     }
    CustomAdapter adapter = new CustomAdapter(this, R.layout.listview_layout, R.id.title, data);
    setListAdapter(adapter);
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
			pDialog = new ProgressDialog(Highscore_global.this);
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
			params.add(new BasicNameValuePair("andid", android_id));
			System.out.println("Name is "+Preferences.GetPlayerNameSave()+"device name is "+android_id);
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);

			// Check your log cat for JSON reponse
			Log.d("All Products: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);
                // getInt throws when the reply has no "rank", which sends even a successful reply
                // to the catch; nothing is listed and rank stays 0, so the player row is hidden.
                rank=json.getInt("rank");
                System.out.println("Rank is "+rank);
				// Any success value other than 1 leaves max_element at 0.
				if (success == 1) {
					products = json.getJSONArray(TAG_PRODUCTS);
					// For example, a reply with 120 entries gives 50, and one with 12 gives 12.
					max_element = Math.min(50, products.length());

					// looping through the first 50 products, or all of them when there are fewer
					for (int i = 0; i < max_element; i++) {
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
					System.out.println("Not  successful");
				}
			} catch (JSONException e) {
				// Rows that were not all read are not listed.
				max_element = 0;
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
			
			// The player row uses the locally saved name and points; only the rank comes from the
			// reply.
			if(rank>0){
			player_name.setText(""+Preferences.GetPlayerNameSave());
			player_pos.setText(""+rank);
			player_score.setText(""+Preferences.getTotalPoints());
			}
			
			else
			{
				// INVISIBLE rather than GONE, so the row keeps its space in the layout.
				layouthighscore.setVisibility(View.INVISIBLE);
				
			}
			
		     // Runs whatever the reply was, with no rows when it was not a success.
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
	// rowData.mId equals the row's index, so this picks the icon function_list loaded for that
	// entry.
	image.setImageBitmap(buffer[rowData.mId]);
	// Shows the 1-based position, so index 0 reads 1.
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
