/*
 * ButterKnife view binding for BuyDialog. The constructor finds the required views, assigns them
 * to the dialog's fields, and wires the buy button to onBuyClick through a debouncing click
 * listener. unbind clears the fields and the listener, and it may run only once.
 */
package ru.briteto.android.categories;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.TextViewTintable;

public class BuyDialog_ViewBinding implements Unbinder {
  private BuyDialog target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View view7f09008a;

  public BuyDialog_ViewBinding(final BuyDialog target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.categories_dialog_buy_title, "field 'mTitle'", TextView.class);
    target.mFirstPoint = Utils.findRequiredViewAsType(source, R.id.categories_dialog_buy_first_point, "field 'mFirstPoint'", TextViewTintable.class);
    target.mSecondPoint = Utils.findRequiredViewAsType(source, R.id.categories_dialog_buy_second_point, "field 'mSecondPoint'", TextViewTintable.class);
    view = Utils.findRequiredView(source, R.id.buy_dialog_buy_button, "method 'onBuyClick'");
    view7f09008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  public void unbind() {
    BuyDialog target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mFirstPoint = null;
    target.mSecondPoint = null;

    view7f09008a.setOnClickListener(null);
    view7f09008a = null;
  }
}
