/*
 * Asks for an event name and opens HighScore_global_event with it as the "eventname" extra.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Highscore_EventNameEntry extends Activity {

	EditText ed;
	Button b;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore_event_name_entry);
		ed=(EditText)findViewById(R.id.playername_edit_eventname);
		b=(Button)findViewById(R.id.playerstart_eventname);
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(Highscore_EventNameEntry.this,HighScore_global_event.class);
				
				// The text is never null, so an empty field still sends an empty string and the
				// extra is always present.
				String s="" + ed.getText().toString();
				i.putExtra("eventname",s);
				startActivity(i);
				
			}
		});
	}
}
