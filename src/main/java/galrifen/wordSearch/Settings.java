/*
 * A portrait, full-screen settings screen that writes each choice straight into Preferences.
 * Difficulty and grid size are picked from string-array dialogs, and sound and first-letter mode
 * are toggled with checkboxes. After each dialog pick, the two labels are refreshed from the
 * stored values. onCreate must look up the labels before updateCurrentItems writes to them, then
 * it wires up the dialogs and checkboxes.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Settings extends Activity {
	
	TextView currentDifficulty;
	TextView currentSize;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// requestFeature must run before setContentView, or the framework throws.
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_activity);
        
        currentDifficulty = (TextView)findViewById(R.id.currentDifficulty);
        currentSize = (TextView)findViewById(R.id.currentSize);
        
        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		finish();
        	}
        });
        
        updateCurrentItems();
        setAlertDialogs();
        
        initCheckBoxes();
        
    }
	
	private void setAlertDialogs(){
		 // One builder is shared by both selectors. Each click resets its items and title before
		 // create, so each dialog shows only its own list.
		 final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
         LinearLayout difficultySelector = (LinearLayout)findViewById(R.id.difficulty_selector);
		 difficultySelector.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View V){
		         builder.setItems(R.array.difficulty, new DialogInterface.OnClickListener(){
		        	 public void onClick(DialogInterface dialog, int which){
		        		 // which is the index into the same array that fills the dialog; picking
		        		 // the second entry stores element 1 of R.array.difficulty.
		        		 Preferences.putString("dif_key", getResources().getStringArray(R.array.difficulty)[which]);
		        		 updateCurrentItems();
		        	 }
		         }).setTitle(R.string.d_select_difficulty);
		         
		         AlertDialog difficultyDialog = builder.create();
		         difficultyDialog.show();
			 }
		 });
		 
		 LinearLayout sizeSelector = (LinearLayout)findViewById(R.id.size_selector);
		 sizeSelector.setOnClickListener(new View.OnClickListener(){
			 public void onClick(View V){
		         builder.setItems(R.array.size_values, new DialogInterface.OnClickListener(){
		        	 public void onClick(DialogInterface dialog, int which){
		        		 Preferences.putString("grid_size", getResources().getStringArray(R.array.size_values)[which]);
		        		 updateCurrentItems();
		        	 }
		         }).setTitle(R.string.d_select_size);
		         
		         AlertDialog sizeDialog = builder.create();
		         sizeDialog.show();
			 }
		 });
		 
	}
	
	private void updateCurrentItems(){
		// "Easy" and "Large" are passed as fallbacks for keys that have no stored value.
		currentDifficulty.setText(Preferences.getStringOrDeffault("dif_key", "Easy"));
		currentSize.setText(Preferences.getStringOrDeffault("grid_size", "Large"));
	}
	
	public void initCheckBoxes(){
		boolean sound = Preferences.getBoolean("sound_key");
		// Game type 2 is first-letter mode, the mode in which WordView masks all but the first
		// letter. Any other value leaves the box unchecked.
		int upper = Preferences.getGameType();
		CheckBox cSound = (CheckBox)findViewById(R.id.settings_music);
		CheckBox firstLetter = (CheckBox)findViewById(R.id.settings_first_letter);
		cSound.setChecked(sound);
		if(upper==2){
			firstLetter.setChecked(true);
		}
		else
			firstLetter.setChecked(false);
		
		// Listeners are attached only after the initial setChecked calls, so loading the current
		// state does not write it back to Preferences.
		cSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Preferences.putBoolean("sound_key", isChecked);					
			}
			
		});
		
		firstLetter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to game type 2 and unchecked to 1, so no other value is stored from
				// here.
				if(isChecked==true)
					Preferences.setGameType(2);
				else
					Preferences.setGameType(1);
			}
			
		});

	}
}
