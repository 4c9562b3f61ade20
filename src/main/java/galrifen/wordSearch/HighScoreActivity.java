/*
 * Full-screen, portrait screen that shows the local high scores kept in Preferences.
 * readPlayersList sorts the saved players and rebuilds a table of exactly 15 rows and six columns:
 * rank, name, words, time, difficulty and time per word. Rows beyond the saved players show
 * dashes. The reset button clears the saved list through Preferences and rebuilds the table, so
 * every row then shows placeholders.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class HighScoreActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		// Android requires requestFeature before any content view is set, which is why it comes
		// before setContentView below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		final View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.highscore_layout, null);
		
		layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// ## to set width of the dialog
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// Sets the minimum width to 90% of the screen width; for example, a 1080 px wide display
		// gives 972 px.
		layout.setMinimumWidth((int)( width*0.9f) );
		
		setContentView(layout);
		
		readPlayersList(layout, false);
		
		final Button reset = (Button)layout.findViewById(R.id.reset); 
		reset.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Preferences.resetListOfPlayers();
				readPlayersList(layout, true);
			}
		});
	}
	
	/**
	 * read list of players from highscore 
	 * @param view
	 * @param remove
	 */
	private void readPlayersList(View view , boolean remove)
	{
		ArrayList<Player> players = Preferences.getListOfPlayers();
		// The ranking order comes from Player's own compareTo.
		Collections.sort(players);
		
		TableLayout tl = (TableLayout)view.findViewById(R.id.highscore_table);
		
		// The heading row is kept before the table is emptied and then added back first, so
		// calling this again after a reset replaces the rows instead of stacking new ones. This
		// assumes child 0 is the heading.
		TableRow headingRow = (TableRow)tl.getChildAt(0);
		
		tl.removeAllViews();
		tl.addView(headingRow, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Rank numbers run 1 to 15. Players past the fifteenth are sorted but not shown.
		for (int i=1; i<=15; i++)
		{
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			for (int j=0; j<6; j++)
			{
				TextView tv = new TextView(this, null, android.R.attr.textAppearanceSmall);
				
				tv.setLayoutParams(new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
				tv.setMaxLines(1);
				// i is 1-based, so player index i-1 fills the row. Column 5 divides time by words
				// as a float and shows three decimals; for example, time 45 and 12 words shows
				// 3.750. Zero words gives a float Infinity or NaN, not an exception.
				if(i <= players.size())
				{
					if(j == 0)	
						tv.setText(""+i);
					else if(j == 1)
						tv.setText(players.get(i-1).name);
					else if(j == 2)
						tv.setText(""+players.get(i-1).words);
					else if(j == 3)
						tv.setText(""+players.get(i-1).time);
					else if(j == 4)
						tv.setText(players.get(i-1).difficulty);
					else if(j == 5)
						tv.setText(String.format("%.3f", players.get(i-1).time/(float)players.get(i-1).words));
				}
				else 
				{
					// Empty ranks still show their number, so the table always has 15 rows.
					if(j == 0)	
						tv.setText(""+i);
					else if(j == 1)
						tv.setText("______");
					else if(j == 2)
						tv.setText("____");
					else if(j == 3)
						tv.setText("____");
					else if(j == 4)
						tv.setText("____");
					else if(j == 5)
						tv.setText("____");
				}
				tr.addView(tv);
			}
			tl.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
		
}
