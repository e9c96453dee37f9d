/*
 * Small replacement for the Android wheel widget library (not served by any registry): the
 * listener told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
