/*
 * Keeps one static SharedPreferences and Editor pair, bound once through setUp, and offers typed
 * get and put helpers that commit each write straight away. Saved players are stored as a 1-based
 * list of ids under keys "list1", "list2", and so on, with the count kept separately. Each
 * player's fields sit under keys made by prefixing the field name with the id. putPlayer and
 * removePlayer keep that list and the per-player keys in step, and getListOfPlayers rebuilds
 * Player objects from them.
 */
package galrifen.wordSearch;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;

public class Preferences {
	public static final String PREFS_NAME = "options";
	public static final String CATEGORY = "category";
	public static final String DIFFICULTY_KEY = "dif_key";
	public static final String SOUND_KEY = "sound_key";
	public final static String UPPERCASE_KEY = "upper_case";
	public final static String ALLOWREVERSE_KEY = "allow_reverse";
	public final static String WORDSIZE_KEY = "word_size";
	public final static String GRIDSIZE_KEY = "grid_size";
	public final static String LANGUAGE = "language";
    public static final String NR_OF_PLAYERS = "nr_of_players";
    public static final String GAME_TYPE = "game_type";
    public static  final String PLAYER_NAME = "player_name";
    public static  final String PLAYER_ID = "player_id";
    public static final String PLAYER_WORDS = "player_words";
    public static final String PLAYER_TIME = "player_time";
    public static final String PLAYER_DIFFICULTY = "player_difficulty";


    /**
     * List slot n is stored under LIST followed by n, e.g. slot 3 is "list3"; the count lives
     * under LIST plus LIST_SIZE.
     */
    public static final String LIST = "list";

    public static final String LIST_SIZE = "list_size";
    public static final String TOTAL_POINT = "total_point";

    public static final String PLAYER_NAME_SAVE = "player_name_save";
    public static  final String EVENT_NAME = "event_name";
    public static final String CHECK_CURRENTGAME = "check_current_game";










	/**
	 * Both stay null until setUp is called, so any accessor used before then throws a
	 * NullPointerException.
	 */
	private static SharedPreferences settings = null;
	private static Editor editor = null;

	public static void setUp(SharedPreferences settings,
			Editor editor) {
		Preferences.settings = settings;
		Preferences.editor = editor;
	}

    public static void setGameType(int type){
        editor.putInt(GAME_TYPE,type);
        editor.commit();
    }
    public static int getGameType(){
        // Falls back to type 1 when none is stored.
        return settings.getInt(GAME_TYPE,1);
    }

