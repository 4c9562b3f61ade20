/*
 * A single-line TextView for one entry in the word list. It records the word's grid start in _X
 * and _Y, its direction in _xOffset and _yOffset, a definition, and whether it has been found. In
 * game type 1 it behaves like a normal TextView. In game type 2 it keeps the full word in text but
 * displays only the first letter followed by dashes, until setMarked reveals it. getText returns
 * the full word in both modes, while getVisibleText returns what is on screen.
 */
package galrifen.wordSearch;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

public class WordView extends TextView
{
	private boolean marked = false;
	public int _X;
	public int _Y;
	public int _xOffset;
	public int _yOffset;
	private String deff = "";
	private String text = "";
	private int gameType =1;
	
	public WordView(int gameType,Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// A weight of 1 lets the views in a TableRow split the row's width evenly.
		setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT, 1));
		setMaxLines(1);
		this.gameType=gameType;
		setTextColor(getResources().getColor(R.color.wordViewColor));
	}
	
	// In game type 2 only the first letter is shown, the rest is masked with dashes
	public void setText(String text) {
		if(gameType==1)
			super.setText(text);
		else if(gameType==2){
			// For example, "CAT" is stored whole and displayed as "C--", one dash for each letter
			// after the first.
			this.text=text;
			text="";
			// In game type 2 the word must be non-empty, since charAt(0) throws on an empty
			// string.
			text+=this.text.charAt(0);
			for ( int i = 1;i< this.text.length();i++ ) {
				text+="-";
			}
			super.setText(text);
		}	
	}
	
	
	public void setDir(int x, int y)
	{
		_xOffset = x;
		_yOffset = y;
	}

	public void setPoz(int x, int y)
	{
		_X = x;
		_Y = y;
	}
	
	public void setMarked()
	{
		marked = true;
		// OR-ing the flag adds strike-through and keeps any paint flags already set.
		setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if(gameType==2)
			super.setText(text);
	}
	
	public boolean isMarked()
	{
		return marked;
	}
	
	public void setDeff(String deff)
	{
		this.deff = deff;
	}
	
	public String getDeff()
	{
		return deff;
	}
	
	@Override
	public CharSequence getText(){
		// Game type 2 returns the stored full word even while it is masked; any type other than 1
		// or 2 returns an empty string.
		if(gameType==1)
			return super.getText();
		else if(gameType==2)
			return text;
		else
			return "";
	}
	
	/**
	 * Returns what is actually displayed, for example "C--" for a masked "CAT" in game type 2.
	 */
	public CharSequence getVisibleText(){
		return super.getText();
	}
}
