/*
 * Drives the start screen: it binds the preference store, shows the running word total and routes
 * each menu button to help, game setup, high scores, settings or exit. A full-screen selector
 * dialog, built once in onCreate from the database's languages and categories, lets the player
 * pick both through list dialogs whose choices are written straight to Preferences and echoed in
 * two labels. Starting from that dialog opens a player-name screen while the stored check flag is
 * false, and the game itself once it is true. Preferences must be bound in loadSharedPreferences
 * before manageClicks or the selector read from it, and onCreate's order ensures this.
 */
package galrifen.wordSearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainActivity extends Activity{
	TextView scoreid ;
    TextView currentCategory;
    TextView currentLanguage;
    String link_string = "";

    LanguagePack languagePack;
    DatabaseHandler databaseHandler;
    CategoryPack categoryPack;
    /**
     * Set by the first back press so that later presses do nothing; it is never reset.
     */
    Boolean check = false;

    ArrayList<String> languages = new ArrayList<String>();
    ArrayList<String> categories = new ArrayList<String>();
    /**
     * Built once in setUpLanguageSelector and reused by every show and cancel, so the chosen
     * language and category labels persist between openings.
     */
    FullScreenDialog languageSelector;
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, so this stays ahead of the
        // layout inflation below.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Binds the static Preferences store first; manageClicks and updateCurrentItems read from
        // it and would fail on an unbound store.
        loadSharedPreferences();
        setContentView(R.layout.main_activity);
        categoryPack = new CategoryPack();
        languagePack = new LanguagePack();
        databaseHandler = new DatabaseHandler(this);
        manageClicks();
        // Depends on databaseHandler and both packs created just above.
        setUpLanguageSelector();
    }
    @Override
    protected void onResume() {
        // Re-inflating the layout and rewiring the buttons on every resume refreshes the
        // total-words label after returning from a game; the selector dialog keeps its own
        // separate views.
        setContentView(R.layout.main_activity);
        super.onResume();
        manageClicks();

    }


    private void loadSharedPreferences() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        Preferences.setUp(settings, editor);
        // Copies the stored game type, which defaults to 1, into GameActivity's static field
        // before any game can start.
        GameActivity.gameType = Preferences.getGameType();
    }


    private void manageClicks() {
        scoreid = (TextView) findViewById(R.id.scoreid);
        scoreid.setText("Total Words : " + Preferences.getTotalPoints());
        findViewById(R.id.howtoplay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog is inflated anew on each click, and its back button only cancels
                // that instance.
                LinearLayout aboutLayout = ((LinearLayout) getLayoutInflater().inflate(R.layout.about_dialog, null));
                final FullScreenDialog selector = new FullScreenDialog(MainActivity.this);
                selector.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selector.setContentView(aboutLayout);
                selector.getWindow().setBackgroundDrawableResource(R.color.transparentDarkGrey);
                selector.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Button back = (Button) aboutLayout.findViewById(R.id.back);
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selector.cancel();
                    }
                });




                selector.show();
            }
        });
        Button newGameBtn = (Button) findViewById(R.id.new_game);
        Button highScoresBtn = (Button) findViewById(R.id.high_score);
        Button settingsBtn = (Button) findViewById(R.id.settings);
        Button exitBtn = (Button) findViewById(R.id.exit_game);

        newGameBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageSelector();
            }
        });

        highScoresBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An active connection leads to HighScoreOption; without one, the local
                // HighScoreActivity opens directly.
                if (CheckInternet(getBaseContext())) {
                    Intent intent = new Intent(MainActivity.this, HighScoreOption.class);
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(MainActivity.this, HighScoreActivity.class);
                    startActivity(intent);
                }

            }
        });

        settingsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Settings.class);
                startActivity(intent);
            }
        });

        exitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exit shares the back-press path, so it also goes through the one-time Promotion
                // hand-off.
                onBackPressed();
            }
        });

    }



    /**
     * Fills both packs from the database before the labels are set, since updateCurrentItems takes
     * its defaults from the first entries.
     */
    private void setUpLanguageSelector() {
        languagePack.setLanguages(databaseHandler.getLanguages());
        categoryPack.setCategories(databaseHandler.getCategories());

        LinearLayout selectorLayout = ((LinearLayout) getLayoutInflater().inflate(R.layout.language_selector, null));

        languageSelector = new FullScreenDialog(this);
        languageSelector.requestWindowFeature(Window.FEATURE_NO_TITLE);
        languageSelector.setContentView(selectorLayout);
        languageSelector.getWindow().setBackgroundDrawableResource(R.color.transparentDarkGrey);
        languageSelector.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentLanguage = (TextView) selectorLayout.findViewById(R.id.currentLanguage);
        currentCategory = (TextView) selectorLayout.findViewById(R.id.currentCategory);

        Button startButton = (Button) selectorLayout.findViewById(R.id.start_game);
        Button backButton = (Button) selectorLayout.findViewById(R.id.back);

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check flag defaults to false, so the first start goes to the player-name
                // screen; GameActivity opens only after something stores true.
                if(!Preferences.GetCheck()) {
                    Intent intent = new Intent(MainActivity.this, GlobalPlayerName.class);

                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(MainActivity.this, GameActivity.class);
                    startActivity(intent);

                }

            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLanguageSelector();
            }
        });

        updateCurrentItems(false);
        setAlertDialogs(selectorLayout);
    }

    public void showLanguageSelector(){
        languageSelector.show();
    }

    public void hideLanguageSelector(){
        languageSelector.cancel();
    }

    /**
     * Sets the two labels from stored preferences. When langChanged is true and categories exist,
     * it discards the stored category, stores the first category of the freshly loaded list and
     * shows it; otherwise it shows the stored category, or the first one when none is stored.
     */
    private void updateCurrentItems(boolean langChanged) {
            if(languagePack != null){
                currentLanguage.setText(Preferences.getStringOrDeffault(Preferences.LANGUAGE, languagePack.getLanguageNames()[0]));
            }else{
                currentLanguage.setText("");
            }
        if(categoryPack != null && categoryPack.getCategoriesNames().length > 0 && langChanged){
            currentCategory.setText(categoryPack.getCategoriesNames()[0]);
            Preferences.putString(Preferences.CATEGORY, categoryPack.getCategoriesNames()[0]);
        }else if(categoryPack != null && categoryPack.getCategoriesNames().length>0) {
            currentCategory.setText(Preferences.getStringOrDeffault(Preferences.CATEGORY, categoryPack.getCategoriesNames()[0]));
        } else{
            // Reached when there are no categories, so "Random" is only displayed and never
            // stored.
            currentCategory.setText("Random");
        };

    }

    /**
     * One builder serves both list dialogs; each click replaces its items and title before create,
     * so the two dialogs never keep stale entries.
     */
    private void setAlertDialogs(LinearLayout selectorLayout) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // This local row view hides the dialog field of the same name inside this method.
        LinearLayout languageSelector = (LinearLayout) selectorLayout.findViewById(R.id.language_selector);
        languageSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(languagePack != null){
                    builder.setItems(languagePack.getLanguageNames(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Preferences.putString(Preferences.LANGUAGE, languagePack.getLanguage(which));

                            // Categories are reloaded from the database after the language is
                            // stored, then updateCurrentItems(true) resets the category to the
                            // first entry of that list.
                            categoryPack.setCategories(databaseHandler.getCategories());

                            updateCurrentItems(true);
                        }
                    }).setTitle(R.string.d_select_language);
                    AlertDialog languageDialog = builder.create();
                    languageDialog.show();
                }
            }
        });


        LinearLayout categorySelector = (LinearLayout) selectorLayout.findViewById(R.id.category_selector);
        categorySelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryPack != null){
                    builder.setItems(categoryPack.getCategoriesNames(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Preferences.putString(Preferences.CATEGORY, categoryPack.getCategory(which));


                            // Passing false keeps the category just stored instead of resetting it
                            // to the first entry.
                            updateCurrentItems(false);
                        }
                    }).setTitle(R.string.d_select_category);
                    AlertDialog categoryDialog = builder.create();
                    categoryDialog.show();
                }
            }
        });

    }




    /**
     * On the first press this finishes the activity and opens Promotion without calling super;
     * later presses do nothing because check stays true.
     */
    @Override
    public void onBackPressed() {
        if(!check) {
            Intent i = new Intent(MainActivity.this,  Promotion.class);
            finish();
            startActivity(i);
             check = true;

        }
    }

    /**
     * Returns true only when there is an active network and it reports connected; no active
     * network gives false.
     */
    public static boolean CheckInternet(Context c){
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }






}
