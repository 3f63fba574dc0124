/*
 * Binds the theme text view of LearningDoneFragment and routes clicks on the continue button to
 * OnContinueClick, undoing both on unbind.
 */
package ru.briteto.android.learning;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class LearningDoneFragment_ViewBinding implements Unbinder {
  private LearningDoneFragment target;

  private View view2131296690;

  public LearningDoneFragment_ViewBinding(final LearningDoneFragment target, View source) {
    this.target = target;

    View view;
    target.mLearningDoneThemeText = Utils.findRequiredViewAsType(source, R.id.learning_done_theme_text, "field 'mLearningDoneThemeText'", TextView.class);
    // The button is not stored in the fragment; this class keeps it only to remove the listener
    // later.
    view = Utils.findRequiredView(source, R.id.learning_done_continue_button, "method 'OnContinueClick'");
    view2131296690 = view;
    // Debouncing keeps a quick double tap from starting two user-info requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    LearningDoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearningDoneThemeText = null;

    // Detaching the listener drops its reference to the fragment.
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
  }
}
