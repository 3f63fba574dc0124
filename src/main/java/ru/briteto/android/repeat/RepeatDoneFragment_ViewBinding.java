/*
 * Connects a RepeatDoneFragment to its layout. Four display views are stored into the fragment's
 * fields, and the continue button, held only here, forwards clicks to OnContinueClick. unbind may
 * run once; it clears those fields and the button's listener.
 */
package ru.briteto.android.repeat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.PieChart;

public class RepeatDoneFragment_ViewBinding implements Unbinder {
  private RepeatDoneFragment target;

  private View continueButtonView;

  public RepeatDoneFragment_ViewBinding(final RepeatDoneFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class, naming the field in
    // the message.
    target.mLearningDoneThemeText = Utils.findRequiredViewAsType(source, R.id.learning_done_theme_text, "field 'mLearningDoneThemeText'", TextView.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.repeat_done_pie_chart, "field 'mPieChart'", PieChart.class);
    target.mPieCounter = Utils.findRequiredViewAsType(source, R.id.repeat_done_pie_counter, "field 'mPieCounter'", TextView.class);
    target.mNextRepeatText = Utils.findRequiredViewAsType(source, R.id.repeat_done_next_repeat_text, "field 'mNextRepeatText'", TextView.class);
    // The button has no fragment field; continueButtonView keeps it only so unbind can detach the
    // listener that captures target.
    view = Utils.findRequiredView(source, R.id.learning_done_continue_button, "method 'OnContinueClick'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    RepeatDoneFragment target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLearningDoneThemeText = null;
    target.mPieChart = null;
    target.mPieCounter = null;
    target.mNextRepeatText = null;

    // Detaching the listener releases the view's hold on the fragment.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
