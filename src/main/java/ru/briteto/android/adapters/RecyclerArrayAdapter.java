/*
 * RecyclerView adapter base that keeps its items in an array. The count and getItem read mObjects;
 * the constructors and setObjects copy the given array or list; subclasses supply holder creation
 * and binding. The adapter's type parameter is the base ViewHolder, so the binding methods receive
 * that type rather than VH.
 */
package ru.briteto.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerArrayAdapter<VH extends RecyclerArrayAdapter.ViewHolder, T> extends RecyclerView.Adapter<RecyclerArrayAdapter.ViewHolder> {

	private T[] mObjects;

	protected RecyclerArrayAdapter(T[] objects){
		mObjects = objects.clone();
	}

	protected RecyclerArrayAdapter(List<T> objects){
		mObjects = (T[])objects.toArray();
	}

	public void setObjects(T[] objects) {
		mObjects = objects.clone();
	}

	public void setObjects(List<T> objects) {
		mObjects = (T[])objects.toArray();
	}

	@Override
	public int getItemCount() {
		return mObjects.length;
	}

	public T getItem(int position) {
		return mObjects[position];
	}


	protected View inflate(Context context, int layoutId, ViewGroup parent){
		return ((LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(layoutId, parent, false);
	}

	public abstract static class ViewHolder extends RecyclerView.ViewHolder{

		View mView;

		protected ViewHolder(View view){
			super(view);
			setView(view);
		}

		public View getView() {
			return mView;
		}

		protected void setView(View view) {
			mView = view;
			// Tagging lets code that has only the row view recover its holder.
			view.setTag(this);
		}
	}
}
