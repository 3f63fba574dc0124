/*
 * Binds the rating view, the review text field and the send button of the review dialog. It also
 * routes send-button taps through a debouncing listener to onSendReviewClick. Unbind, allowed only
 * once, clears the fields and removes that listener.
 */
package ru.briteto.android.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.StartRatingView;

public class SendReviewDialog_ViewBinding implements Unbinder {
	private SendReviewDialog target;

	/**
	 * Held so that unbind can remove the send button's listener.
	 */
	private View view7f0902c6;

	@UiThread
	public SendReviewDialog_ViewBinding(SendReviewDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SendReviewDialog_ViewBinding(final SendReviewDialog target, View source) {
		this.target = target;

		View view;
		target.mRatingView = Utils.findRequiredViewAsType(source, R.id.send_review_rating, "field 'mRatingView'", StartRatingView.class);
		// One lookup serves both the field and the click handler, and castView then throws if the
		// view is not a Button.
		view = Utils.findRequiredView(source, R.id.send_review_button, "field 'mSendButton' and method 'onSendReviewClick'");
		target.mSendButton = Utils.castView(view, R.id.send_review_button, "field 'mSendButton'", Button.class);
		view7f0902c6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendReviewClick();
			}
		});
		target.mReviewText = Utils.findRequiredViewAsType(source, R.id.send_review_text, "field 'mReviewText'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local so its fields can still be cleared after this.target is
		// set to null.
		SendReviewDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRatingView = null;
		target.mSendButton = null;
		target.mReviewText = null;

		view7f0902c6.setOnClickListener(null);
		view7f0902c6 = null;
	}
}
