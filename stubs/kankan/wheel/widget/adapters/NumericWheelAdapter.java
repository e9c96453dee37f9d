/*
 * Small replacement for the Android wheel widget library (not served by any registry): the
 * items of a wheel are the whole numbers from min to max.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {

	private final int min;
	private final int max;

	public NumericWheelAdapter(Context context, int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItemText(int index) {
		return String.valueOf(min + index);
	}
}
