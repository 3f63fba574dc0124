/*
 * Links a LanguageSelectFragment to the views of its inflated layout. The constructor looks up the
 * image, both buttons, the separator and the recycler by id in source and writes them into the
 * fragment's fields, and unbind writes null back into the same fields.
 */
package ru.briteto.android.courseselector;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class LanguageSelectFragment_ViewBinding implements Unbinder {
  private LanguageSelectFragment target;

  /**
   * Each lookup is required: if an id is missing from source or its view has another type, the
   * lookup fails with the quoted field name in its message.
   */
  public LanguageSelectFragment_ViewBinding(LanguageSelectFragment target, View source) {
    this.target = target;

    target.mBritetoImage = Utils.findRequiredViewAsType(source, R.id.language_select_briteto_image, "field 'mBritetoImage'", ImageView.class);
    target.mEnterButton = Utils.findRequiredViewAsType(source, R.id.language_select_enter_button, "field 'mEnterButton'", Button.class);
    target.mRegisterButton = Utils.findRequiredViewAsType(source, R.id.language_select_register_button, "field 'mRegisterButton'", Button.class);
    target.mSeparatorView = Utils.findRequiredView(source, R.id.language_select_top_separator, "field 'mSeparatorView'");
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.language_select_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageSelectFragment target = this.target;
    // unbind may run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBritetoImage = null;
    target.mEnterButton = null;
    target.mRegisterButton = null;
    target.mSeparatorView = null;
    target.mRecycler = null;
  }
}
