/*
 * Small replacement for the Android wheel widget library (not served by any registry): the
 * listener told when a wheel starts and finishes scrolling.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
