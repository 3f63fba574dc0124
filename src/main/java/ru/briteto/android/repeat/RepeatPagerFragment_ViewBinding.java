/*
 * Finds RepeatPagerFragment's pager and its two type buttons in an inflated view, stores them in
 * the fragment's fields and routes each button's click to onVerballyClick or onWritingClick.
 * ButterKnife.bind runs this constructor, so the fields are set before applyTheme and
 * switchButtons use them. unbind undoes both the fields and the listeners.
 */
package ru.briteto.android.repeat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class RepeatPagerFragment_ViewBinding implements Unbinder {
  private RepeatPagerFragment target;

  /**
   * Clickable views kept so unbind can remove their listeners.
   */
  private View verballyView;

  private View writingView;

  @UiThread
  public RepeatPagerFragment_ViewBinding(final RepeatPagerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, using the description string in its message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.repeat_pager_view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.repeat_pager_verbally_text, "field 'mVerballyText' and method 'onVerballyClick'");
    target.mVerballyText = Utils.castView(view, R.id.repeat_pager_verbally_text, "field 'mVerballyText'", TextView.class);
    verballyView = view;
    // DebouncingOnClickListener drops a second click that comes before the first has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVerballyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_pager_writing_text, "field 'mWritingText' and method 'onWritingClick'");
    target.mWritingText = Utils.castView(view, R.id.repeat_pager_writing_text, "field 'mWritingText'", TextView.class);
    writingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWritingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatPagerFragment target = this.target;
    // A second unbind throws; target is cleared first so the cleanup runs once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mVerballyText = null;
    target.mWritingText = null;

    verballyView.setOnClickListener(null);
    verballyView = null;
    writingView.setOnClickListener(null);
    writingView = null;
  }
}
