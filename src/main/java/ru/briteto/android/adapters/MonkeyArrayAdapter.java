/*
 * Array-backed MonkeyAdapter: the count and the items come from mObjects, which setObjects
 * replaces without notifying observers.
 */
package ru.briteto.android.adapters;

import java.util.List;

public abstract class MonkeyArrayAdapter<VH extends MonkeyAdapter.ViewHolder, T> extends MonkeyAdapter<VH> {	
	
	private T[] mObjects;

	protected MonkeyArrayAdapter(T[] objects){
		setObjects(objects);
	}
	
	protected MonkeyArrayAdapter(List<T> objects){
		mObjects = (T[]) objects.toArray();
	}

	public void setObjects(T[] objects) {
		// Cloning keeps later writes to the caller's array from changing the rows; the list
		// overloads copy through toArray.
		mObjects = objects.clone();
	}

	public void setObjects(List<T> objects) {
		mObjects = (T[]) objects.toArray();
	}

	@Override
	public int getCount() {
		return mObjects.length;
	}

	@Override
	public T getItem(int position) {
		return mObjects[position];
	}
	
}
