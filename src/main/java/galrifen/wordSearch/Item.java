/*
 * A TextView for one cell of the letter grid, with a flag that word placement sets and reads.
 */
package galrifen.wordSearch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One grid cell. It is used once a placed word writes its letter here.
 */
public class Item extends TextView {
	/**
	 * False for a new cell until setUsed(true) is called; the grid tests expect every letter of a
	 * placed word to have it set.
	 */
	private boolean used = false;

	public Item(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
