/*
 * Title-less dialog that asks whether the user likes the app and offers four choices: ask later,
 * never ask, positive and negative. Each choice reports to an optional delegate and then dismisses
 * the dialog. So one delegate method runs per tap, and none runs when the dialog is closed in any
 * other way.
 */
package ru.briteto.android.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.briteto.android.R;

public class LikeAppDialog extends Dialog {

	public interface Delegate {
		void onAskLater();
		void onAskNever();
		void onPositiveReview();
		void onNegativeReview();
	}

	private Delegate mDelegate;

	public LikeAppDialog(@NonNull Context context) {
		super(context);
	}

	public LikeAppDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	protected LikeAppDialog(@NonNull Context context, boolean cancelable,
							@Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects feature requests once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_like_app);
		// Binding runs after the layout is set, because it searches the window's views for the
		// four button ids.
		ButterKnife.bind(this);
	}

	@OnClick(R.id.like_app_ask_later)
	void onAskLaterClick() {
		if (mDelegate != null) {
			mDelegate.onAskLater();
		}
		dismiss();
	}

	@OnClick(R.id.like_app_ask_never)
	void onAskNeverClick() {
		if (mDelegate != null) {
			mDelegate.onAskNever();
		}
		dismiss();
	}

	@OnClick(R.id.like_app_positive_view)
	void onPositiveReviewClick() {
		if (mDelegate != null) {
			mDelegate.onPositiveReview();
		}
		dismiss();
	}

	@OnClick(R.id.like_app_negative_view)
	void onNegativeReviewClick() {
		if (mDelegate != null) {
			mDelegate.onNegativeReview();
		}
		dismiss();
	}
}
