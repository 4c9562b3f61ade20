/*
 * Draws one anti-aliased straight line between a start point and a stop point in view coordinates,
 * colored by whether it is marked valid. The stroke width comes from the static item size when the
 * line is built, and the valid and invalid colors are static, so every instance shares them.
 * setStartPoz and setStopPoz place the ends, while updateStartPosition and updateStopPosition
 * nudge them 10 pixels along the direction from the start toward a given point. getDirection maps
 * that relation to one of eight codes.
 */
package galrifen.wordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

public class Line extends View {

	private Paint mPaint;

	private int startX = 0;

	private int startY = 0;
	private int originalX = 0;
	private int originalY = 0;
	private int direction = 0;
	private int stopX;

	private int stopY;

	private static int validColor = Color.GREEN;

	private static int[] validColors;

	private static int invalidColor = Color.RED;
	private static int alpha = 100;
	private static Random rand = new Random();
	private static int itemWidth = 10;
	private static int itemHeight = 10;

	public Line(Context context) {
		super(context);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(validColor);
		// The default 10 by 10 size gives (10+10)/4 = 5; integer division makes 30 by 31 give 15.
		// A later setItemSize call affects only Lines made after it.
		mPaint.setStrokeWidth((itemWidth + itemHeight) / 4);
	}

	int count = 0;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The setters don't call invalidate, so new positions appear only when the view is next
		// redrawn.
		canvas.drawLine(startX, startY, stopX, stopY, mPaint);
	}

	public static void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public void setStartPoz(int x, int y) {
		this.startX = x;
		this.startY = y;
		originalX = x;
		originalY = y;
		// 0 matches none of getDirection's codes 1 to 8, so the next updateStartPosition always
		// recomputes the start.
		direction = 0;
	}

	public void setStopPoz(int x, int y) {
		this.stopX = x;
		this.stopY = y;
	}

	/**
	 * Pixels that each update moves an end.
	 */
	final int offset = 10;

	/**
	 * When the direction to (x, y) changes, the start returns to the point from setStartPoz and
	 * then moves offset pixels away from the drag. For example, start (100,100) and point
	 * (150,130) give direction 2 and a new start of (90,90). While the direction stays the same,
	 * nothing moves.
	 */
	public void updateStartPosition(int x, int y) {
		if (direction != getDirection(startX, startY, x, y)) {
			startX = originalX;
			startY = originalY;
			// Measured from the original point, while the check above compares against the
			// current, possibly shifted, start.
			direction = getDirection(startX, startY, x, y);
			if (x > startX) {
				if (y > startY) {
					startX -= offset;
					startY -= offset;
				} else if (y < startY) {
					startX -= offset;
					startY += offset;
				} else {
					startX -= offset;
				}
			} else if (x < startX) {
				if (y > startY) {
					startX += offset;
					startY -= offset;
				} else if (y < startY) {
					startX += offset;
					startY += offset;
				} else {
					startX += offset;
				}
			} else {
				if (y > startY) {
					startY -= offset;
				} else {
					startY += offset;
				}
			}
		}
		System.err.println("DIRECTION!!!!!!!!::::::" + direction);
	}

	/**
	 * Each call moves the stop point a further offset pixels toward (x, y) as seen from the start,
	 * so the moves add up: stop (200,100) with a point due east becomes (210,100), then (220,100).
	 */
	public void updateStopPosition(int x, int y) {
		if (x > startX) {
			if (y > startY) {
				stopX += offset;
				stopY += offset;
			} else if (y < startY) {
				stopX += offset;
				stopY -= offset;
			} else {
				stopX += offset;
			}
		} else if (x < startX) {
			if (y > startY) {
				stopX -= offset;
				stopY += offset;
			} else if (y < startY) {
				stopX -= offset;
				stopY -= offset;
			} else {
				stopX -= offset;
			}
		} else {
			if (y > startY) {
				stopY += offset;
			} else {
				stopY -= offset;
			}
		}
	}

	/*
	 * The direction codes are to be interpreted as measurements from the "real
	 * north", where 1 = east, 2 = south-east etc. Here are the codes for you:
	 * 
	 * 1 = horizontal (east) 2 = upward diagonal (south-east) 3 = vertical
	 * (south) 4 = downward diagonal (south-west) 5 = horizontal reverse (west)
	 * 6 = upward diagonal reverse (north-west) 7 = vertical reverse (north) 8 =
	 * downward diagonal reverse (north-east)
	 */
	private int getDirection(int x1, int y1, int x2, int y2) {
		int direction;
		if (x2 > x1) {
			if (y2 > y1) {
				direction = 2;
			} else if (y2 < y1) {
				direction = 8;
			} else {
				direction = 1;
			}
		} else if (x2 < x1) {
			if (y2 > y1) {
				direction = 4;
			} else if (y2 < y1) {
				direction = 6;
			} else {
				direction = 5;
			}
		} else {
			// With x2 equal to x1, any y2 not greater than y1, including the same point, gives 7.
			if (y2 > y1) {
				direction = 3;
			} else {
				direction = 7;
			}
		}
		return direction;
	}

	public void showOneLetterHint(int x, int y) {
	}

	/**
	 * Changes the colors for every Line, but an existing paint picks them up only on its next
	 * setValid call.
	 */
	public static void setColors(int valid, int invalid) {
		validColor = valid;
		invalidColor = invalid;
	}

	public static void setColors(int[] valid, int invalid) {
		validColors = valid;
		invalidColor = invalid;
	}

	public void setAlpha(int a) {
		alpha = a;
		mPaint.setAlpha(a);
	}

	/**
	 * Paint.setColor also sets the paint's alpha from the color's own alpha, so setAlpha must be
	 * called after this to keep a chosen transparency.
	 */
	public void setValid(boolean b) {
		if (b)
			mPaint.setColor(validColor);
		else
			mPaint.setColor(invalidColor);
	}

}
