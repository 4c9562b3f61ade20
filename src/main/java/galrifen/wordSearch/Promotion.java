/*
 * Shows a full-screen grid of promoted apps and opens a web page for the one the user taps. Names,
 * ImageNames and web_links are parallel arrays read by the same position. ImageAdapter reports
 * Names.length cells, and each cell's title comes from Names and its image from assets under
 * promotion/. A tap plays the shared btn_sound and starts an ACTION_VIEW intent for the link at
 * that position. The close button plays the same sound and finishes the activity, while the back
 * key is ignored.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Promotion extends Activity
{
	
	ImageButton btn;
	private GridView gridView;
	private MediaPlayer btn_sound;

	/**
	 * Entry i is opened when grid cell i is tapped, so this array needs at least as many entries
	 * as Names or the tap throws an index error; both currently hold 24.
	 */
	String web_links[]={
			"http://www.promo-apps.example/english/reading%20comphrehension.html",
			"http://www.promo-apps.example/english/nursery_rhymes_free.html",
			"http://www.promo-apps.example/english/Top%20_Nursery%20_Rhyme_%20songs.html",
			"http://www.promo-apps.example/english/best_nursery_rhymes.html",
			"http://www.promo-apps.example/english/Best_%20Nursery__%20Rhymes%20_Spanish.html",
			"http://www.promo-apps.example/english/20%20_Top_%20Nursery_%20rhymes_%20free.html",
			"http://www.promo-apps.example/english/nursery_sing_learn.html",
			"http://www.promo-apps.example/english/top_Spanish.html",
			"http://www.promo-apps.example/english/Math_%20Worksheet.html",
			"http://www.promo-apps.example/english/Math_%20Flashcard_%20Free.html",
			"http://www.promo-apps.example/english/reading%20comphrehension.html",
			"http://www.promo-apps.example/english/kids_flashcards.html",
			"http://www.promo-apps.example/english/Nursery%20_Rhymes.html",
			"http://www.promo-apps.example/english/dots.html",
			"http://www.promo-apps.example/english/Flow%20_and%20_Loops.html",
			"http://www.promo-apps.example/english/MathBrain_Trainer.html",
			"http://www.promo-apps.example/english/Word_%20search.html",
			"http://www.promo-apps.example/english/colors.html",
			"http://www.promo-apps.example/english/Flag_%20Quiz_%20and%20_Map%20_Logo_%20Quiz.html",
			"http://www.promo-apps.example/english/Trivia_%20Quiz.html",
			"http://www.promo-apps.example/english/Spelling_%20bee_%20free.html",
			"http://www.promo-apps.example/english/Word%20_Puzzle_%20free.html",
			"http://www.promo-apps.example/english/guess%20_the_word.html",
			"http://www.promo-apps.example/english/4_pics_1_word.html"
			};
	
	String play_link[]={"galrifen.bookreadingapp","galrifen.Nurseryrhymesvideovol1","galrifen.Nurseryrhymesvideovol2","galrifen.nurseryrhymesImagesVol1","galrifen.spanishrhymesapp","galrifen.rhymesapp5vol1",
			"galrifen.rhymesapp5vol2",
			"galrifen.Spanishnurseryrhymesvideovol1",
			"galrifen.mathquiz",
			"galrifen.mathquizflashcard",
			"galrifen.bookreadingapp",
			"galrifen.kidsapp",
			"galrifen.nurseryrhymesImagesVol2",
			"galrifen.dots",
			"galrifen.loops",
			"galrifen.mathtrainer",
			"galrifen.wordSearch",
			"galrifen.colortapbraingame",
			"galrifen.flagmapquiz",
			"galrifen.triviaquiz",
			"galrifen.spellingbee",
			"galrifen.wordpuzzle",
			"funapp.fourpicsoneword2",
			"funapp.fourpicsoneword"
			};
	
	/**
	 * Its length sets the grid's cell count, and each entry is shown upper-cased as a cell title.
	 */
	String Names[]={"READING COMPHREHENSION","Nursery Rhymes","Top Nursery Rhymes","Top Nursery","Best Nursery Rhymes","20 TOP NURSERY RHYMES","Nursery Rhymes sing and learn","Top Nursery Rhymes",
			"Math Worksheet","Math Flashcard","Book Reading","Kids Flashcard","Nursery Rhymes","Dots","Loops and connect","Math Brain Trainer","Word Search","color","Logo Quiz - Flag and Maps","Trivia Quiz","Spelling Bee",
			"Word Puzzle","Guess the Word","4 pics 1 Word"};
    /**
     * Asset file names under promotion/, matched to cells by index; a name that fails to open
     * leaves that cell's logo unchanged.
     */
    String ImageNames[]={"reading.jpg","Nursery_Rhymes1.jpg","nursery_rhymes.jpg","Nursery_Rhymes .jpg","new_nursery_rhymes.jpg","top_20_nursery.jpg","icon.jpg","nursery_rhymes_free.jpg","math_practice.jpg",
	        "math.jpg","brain.jpg","kids.jpg","new_nursery_rhymes.jpg","dots_flow.jpg","flow.jpg","brain_trainer.jpg","word_search.jpg","color.jpg","flag.jpg",  "trivia.jpg","spelling_bee.jpg","word_puzzle.jpg","four_one.jpg","four_one.jpg"};
	
	private ArrayList<String> link_array=new ArrayList<String>();
	private ArrayList<String> name_array=new ArrayList<String>();
	private ArrayList<String> web_linkarray=new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.promotion_activity);
	    
	    
	    
	    
	    // The item click listener reads this local list, which is a fixed-size view over web_links
	    // rather than a copy.
	    List<String> web_linkarray=Arrays.asList(web_links);
	    
	    
	    
		TextView view=(TextView)findViewById(R.id.prommtitle);
		
		
        // A single player serves both the close button and every grid tap, so rapid taps restart
        // the same sound rather than overlapping.
        btn_sound=MediaPlayer.create(getBaseContext(),R.raw.good);
		
		 btn=(ImageButton)findViewById(R.id.close_about);
		 btn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					btn_sound.start();
					finish();
					
				}
			});
		 
		 
		  gridView = (GridView) findViewById(R.id.gridView);
		  
		  ImageAdapter adapter = new ImageAdapter(this);
		  adapter.notifyDataSetChanged();
	      gridView.setAdapter(adapter);
		  
		   
		  gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {
		        public void onItemClick (AdapterView<?> parent, View v, int position, long id)
		        {
		        	btn_sound.start();
		        	
		        	// The tapped position indexes the links directly; for example, the fourth cell
		        	// (position 3) opens the fourth entry of web_links.
		        	Uri uri = Uri.parse(web_linkarray.get(position));
			        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			        startActivity(intent);
	        	
		        }
		    });
	}
	
	
	 
	/**
	 * The empty body swallows the back key, so this screen is left through the close button, which
	 * calls finish.
	 */
	@Override
    public void onBackPressed()
    {
		
    }
	
	
	/**
	 * Caches a cell's child views so findViewById runs only when a cell is first inflated, not on
	 * every rebind.
	 */
	protected class ViewHolder {
         TextView title;
         ImageView imglogo;
         ImageView imgcorrect;
    }
	
