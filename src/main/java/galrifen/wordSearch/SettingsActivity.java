/*
 * Shows the preference screen from R.xml.preferences, backed by the default SharedPreferences that
 * are handed to Preferences.setUp. Each value-type preference shows its stored string as its
 * summary. While the screen is visible, that summary is refreshed whenever the value changes.
 */
package galrifen.wordSearch;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Must run before setPrefSummary, which reads values through Preferences.
		Preferences.setUp(settings, settings.edit());
		addPreferencesFromResource(R.xml.preferences);
		setPrefSummary();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so change callbacks arrive only while the
		// screen is in front.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@SuppressWarnings("deprecation")
	private void setPrefSummary() {
		findPreference("dif_key").setSummary(Preferences.getString("dif_key"));
		findPreference("grid_size").setSummary(Preferences.getString("grid_size"));
		
		findPreference("word_size").setSummary(Preferences.getString("word_size"));
	}

	@SuppressWarnings("deprecation")
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Changes to the three boolean keys are skipped. Any other changed key must name a
		// preference on this screen, whose summary becomes the new string, and the list is then
		// redrawn.
		if(key.equals("sound_key")==false && key.equals("upper_case")==false && key.equals("allow_reverse")==false){
			findPreference(key).setSummary(Preferences.getString(key));
			getListView().invalidateViews();
		}
	}

}
