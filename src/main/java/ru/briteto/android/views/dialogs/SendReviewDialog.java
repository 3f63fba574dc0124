/*
 * Title-less dialog that collects a star rating and review text, and hands both to an optional
 * delegate when the send button is tapped. onCreate sets the layout, binds the views and then
 * installs a text watcher that enables the button only while the text is non-empty. Sending always
 * dismisses the dialog, whether or not there is a delegate.
 */
package ru.briteto.android.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.briteto.android.R;
import ru.briteto.android.views.StartRatingView;

public class SendReviewDialog extends Dialog {

	public interface Delegate {
		void sendReview(String reviewText, int rating);
	}

	@BindView(R.id.send_review_rating) StartRatingView mRatingView;
	@BindView(R.id.send_review_text) EditText mReviewText;
	@BindView(R.id.send_review_button) Button mSendButton;

	private Delegate mDelegate;

	public SendReviewDialog(@NonNull Context context) {
		super(context);
	}

	public SendReviewDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	protected SendReviewDialog(@NonNull Context context, boolean cancelable,
							   @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_send_review);
		ButterKnife.bind(this);
		// Must follow binding, because the watcher uses the bound text field and button.
		attachTextListener();
	}

	private void attachTextListener() {
		mReviewText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString();
				mSendButton.setEnabled(!text.isEmpty());
				// Black text marks the disabled button and white text marks the enabled one.
				mSendButton.setTextColor(text.isEmpty() ? Color.BLACK : Color.WHITE);
			}
		});
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	@OnClick(R.id.send_review_button)
	void onSendReviewClick() {
		if (mDelegate != null) {
			// The text and the rating are read at the moment of the tap.
			mDelegate.sendReview(mReviewText.getText().toString(), mRatingView.getRating());
		}
		dismiss();
	}
}