/**
 * Scans every installed application and compares package names exactly. It stops at the first
 * match and returns true, and it returns false when nothing matches or the list is empty.
 */
public boolean isPackageExisted(String targetPackage){
		
		boolean ret = false;
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
	            if(packageInfo.packageName.equals(targetPackage)){
	            	ret= true;
	            	break;
	            }
	            else ret = false;
	        }
        return ret;
	}

	   /**
	    * getItem returns null and getItemId returns 0, so the click handling depends on the
	    * position alone.
	    */
	   public class ImageAdapter extends BaseAdapter
	   {
		   private LayoutInflater mInflater;
		   private Context mContext;
	       public ImageAdapter(Context c)
	       {
	    	   mInflater = LayoutInflater.from(c);
	    	   this.mContext=c;
	       }
	       public int getCount() {
	           return Names.length;
	       }
	       public Object getItem(int position) {
	           return null;
	       }
	       public long getItemId(int position) {
	           return 0;
	       }
	       // create a view for each item referenced by the Adapter
	       public View getView(int position, View convertView, ViewGroup parent)
	       {
	    	   ViewHolder holder;
               // A null convertView means a new cell: it is inflated and its holder is stored as
               // the tag. Recycled cells come from this same branch, so their tag is always a
               // ViewHolder.
               if (convertView == null)
               {
                      // Inflate the item layout
                      convertView = mInflater.inflate(R.layout.imglayout, null);
                      holder = new ViewHolder();
                     
                      holder.title = (TextView) convertView.findViewById(R.id.title);
                      holder.imglogo = (ImageView) convertView.findViewById(R.id.imglogo);
                      holder.imgcorrect = (ImageView) convertView.findViewById(R.id.imgcorrect);
                      
                      convertView.setTag(holder);
               }else {
                      holder = (ViewHolder) convertView.getTag();
               }
               
               // The display text is upper-cased, but the tag keeps the original casing; "Dots" is
               // shown as "DOTS" and tagged "Dots".
               holder.title.setText(""+Names[position].toUpperCase());
               holder.title.setTag(""+Names[position]);
               
               holder.imgcorrect.setAdjustViewBounds(true);
               holder.imgcorrect.setScaleType(ImageView.ScaleType.CENTER_CROP);
               holder.imgcorrect.setPadding(1,1,1,1);
               
               
               
               holder.imglogo.setAdjustViewBounds(true);
               holder.imglogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
               // The logo gets 8 pixels of padding on every side, compared with 1 for imgcorrect.
               holder.imglogo.setPadding(8,8,8,8);
               
               
               InputStream ims;
			try {
				// An IOException, for example from a missing asset, is caught silently. A recycled
				// cell then keeps the image from its previous position.
				ims = getAssets().open("promotion/"+ImageNames[position]);
				
				// load image as Drawable
	            Drawable d = Drawable.createFromStream(ims, "image");
	            // set image to ImageView
	            holder.imglogo.setImageDrawable(d);
	            // The stream is closed only after createFromStream has finished decoding from it.
	            ims.close();
			} catch (IOException e1) {
			}
              
			
			return convertView;
   
	       }
	       
	       
	   }
	  
}
