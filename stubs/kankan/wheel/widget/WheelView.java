/*
 * Small replacement for the Android wheel widget library (not served by any registry). The wheel
 * shows its adapter's text for the current item, with the neighbouring items above and below;
 * scroll() turns it by a number of items over a given time and tells the listeners.
 */
package kankan.wheel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * This stub has no touch handling, so only setCurrentItem and scroll turn it, while the library's
 * wheel also turns when it is dragged or flung.
 */
public class WheelView extends View {

	private NumericWheelAdapter adapter;
	private int currentItem;
	private float offset;
	private boolean cyclic;
	private Interpolator interpolator;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setBackgroundColor(Color.parseColor("#F5F5F5"));
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter is wrapped on a cyclic wheel and ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** Turns the wheel by items (negative turns back) over time milliseconds. */
	public void scroll(int items, int time) {
		final int start = currentItem;
		ValueAnimator animator = ValueAnimator.ofFloat(0, items);
		animator.setDuration(time);
		if (interpolator != null) {
			animator.setInterpolator(interpolator);
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float position = start + (Float) animation.getAnimatedValue();
				int item = Math.round(position);
				offset = position - item;
				setCurrentItem(item);
				invalidate();
			}
		});
		animator.addListener(new android.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(android.animation.Animator animation) {
				offset = 0;
				setCurrentItem(start + items);
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(WheelView.this);
				}
			}
		});
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float itemHeight = getHeight() / 2f;
		paint.setTextSize(itemHeight * 0.7f);
		int count = adapter.getItemsCount();
		// Draws only the current item and one neighbour on each side, where the library draws five
		// items unless it is told otherwise.
		for (int k = -1; k <= 1; k++) {
			int index = currentItem + k;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
			float y = getHeight() / 2f + (k - offset) * itemHeight + itemHeight * 0.25f;
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, y, paint);
		}
	}
}
