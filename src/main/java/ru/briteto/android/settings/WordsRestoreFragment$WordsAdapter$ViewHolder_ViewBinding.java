/*
 * Connects the four view fields of the restore list's row ViewHolder to child views found by id in
 * one inflated row, and clears them again on unbind.
 */
package ru.briteto.android.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class WordsRestoreFragment$WordsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordsRestoreFragment.WordsAdapter.ViewHolder target;

  public WordsRestoreFragment$WordsAdapter$ViewHolder_ViewBinding(
      WordsRestoreFragment.WordsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here with a message
    // naming the field.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.deleted_words_item_linear, "field 'mLinearLayout'", LinearLayout.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.deleted_words_checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mFromTextView = Utils.findRequiredViewAsType(source, R.id.deleted_words_item_from_text, "field 'mFromTextView'", TextView.class);
    target.mToTextView = Utils.findRequiredViewAsType(source, R.id.deleted_words_item_to_text, "field 'mToTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    WordsRestoreFragment.WordsAdapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; target is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mCheckBox = null;
    target.mFromTextView = null;
    target.mToTextView = null;
  }
}
