/*
 * Copies the word database from the app's assets into the app's database folder, then opens that
 * copy read-only. createDataBase must run before openDataBase, or there is no file to open; the
 * opened handle is kept in a static field so other code can share it.
 */
package galrifen.wordSearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the word database shipped in assets to the app's database folder the first time, and
 * opens it into myDataBase, which DatabaseHandler reads.
 */
public class DataBaseHelper {
	/**
	 * The same name is used for both the asset to copy and the file created under the database
	 * folder.
	 */
	private static final String DB_NAME = "wordsearch.db";

	/**
	 * Static, so one open handle is shared by every instance; it stays null until openDataBase
	 * runs.
	 */
	static SQLiteDatabase myDataBase;

	private final Context context;

	public DataBaseHelper(Context context) {
		this.context = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		// Once the file exists it is never copied again, so a later copy shipped in the assets
		// does not replace it.
		if (dbFile.exists())
			return;
		// The database folder may not exist before the first database is opened, and
		// FileOutputStream cannot create missing parents.
		dbFile.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[4096];
		int length;
		// read returns -1 at the end of the stream, which stops the loop; each pass writes only
		// the bytes actually read.
		while ((length = in.read(buffer)) > 0)
			out.write(buffer, 0, length);
		out.close();
		in.close();
	}

	public void openDataBase() {
		myDataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}
}
