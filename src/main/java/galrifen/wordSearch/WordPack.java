/*
 * Wraps a list of WordEntity objects; words is not assigned here, so getWords returns null until
 * set.
 */
package galrifen.wordSearch;

import java.util.ArrayList;

public class WordPack{
	ArrayList<WordEntity> words;
	
	public ArrayList<WordEntity> getWords(){
		return this.words;
	}
	
}
