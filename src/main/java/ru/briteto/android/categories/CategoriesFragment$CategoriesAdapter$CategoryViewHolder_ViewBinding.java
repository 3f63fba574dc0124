/*
 * Connects a category row's holder to its root layout, title, status text, picture and
 * purchase-status icon, found by id in the inflated row. Each field is filled in the constructor
 * and cleared in unbind.
 */
package ru.briteto.android.categories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class CategoriesFragment$CategoriesAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategoriesFragment.CategoriesAdapter.CategoryViewHolder target;

  public CategoriesFragment$CategoriesAdapter$CategoryViewHolder_ViewBinding(CategoriesFragment.CategoriesAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so all five views must
    // exist in the category row layout.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.categories_item_linear_layout, "field 'mRoot'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.categories_item_title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.categories_item_status, "field 'status'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.categories_item_image, "field 'image'", ImageView.class);
    target.purchaseStatusImage = Utils.findRequiredViewAsType(source, R.id.categories_item_purchase_status_image, "field 'purchaseStatusImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoriesFragment.CategoriesAdapter.CategoryViewHolder target = this.target;
    // Calling unbind twice throws, and the target is cleared before its fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.title = null;
    target.status = null;
    target.image = null;
    target.purchaseStatusImage = null;
  }
}
