/*
 * Touches go to a GestureDetector. Drags feed doScroll directly, while a fling starts the
 * Scroller, whose positions computeScroll turns into per-frame deltas for the same doScroll.
 * doScroll folds scrollingOffset into whole-row steps of currentItem through setCurrentItem, the
 * one place listeners are told. justify snaps the leftover offset when the move ends. onDraw
 * places rows from currentItem and scrollingOffset, so an adapter must be set before anything
 * shows or moves.
 */
package com.pelvivik.zelante.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.pelvivik.zelante.wheel.adapters.ArrayWheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical picker: draws the adapter's texts with the current item in the middle band. Dragging
 * or flinging moves the current item one row per row height and tells the changing listeners.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Paint paint;
	/**
	 * Set to 2.2 times the text size: at 16sp on a density-2 screen the text is 32 px and a row is
	 * 70 px.
	 */
	private int itemHeight;
	/** Pixels the rows are moved up from their rest place (negative: down). */
	private int scrollingOffset = 0;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller Y already used, so computeScroll passes on only the change since the last
	 * frame; each fling resets it to 0 because the fling starts at 0.
	 */
	private int lastScrollY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		itemHeight = (int) (paint.getTextSize() * 2.2f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling so the finger takes over.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int max = itemHeight * getItemsCount();
				lastScrollY = 0;
				// Velocity is negated so that an upward fling, like an upward drag, moves towards
				// later items; travel is capped at one full list height either way.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -max, max);
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Clamps into range, e.g. 9 with 5 items becomes 4; listeners hear only a real change, but
		// the view is redrawn either way.
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Moves the rows by delta pixels; each whole row passed moves the current item by one.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Division truncates towards zero, so the part of a row stays in the offset: with 70 px
		// rows, +150 gives two steps and leaves 10, while -150 gives -2 and leaves -10.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem + steps;
		// Past either end the wheel stops flat: the offset is dropped and the fling ended, so it
		// does not keep pushing against the end.
		if (pos < 0 || pos > count - 1) {
			pos = Math.max(0, Math.min(count - 1, pos));
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else {
			scrollingOffset -= steps * itemHeight;
		}
		setCurrentItem(pos);
	}

	/**
	 * Ends a move with the nearest row in the middle.
	 */
	private void justify() {
		// More than half a row moves on: with 70 px rows an offset of 36 goes to the next item,
		// while 35 stays.
		if (scrollingOffset > itemHeight / 2) {
			setCurrentItem(currentItem + 1);
		} else if (scrollingOffset < -itemHeight / 2) {
			setCurrentItem(currentItem - 1);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		// onFling runs inside the detector call above, so after a fling the scroller is still busy
		// and the snap waits for computeScroll.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			maxWidth = Math.max(maxWidth, paint.measureText(viewAdapter.getItemText(i).toString()));
		}
		int width = resolveSize((int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		paint.setColor(0xFFE8E8E8);
		canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		int count = getItemsCount();
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so this shift moves the baseline down until the glyphs are centred
		// on the row's middle.
		float baseShift = -(fm.ascent + fm.descent) / 2;
		// One extra row on each side keeps rows that slide in during a part-row offset drawn; 5
		// visible items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			float y = centerY + i * itemHeight - scrollingOffset + baseShift;
			canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, y, paint);
		}
	}
}
