package com.jaltelio.poison.widget.wheelview;

/**
 * The items of a {@link WheelView}, in the order they show on the wheel.
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The text shown for the item at {@code index}. */
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}
