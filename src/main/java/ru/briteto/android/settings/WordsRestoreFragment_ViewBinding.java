/*
 * Connects the fragment's list and restore text view by id, and routes clicks on the restore view
 * to onRestoreWords. unbind clears those fields and removes the listener.
 */
package ru.briteto.android.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class WordsRestoreFragment_ViewBinding implements Unbinder {
  private WordsRestoreFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View restoreView;

  public WordsRestoreFragment_ViewBinding(final WordsRestoreFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.words_restore_list_view, "field 'mListView'", ListView.class);
    // The restore view is looked up once and serves both as the field value and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.words_restore_restore_text, "field 'mRestoreTextView' and method 'onRestoreWords'");
    target.mRestoreTextView = Utils.castView(view, R.id.words_restore_restore_text, "field 'mRestoreTextView'", TextView.class);
    restoreView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, which limits duplicate restore
    // requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestoreWords();
      }
    });
  }

  @Override
  public void unbind() {
    WordsRestoreFragment target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRestoreTextView = null;

    restoreView.setOnClickListener(null);
    restoreView = null;
  }
}
