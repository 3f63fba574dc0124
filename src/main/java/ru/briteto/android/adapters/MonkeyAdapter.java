/*
 * Base for ListView adapters that recycle rows through a holder stored as the row view's tag.
 * getView reuses the holder found on a recycled view or asks the subclass for a new one, then has
 * the subclass bind it and returns the holder's view. Count, item and id return empty defaults for
 * subclasses to override.
 */
package ru.briteto.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class MonkeyAdapter<VH extends MonkeyAdapter.ViewHolder> extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder = null;
		if (convertView != null){
			holder = (VH) convertView.getTag();
		}
		// A recycled view without a holder tag is handled like no view; a cached holder is reused
		// whatever getItemViewType reports.
		if (holder == null) {
			holder = onCreateViewHolder(parent, getItemViewType(position));
		}
		onBindViewHolder(holder, position);
		return holder.mView;
	}

	protected abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
	protected abstract void onBindViewHolder(VH viewHolder, int position);

	protected View inflate(Context context, int resId, ViewGroup parent){
		return ((LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(resId, parent, false);
	}

	public static abstract class ViewHolder {

		View mView;
		/**
		 * Leaves mView null until the subclass calls setView; otherwise getView returns null.
		 */
		protected ViewHolder(){

		}
		protected ViewHolder(View view){
			setView(view);
		}

		public View getView() {
			return mView;
		}

		protected void setView(View view) {
			mView = view;
			view.setTag(this);
		}
	}

}