	public static void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}



	public static String getString(String key) {
		return Preferences.settings.getString(getKey(key), "");
	}

	public static String getStringOrDeffault(String key, String defValue) {
		return Preferences.settings.getString(getKey(key), defValue);
	}

	public static void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key) {
		// A missing boolean reads as true.
		return Preferences.settings.getBoolean(key, true);
	}

	private static String getKey(String key) {
		return key;
	}
    public static  void setPlayerName(String name){
        editor.putString(PLAYER_NAME_SAVE,name);
        editor.commit();
    }
    public static String GetPlayerNameSave(){
        return settings.getString(PLAYER_NAME_SAVE,"");
    }
    public static  void setEVENTName(String name){
        editor.putString(EVENT_NAME,name);
        editor.commit();
    }
    public static String GetEVENTName(){
        return settings.getString(EVENT_NAME,"");
    }

    public static void setCheck(boolean name){
        editor.putBoolean(CHECK_CURRENTGAME,name);
        editor.commit();
    }
    public static boolean GetCheck(){
        return settings.getBoolean(CHECK_CURRENTGAME,false);
    }
    public static void setNrOfPlayers(int x){
        editor.putInt(NR_OF_PLAYERS,x);
        editor.commit();
    }

    public static int getNrOfPlayers(){
        return settings.getInt(NR_OF_PLAYERS,0);
    }

    // stored under "listlist_size"
    public static void setListSize(int x){
        editor.putInt(LIST + LIST_SIZE,x);
        editor.commit();
    }

    public static int getListSize(){
        return settings.getInt(LIST + LIST_SIZE,0);
    }

    public static void putIdToList(int x){



        // The count is raised and committed first, so getListSize on the next line returns the new
        // last slot; e.g. with 2 ids stored, id 7 goes into "list3".
        setListSize(getListSize()+1);

        editor.putInt(LIST + getListSize(),x);
        editor.commit();
    }

    /**
     * Removes the first slot holding id by moving the last slot's value into it, so order is not
     * preserved: ids [5, 7, 9] with 5 removed become [9, 7]. If the id is not found it returns
     * false and changes nothing.
     */
    private static boolean removeIdFromList(int id){

        int sizeList = getListSize();

        boolean success = false;

        int index = 1;

        // The scan stops at the first match, so an id stored twice loses only its earliest slot.
        while(index <= sizeList){
            if(settings.getInt(LIST + index, 0) == id)
                break;
            index++;
        }
        if(index<=sizeList){
            editor.putInt(LIST + index, settings.getInt(LIST + sizeList, 0));
            editor.remove(LIST + sizeList);
            editor.commit();
            setListSize(getListSize()-1);
            success = true;
        }

        return success;
    }


    public static int getIdAtIndex(int index){
        return settings.getInt(LIST + index, 0);
    }

    public static Player readPlayer(int id){
        Player player = new Player();
        player.setId(id);
        player.setName(settings.getString(getCustomKey(id, PLAYER_NAME), ""));
        player.setWords(settings.getInt(getCustomKey(id, PLAYER_WORDS), 0));
        player.setTime(settings.getInt(getCustomKey(id, PLAYER_TIME), 0));
        // Missing fields fall back to an empty name, 0 words, 0 time and difficulty "Easy".
        player.setDifficulty(settings.getString(getCustomKey(id, PLAYER_DIFFICULTY), "Easy"));
        return player;
    }

    public static void putPlayer(Player player){
        // The id is appended to the list on each call, before the fields are written under the
        // id-prefixed keys.
        putIdToList(player.id);
        editor.putInt(getCustomKey(player.id, PLAYER_ID), player.id);
        editor.putString(getCustomKey(player.id, PLAYER_NAME), player.name);
        editor.putInt(getCustomKey(player.id, PLAYER_WORDS), player.words);
        editor.putInt(getCustomKey(player.id, PLAYER_TIME), player.time);
        editor.putString(getCustomKey(player.id, PLAYER_DIFFICULTY), player.difficulty);
        editor.commit();
    }

    public static void removePlayer(Player player){
        removeIdFromList(player.id);
        editor.remove(getCustomKey(player.id, PLAYER_ID));
        editor.remove(getCustomKey(player.id, PLAYER_NAME));
        editor.remove(getCustomKey(player.id, PLAYER_WORDS));
        editor.remove(getCustomKey(player.id, PLAYER_TIME));
        editor.remove(getCustomKey(player.id, PLAYER_DIFFICULTY));
        editor.commit();
    }

    /**
     * Takes a full snapshot before removing, because each removal moves the last slot into the
     * emptied one and would shift any index-based loop.
     */
    public static void resetListOfPlayers(){
        ArrayList<Player> list = getListOfPlayers();
        for(Player player: list){
            removePlayer(player);
        }
    }

    public static ArrayList<Player> getListOfPlayers(){
        int nrOfPlayers = getListSize();
        ArrayList<Player> list = new ArrayList<Player>();
        // Sized one larger so ids can be held at the same 1-based positions as their slots; with
        // zero stored the loops do not run and an empty list is returned.
        int playerIds[] = new int [nrOfPlayers+1];
        for(int i=1; i<=nrOfPlayers; i++)
            playerIds[i] = getIdAtIndex(i);
        for(int i=1; i<=nrOfPlayers; i++)
            list.add(readPlayer(playerIds[i]));
        return list;
    }

    public static String getCustomKey(int id, String key){
        // For example id 12 with PLAYER_NAME gives the key "12player_name".
        return id + key;
    }
    public static void updateTotalPoints(int total){
        // Adds to the stored total rather than replacing it: a stored 40 plus 5 becomes 45.
        editor.putInt(TOTAL_POINT, Preferences.settings.getInt(TOTAL_POINT, 0)+total);
        editor.commit();
    }
    public static int getTotalPoints(){
        return  Preferences.settings.getInt(TOTAL_POINT, 0);
    }
}
