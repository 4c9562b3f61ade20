/*
 * Shows the global high-score list fetched from the score server. onCreate sets up Preferences and
 * starts an AsyncTask that posts the saved name, the device ANDROID_ID and the total points. The
 * task reads back the player's rank and up to 30 entries of pid, name and device id into parallel
 * arrays. Then, on the UI thread, onPostExecute fills the player's own row when the rank is
 * positive and calls function_list. function_list wraps each entry in a RowData with a placeholder
 * bitmap and binds them through CustomAdapter. A failed response or a JSON error finishes the
 * activity and shows a custom connectivity toast.
 */
package galrifen.wordSearch;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class HighScoreOption extends  ListActivity
{
	// Progress Dialog
	private ProgressDialog pDialog;
	
	LinearLayout layouthighscore ;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	// url of the global highscore list
	private static String url_all_products = "http://scores.example/WebServiceWordSearch/globalhighscorewordsearchver4.php";
	
	ArrayList<HashMap<String, String>> productsList;
	
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PID = "pid";
	private static final String TAG_NAME = "name";

	
	// products JSONArray
	JSONArray products = null;
	
	/**
	 * Bitmaps indexed by row id. function_list fills the first 30 slots with the placeholder
	 * image, and CustomAdapter shows buffer[mId].
	 */
	Bitmap[] buffer = new Bitmap[50000];
	/**
	 * Adapter rows; function_list rebuilds this vector each time it runs.
	 */
	private Vector<RowData> data;
	/**
	 * A reused field; function_list assigns it just before adding each row.
	 */
	RowData rd ;
	/**
	 * Set in onCreate after the task is started. This is enough, because getView only runs once
	 * onPostExecute has set the adapter.
	 */
	private LayoutInflater mInflater;
	
	boolean check = false;
	TextView player_name;
	TextView player_score;
	TextView player_pos;
	ImageView own_img;
	/**
	 * Number of entries read, at most 30. It stays 0 when the request fails, which leaves the list
	 * empty.
	 */
	int max_element;
	/**
	 * Parallel arrays indexed by entry position; only the first max_element slots are filled.
	 * score holds each entry's pid value, which is later shown as the word total.
	 */
	String[] score = new String[5000];
	String[] Name = new String[5000];
	String[] device = new String[5000];
	TextView titlename;
	/**
	 * Rank returned by the server. A value above zero fills the player's own row.
	 */
	int rank;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high_score_option);
		// Must run before the task reads the name and points from Preferences.
		loadSharedPreferences();
		
		player_name = (TextView) findViewById(R.id.user_name);
		player_score = (TextView) findViewById(R.id.user_point);
		player_pos = (TextView) findViewById(R.id.user_rank);
		own_img=(ImageView)findViewById(R.id.user_own);
		new LoadAllProducts().execute();
		
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		Button back=(Button)findViewById(R.id.back_cum);
		back.setOnClickListener(new View.OnClickListener()
		{
		@Override
		public void onClick(View arg0) {
			finish();
		}
		});
	
	}	
	
	/**
	 * Background Async Task to load the global highscores by making HTTP Request
	 * */
	
	class LoadAllProducts extends AsyncTask<String, String, String> {
		
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(HighScoreOption.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.color_change));
			// Unlike the registration dialog, this one can be cancelled, so the user can dismiss
			// it while the request is still running.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * getting the highscore list from url
		 * */
		protected String doInBackground(String... args) 
		{
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String android_id = Secure.getString(getBaseContext().getContentResolver(),Secure.ANDROID_ID); 
						
			params.add(new BasicNameValuePair("name",Preferences.GetPlayerNameSave()));
			params.add(new BasicNameValuePair("andid",android_id));
			params.add(new BasicNameValuePair("score",Preferences.getTotalPoints()+""));
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "POST", params);
			try {
				
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);
				// rank is read before success is checked, so a response without a rank key goes to
				// the catch branch even when success is 1.
				rank = json.getInt("rank");
				System.out.println("Rank is "+rank);
				if(success == 1)
				{
					// Getting Array of Products
					products = json.getJSONArray(TAG_PRODUCTS);
					// Caps the list at 30; for example, 120 server entries keep 30, and 12 entries
					// keep all 12.
					max_element = Math.min(30, products.length());
					
					// looping through the first 30 entries, or all of them when there are fewer
					for (int i = 0; i < max_element; i++) {
					JSONObject c = products.getJSONObject(i);
					
					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String deviceId = c.getString("deviceid");
					device[i] = deviceId;
					// The pid value is what function_list labels as Total Words.
					score[i] = id;
					Name[i]=name;
					System.out.println(i +" id"+id +" name "+name +" divice "+device[i]);
					}
					
				} 
				else 
				{
					// finish is only requested here on the background thread. onPostExecute still
					// runs afterwards and builds the list from whatever max_element holds.
					finish();
					// toasts must be created on the UI thread
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.toastpopuphint,
							     (ViewGroup) findViewById(R.id.custom_toast_layout_id2));
							TextView tv = (TextView)layout.findViewById(R.id.hint_text_toast);
							String s="Please Check Your Internet Connection";
							tv.setText(s);
							// A Toast with a custom view, shown in the vertical centre of the
							// screen, built from the inflated hint layout.
							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}
					});
					System.out.println("Not  successful");
				}
			} 
			catch (JSONException e) 
			{
				System.out.println("Caught Error");
			    // This branch repeats the failure handling above: it closes the screen and shows
			    // the same connectivity toast.
			    finish();
			    
				// toasts must be created on the UI thread
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater.inflate(R.layout.toastpopuphint,
						     (ViewGroup) findViewById(R.id.custom_toast_layout_id2));
						TextView tv1 = (TextView)layout.findViewById(R.id.hint_text_toast);
						String s="Please Check Your Internet Connection";
						tv1.setText(s);
						Toast toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();
					}
				});
				
				e.printStackTrace();
			}
			
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) 
		{
              
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// A positive rank fills the own row with the placeholder image, the saved name, the
			// rank below the word Rank (for example "Rank\n5") and the total points. Otherwise
			// layouthighscore is hidden if it was set.
			if(rank>0)
			{
			// getBitmapFromAsset always opens unknown.png, whatever name it is given.
			own_img.setImageBitmap(getBitmapFromAsset("unknown"));
			player_name.setText(""+Preferences.GetPlayerNameSave());
			player_pos.setText("Rank"+"\n"+rank);
			player_score.setText("Total Point :"+Preferences.getTotalPoints());
			}
			else if(layouthighscore != null)
			{
				layouthighscore.setVisibility(View.INVISIBLE);
			}
			 // Runs on both success and failure; after a failure max_element is 0 and the list
			 // comes out empty.
			 function_list();
		}
	}
		
		/**
		 * Decodes the placeholder 30 times into buffer, builds one RowData per fetched entry and
		 * installs a CustomAdapter with text filtering.
		 */
		public void function_list(){
			 for(int i=0;i<30;i++){
			      buffer[i]=getBitmapFromAsset("unknown");
			 }
		
			 data = new Vector<RowData>();
			  for(int j=0;j<max_element;j++)
			  {
				  try 
				  {
				    
					  // The detail text becomes, for example, "Total Words : 42" when score[j] is
					  // 42.
					  rd = new RowData(buffer[j],j,Name[j],"Total Words : "+score[j]);
				  } 
				  catch (ParseException e) 
				  {
					  e.printStackTrace();
				  }
				  data.add(rd);
			  }
			  CustomAdapter adapter = new CustomAdapter(this, R.layout.listview_layout, R.id.title, data);
			  setListAdapter(adapter);
			  // Filtering matches against each RowData's toString, which includes the name.
			  getListView().setTextFilterEnabled(true);
			 }
	
		private void loadSharedPreferences() {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();

		    Preferences.setUp(settings, editor);
		}
	
	/**
	 * One list row. mId is the entry's position; it indexes buffer and, plus one, is shown as the
	 * rank.
	 */
	private class RowData{
	    protected Bitmap bmp;
	    protected int mId;
	    protected String mTitle;
	   
	    protected String mDetail;
	    RowData(Bitmap bitmap ,int id,String title,String detail){
	        bmp = bitmap;
	        mId = id;
	        mTitle = title;
	      
	        mDetail=detail;
	    }
	    @Override
	    public String toString(){
	        // ArrayAdapter's filter compares typed text against this string.
	        return bmp+" "+mId+" "+mTitle+" "+mDetail;
	    }
	}
	
	 /**
	  * Decodes unknown.png from the assets at half size and returns null if opening it fails. Each
	  * call reads and decodes the file again.
	  */
	 private Bitmap getBitmapFromAsset(String strName)
	    {

	        AssetManager assetManager = getAssets();

	        InputStream istr = null;
	        Bitmap bitmap = null;
			try {
				istr = assetManager .open("unknown.png");

	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        // A sample size of 2 halves each side; for example, a 200x200 image decodes to
	        // 100x100.
	        o2.inSampleSize = 2;
	        bitmap = BitmapFactory.decodeStream(istr, null, o2);
				istr.close();
			} catch (IOException e) {
				System.out.println("Didnt get it");
				e.printStackTrace();
				}
	        return bitmap;
	    }
	 
	 /**
	  * Binds RowData items to the listview_layout rows. Recycled row views carry a ViewHolder tag,
	  * so child views are looked up once per row view instead of on every bind.
	  */
	 private class CustomAdapter extends ArrayAdapter<RowData> {
		    public CustomAdapter(Context context, int resource,int textViewResourceId, List<RowData> objects) {
		        super(context, resource, textViewResourceId, objects);
		    }
		 
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        RowData rowData = getItem(position);
		     
		        // Only a new row view gets a holder. A recycled convertView already carries its
		        // holder as its tag.
		        if (null == convertView) {
		            convertView = mInflater.inflate(R.layout.listview_layout, null);
		            ViewHolder holder = new ViewHolder(convertView);
		            convertView.setTag(holder);
		      
		        }
		        ViewHolder holder = (ViewHolder) convertView.getTag();
		        TextView title = holder.gettitle();
		        // The title is tagged with the list position it currently shows; this changes as
		        // the view is recycled.
		        title.setTag(position);
		        title.setText(rowData.mTitle);
		        
		        holder = (ViewHolder) convertView.getTag();
		        TextView detail = holder.getDetail();
		        detail.setText(rowData.mDetail);
		        
		        holder = (ViewHolder) convertView.getTag();
		        ImageView image = holder.getImage();
		        image.setImageBitmap(buffer[rowData.mId]);
		        
		        holder = (ViewHolder) convertView.getTag();
		        TextView sr_no = holder.getSr_no();
		        // Positions are 0-based, so the first row shows 1.
		        int pos2 = rowData.mId+1;
		        sr_no.setText(""+pos2);
		        String android_id = Secure.getString(getBaseContext().getContentResolver(),Secure.ANDROID_ID); 
		        
		        return convertView;
		    }
		 
		    /**
		     * Finds each child view on first use and keeps it for later binds of the same row
		     * view.
		     */
		    private class ViewHolder {
		       
		        private TextView title = null;
		        private TextView detail = null;
		        private TextView sr_no = null;
		        private ImageView image = null;
		        private View mRow = null;
 	        
		        public ViewHolder(View row) {
		            mRow = row;
		        }
		        public TextView gettitle() {
		            if (null == title) {
		            	title = (TextView)mRow.findViewById(R.id.title);
		            }
		            return title;
		        }
		        public TextView getDetail() {
		            if (null == detail) {
		            	detail = (TextView)mRow.findViewById(R.id.detail);
		            }
		            return detail;
		        }
		        public TextView getSr_no() {
		            if (null == sr_no) {
		            	sr_no = (TextView)mRow.findViewById(R.id.sr_no);
		            }
		            return sr_no;
		        }
		        public ImageView getImage() {
		            if (null == image) {
		            	image = (ImageView)mRow.findViewById(R.id.img);
		            }
		            return image;
		        }
		    }
		}
	 /**
	  * finish is called before the default back handling, and the default handling finishes the
	  * activity too.
	  */
	 @Override
		public void onBackPressed() 
		{
			finish();
			super.onBackPressed();
		}
		
}
