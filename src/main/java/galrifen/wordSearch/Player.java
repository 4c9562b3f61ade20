/*
 * One entry of the local high-score table: a name, a count of words found, the time in seconds and
 * the difficulty played.
 */
package galrifen.wordSearch;

/**
 * One local high-score entry. Players rank by seconds per word, fastest first.
 */
public class Player implements Comparable<Player> {
	int id;
	String name;
	int words;
	int time;
	String difficulty;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWords(int words) {
		this.words = words;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public int compareTo(Player other) {
		// Ranks by seconds per word: 42 s over 14 words gives 3.0 and sorts before 40 s over 10
		// words at 4.0. With zero words the quotient is infinity or NaN, and Float.compare places
		// both after every finite value, so that player sorts last.
		return Float.compare(time / (float) words, other.time / (float) other.words);
	}
}
