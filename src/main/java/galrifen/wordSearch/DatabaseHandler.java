/*
 * Reads languages, categories and words from the WordSearch table, using the static
 * DataBaseHelper.myDataBase that the constructor creates and opens. Categories and words are
 * filtered by the language and category saved in Preferences (defaults English and Random), so
 * Preferences must be set up before these calls. The three lists are fields reused across calls.
 * getLanguages fills its list once and then returns the cached copy, while the other two clear and
 * refill theirs on every call, so a list returned earlier changes too.
 */
package galrifen.wordSearch;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHandler 
{
	Context context;
	DataBaseHelper dataBaseHelper;
	Cursor cursor;
	ArrayList<String> languages;
	ArrayList<String> categories;
	ArrayList<String> words;
	
	DatabaseHandler(Context ctx)
	{
		languages = new ArrayList<String>();
		categories = new ArrayList<String>();
		words = new ArrayList<String>();
		
		context = ctx;
		dataBaseHelper = new DataBaseHelper(ctx);
		
		try 
		{
			// createDataBase must run before openDataBase. An IOException from either is only
			// printed, so the constructor still returns normally.
			dataBaseHelper.createDataBase();
			dataBaseHelper.openDataBase();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	ArrayList<String> getLanguages()
	{
		cursor = null;
		
		// The first call queries the table; later calls return the cached list without reading the
		// table again.
		if (languages.size()==0)
		{
			// The first argument true makes the query distinct, so each language appears once even
			// though it is stored on many rows.
			cursor = DataBaseHelper.myDataBase.query(true, "WordSearch", new String[]{"Language"}, null, null, null, null, null, null);
			
			cursor.moveToFirst();
			for (int i=0 ; i<cursor.getCount(); i++)
			{
				languages.add(cursor.getString(cursor.getColumnIndex("Language")));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return languages;
	}
	
	
	ArrayList<String> getCategories()
	{
		categories.clear();
		cursor = null;
		// The query is distinct, so each category of the chosen language appears once.
		cursor = DataBaseHelper.myDataBase.query(true, "WordSearch", new String[]{"Category"}, "Language=?", new String[]{Preferences.getStringOrDeffault("language", "English")}, null, null, null, null);
		
		if (cursor != null)
		{
			cursor.moveToFirst();
			for (int i=0 ; i<cursor.getCount(); i++)
			{
				categories.add(cursor.getString(cursor.getColumnIndex("Category")));
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		return categories;
	}
	
	ArrayList<String> getWords()
	{
		words.clear();
		cursor = null;
		// This query is not distinct and returns one row per stored word for the chosen language
		// and category.
		cursor = DataBaseHelper.myDataBase.query("WordSearch", new String[]{"Word"}, "Language=? AND Category=?", new String[]{Preferences.getStringOrDeffault("language", "English"), Preferences.getStringOrDeffault("category", "Random")}, null, null, null);
		
		if (cursor != null)
		{
			cursor.moveToFirst();
			for (int i=0 ; i < cursor.getCount(); i++)
			{
				words.add(cursor.getString(cursor.getColumnIndex("WORD")));
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		return words;
	}
	
}
