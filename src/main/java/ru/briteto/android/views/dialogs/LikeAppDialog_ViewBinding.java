/*
 * Connects the four buttons of the like-app dialog to its click methods, and disconnects them on
 * unbind. The constructor finds each button by id, keeps it in a field and attaches a debouncing
 * listener that calls the matching dialog method. Unbind later uses those fields to remove the
 * listeners, and it can run only once per binding.
 */
package ru.briteto.android.views.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class LikeAppDialog_ViewBinding implements Unbinder {
	private LikeAppDialog target;

	/**
	 * The buttons are kept only so that unbind can remove their listeners; the dialog itself holds
	 * no fields for them.
	 */
	private View view7f0901c8;
	private View view7f0901c9;
	private View view7f0901cb;
	private View view7f0901ca;

	@UiThread
	public LikeAppDialog_ViewBinding(LikeAppDialog target) {
		// Buttons are searched for in the dialog window's decor view, which holds the content set
		// in onCreate.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public LikeAppDialog_ViewBinding(final LikeAppDialog target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.like_app_ask_later, "method 'onAskLaterClick'");
		view7f0901c8 = view;
		// The debouncing listener drops rapid repeat taps, so a fast double tap reports the choice
		// once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAskLaterClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.like_app_ask_never, "method 'onAskNeverClick'");
		view7f0901c9 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAskNeverClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.like_app_positive_view, "method 'onPositiveReviewClick'");
		view7f0901cb = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPositiveReviewClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.like_app_negative_view, "method 'onNegativeReviewClick'");
		view7f0901ca = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onNegativeReviewClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Throws on a second call, before any field is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		view7f0901c8.setOnClickListener(null);
		view7f0901c8 = null;
		view7f0901c9.setOnClickListener(null);
		view7f0901c9 = null;
		view7f0901cb.setOnClickListener(null);
		view7f0901cb = null;
		view7f0901ca.setOnClickListener(null);
		view7f0901ca = null;
	}
}
