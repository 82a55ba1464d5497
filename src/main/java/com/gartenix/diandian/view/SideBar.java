/*
 * Draws a vertical A to Z and # index and turns touches on it into letter picks.
 * dispatchTouchEvent maps the touch height to a row, records it in selectedIndex, tells the
 * optional listener and hint TextView, and invalidates. onDraw then paints every letter gray
 * except the selected row, which it enlarges and colours.
 */
package com.gartenix.diandian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gartenix.diandian.R;

/*
 * class name: SideBar
 * description: 列表右侧的字母索引条
 */
public class SideBar extends View {
	/**
	 * Touch rows and drawn rows both index this array, so row 0 is "A" at the top and row 26 is
	 * "#" at the bottom.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnLetterChangedListener listener;
	/** Shows the touched letter large while the finger is on the bar. */
	private TextView textView;
	private Paint paint = new Paint();

	/**
	 * -1 means no letter is touched.
	 */
	private int selectedIndex = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch height to a row by its share of the view: for a 540 px tall bar, y 190
		// gives 190 / 540 × 27 = 9.5, cast down to row 9, "J".
		int i = (int) (event.getY() / getHeight() * letters.length);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger hides the hint and removes the highlight.
			this.selectedIndex = -1;
			if (this.textView != null) {
				this.textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Down or move onto another row reports that row's letter once; a touch above or
			// below the bar reports nothing.
			if (i != this.selectedIndex && i >= 0 && i < letters.length) {
				this.selectedIndex = i;
				if (this.listener != null) {
					this.listener.onLetterSelected(letters[i]);
				}
				if (this.textView != null) {
					this.textView.setText(letters[i]);
					this.textView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}

		// Redraws on every event so the highlight follows selectedIndex, and returns true to take
		// the whole gesture, so the move and up events keep arriving here.
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = this.getHeight();
		int width = this.getWidth();
		// Each letter gets an equal slice of the height; each baseline sits at the bottom of its
		// slice.
		int length = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			this.paint.setAntiAlias(true);
			this.paint.setTypeface(Typeface.DEFAULT_BOLD);
			this.paint.setColor(Color.GRAY);
			this.paint.setTextSize(this.getResources().getDimension(R.dimen.text_index_size));

			if (i == this.selectedIndex) {
				this.paint.setColor(Color.parseColor("#3399ff"));
				this.paint.setFakeBoldText(true);
				this.paint.setTextSize(this.getResources().getDimension(R.dimen.text_index_size2));
			}

			// Centres each letter: for width 30 and a letter 10 wide, x = 15 − 5 = 10.
			float x = width / 2 - this.paint.measureText(letters[i]) / 2.0F;
			canvas.drawText(letters[i], x, i * length + length, this.paint);
			// Clears the selected row's fake bold so it does not carry into the next letter; the
			// other settings are set again at the top of the loop.
			this.paint.reset();
		}
	}
}
