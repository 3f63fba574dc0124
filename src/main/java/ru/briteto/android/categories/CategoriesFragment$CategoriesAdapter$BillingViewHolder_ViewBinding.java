/*
 * Connects the billing row's holder to its four child views, a button, a plain text view and two
 * tintable bullet texts, found by id in the inflated row. Each field is filled in the constructor
 * and cleared in unbind.
 */
package ru.briteto.android.categories;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.TextViewTintable;

public class CategoriesFragment$CategoriesAdapter$BillingViewHolder_ViewBinding implements Unbinder {
  private CategoriesFragment.CategoriesAdapter.BillingViewHolder target;

  public CategoriesFragment$CategoriesAdapter$BillingViewHolder_ViewBinding(CategoriesFragment.CategoriesAdapter.BillingViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type, so the
    // layout must contain all four views.
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.categories_billing_buy_button, "field 'buyButton'", Button.class);
    target.callToActionText = Utils.findRequiredViewAsType(source, R.id.categories_billing_get_access_text, "field 'callToActionText'", TextView.class);
    target.itemFirstBulletText = Utils.findRequiredViewAsType(source, R.id.categories_billing_item_first_bullet_point, "field 'itemFirstBulletText'", TextViewTintable.class);
    target.itemSecondBulletText = Utils.findRequiredViewAsType(source, R.id.categories_billing_item_second_bullet_point, "field 'itemSecondBulletText'", TextViewTintable.class);
  }

  @Override
  public void unbind() {
    CategoriesFragment.CategoriesAdapter.BillingViewHolder target = this.target;
    // A second unbind fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the instance cannot be
    // unbound again.
    this.target = null;

    target.buyButton = null;
    target.callToActionText = null;
    target.itemFirstBulletText = null;
    target.itemSecondBulletText = null;
  }
}
