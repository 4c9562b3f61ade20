/*
 * Holds one word with its definition; id is not set by the constructor and stays zero.
 */
package galrifen.wordSearch;

class WordEntity{
	public int id;
	public String word;
	public String definition;
	
	public WordEntity(String w, String d)
	{
		word = w;
		definition = d;
	}
}
