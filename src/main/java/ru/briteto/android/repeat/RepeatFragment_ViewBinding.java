/*
 * Connects a RepeatFragment to its layout by looking up seventeen views by id and storing them
 * into the fragment's fields. Six of them also get click listeners that forward to the fragment's
 * handlers. Each of those six is kept in a field here so unbind can detach its listener later.
 * unbind may run only once; it nulls the fragment's fields first and then removes the six
 * listeners.
 */
package ru.briteto.android.repeat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;
import ru.briteto.android.views.SelectableEditText;

public class RepeatFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private RepeatFragment target;

  /**
   * Each saved clickable view below is held only so unbind can remove its listener.
   */
  private View checkTextView;

  private View transcriptionLinearView;

  private View translateButtonView;

  private View exampleTextView;

  private View correctTextView;

  private View wrongTextView;

  public RepeatFragment_ViewBinding(final RepeatFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from source or the view is of another class,
    // and the quoted text names the field in the error.
    target.mHint = Utils.findRequiredViewAsType(source, R.id.repeat_hint, "field 'mHint'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.repeat_image, "field 'mImage'", ImageView.class);
    // findRequiredView followed by castView is used where a view is both a field and a click
    // source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.repeat_check_text, "field 'mCheckText' and method 'onCheckClick'");
    target.mCheckText = Utils.castView(view, R.id.repeat_check_text, "field 'mCheckText'", TextView.class);
    checkTextView = view;
    // The listener captures target; DebouncingOnClickListener ignores a click that arrives too
    // soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClick();
      }
    });
    // Views bound with findRequiredViewAsType alone get no listener from this binding.
    target.mWordText = Utils.findRequiredViewAsType(source, R.id.repeat_verbally_word_text, "field 'mWordText'", TextView.class);
    target.mTranscriptionSoundImage = Utils.findRequiredViewAsType(source, R.id.repeat_verbally_transcription_sound_image, "field 'mTranscriptionSoundImage'", ImageView.class);
    target.mTranscriptionText = Utils.findRequiredViewAsType(source, R.id.repeat_verbally_transcription_text, "field 'mTranscriptionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repeat_verbally_transcription_linear, "field 'mTranscriptionLinear' and method 'onTranscriptionClick'");
    target.mTranscriptionLinear = Utils.castView(view, R.id.repeat_verbally_transcription_linear, "field 'mTranscriptionLinear'", LinearLayout.class);
    transcriptionLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranscriptionClick();
      }
    });
    target.mTranslationText = Utils.findRequiredViewAsType(source, R.id.repeat_verbally_translation_text, "field 'mTranslationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.repeat_verbally_translate_button, "field 'mTranslateButton' and method 'onTranslateClick'");
    // Assigned without castView because the field takes the view as a plain View.
    target.mTranslateButton = view;
    translateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTranslateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_verbally_example_text, "field 'mExampleText' and method 'onExampleClick'");
    target.mExampleText = Utils.castView(view, R.id.repeat_verbally_example_text, "field 'mExampleText'", TextView.class);
    exampleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExampleClick();
      }
    });
    target.mDefinitionText = Utils.findRequiredViewAsType(source, R.id.repeat_definition_text, "field 'mDefinitionText'", TextView.class);
    // The correct text calls onRememberClick and the wrong text calls onRepeatClick, so handler
    // names differ from the view names.
    view = Utils.findRequiredView(source, R.id.repeat_verbally_correct_text, "field 'mCorrectText' and method 'onRememberClick'");
    target.mCorrectText = Utils.castView(view, R.id.repeat_verbally_correct_text, "field 'mCorrectText'", TextView.class);
    correctTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRememberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat_verbally_wrong_text, "field 'mWrongText' and method 'onRepeatClick'");
    target.mWrongText = Utils.castView(view, R.id.repeat_verbally_wrong_text, "field 'mWrongText'", TextView.class);
    wrongTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatClick();
      }
    });
    target.mCorrectWrongButtonsLinear = Utils.findRequiredViewAsType(source, R.id.repeat_verbally_correct_wrong_buttons_linear, "field 'mCorrectWrongButtonsLinear'", LinearLayout.class);
    // Bound as the project's SelectableEditText, so the layout's view with this id must be of that
    // class.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.repeat_edit, "field 'mEditText'", SelectableEditText.class);
    target.mWroteWrongText = Utils.findRequiredViewAsType(source, R.id.repeat_wrote_wrong_text, "field 'mWroteWrongText'", TextView.class);
    target.mTranslateText = Utils.findRequiredViewAsType(source, R.id.repeat_translate_text, "field 'mTranslateText'", TextView.class);
  }

  @Override
  public void unbind() {
    RepeatFragment target = this.target;
    // Clearing this.target before the rest makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHint = null;
    target.mImage = null;
    target.mCheckText = null;
    target.mWordText = null;
    target.mTranscriptionSoundImage = null;
    target.mTranscriptionText = null;
    target.mTranscriptionLinear = null;
    target.mTranslationText = null;
    target.mTranslateButton = null;
    target.mExampleText = null;
    target.mDefinitionText = null;
    target.mCorrectText = null;
    target.mWrongText = null;
    target.mCorrectWrongButtonsLinear = null;
    target.mEditText = null;
    target.mWroteWrongText = null;
    target.mTranslateText = null;

    // Listeners are removed last; each removal drops the captured fragment reference held by that
    // view.
    checkTextView.setOnClickListener(null);
    checkTextView = null;
    transcriptionLinearView.setOnClickListener(null);
    transcriptionLinearView = null;
    translateButtonView.setOnClickListener(null);
    translateButtonView = null;
    exampleTextView.setOnClickListener(null);
    exampleTextView = null;
    correctTextView.setOnClickListener(null);
    correctTextView = null;
    wrongTextView.setOnClickListener(null);
    wrongTextView = null;
  }
}
