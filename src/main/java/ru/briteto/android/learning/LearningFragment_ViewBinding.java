/*
 * Connects LearningFragment's layout to the fragment: it finds each required view by id, stores it
 * in the matching field, and routes clicks on nine of them to the fragment's handler methods. The
 * constructor runs when the fragment's onCreateView binds the view, and every lookup fails with an
 * exception if a view is missing or has the wrong type. Each clickable view is also kept here, so
 * that unbind, which can run only once, can clear both the fragment's fields and the listeners.
 */
package ru.briteto.android.learning;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.briteto.android.R;

public class LearningFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is set in the constructor, and null here means unbind has
     * already run.
     */
    private LearningFragment target;

    /**
     * Each of these nine fields holds one clickable view so unbind can remove its listener; the
     * names are used as they stand.
     */
    private View view7f0901b1;
    private View view7f0901c0;
    private View view7f0901b0;
    private View view7f0901bd;
    private View view7f0901be;
    private View view7f0901b4;
    private View view7f0901ba;
    private View view7f0901bb;
    private View view7f0901bc;

    public LearningFragment_ViewBinding(final LearningFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error message when the id is missing from the
        // layout; castView then checks that the view is an ImageButton.
        view = Utils.findRequiredView(source, R.id.learning_delete_image_button, "field 'mDeleteImageButton' and method 'onDeleteClick'");
        target.mDeleteImageButton = Utils.castView(view, R.id.learning_delete_image_button, "field 'mDeleteImageButton'", ImageButton.class);
        view7f0901b1 = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap on delete
        // normally opens one dialog. Like the other listeners here, it captures the fragment
        // through target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        // Views without a click handler are looked up and cast in one step, and no reference to
        // them is kept here.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.learning_image, "field 'mImage'", ImageView.class);
        target.mWordText = Utils.findRequiredViewAsType(source, R.id.learning_word_text, "field 'mWordText'", TextView.class);
        target.mTranscriptionText = Utils.findRequiredViewAsType(source, R.id.learning_transcription_text, "field 'mTranscriptionText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.learning_transcription_linear, "field 'mTranscriptionLinear' and method 'onTranscriptionClick'");
        target.mTranscriptionLinear = Utils.castView(view, R.id.learning_transcription_linear, "field 'mTranscriptionLinear'", LinearLayout.class);
        view7f0901c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTranscriptionClick();
            }
        });
        // Every click on the extra text goes to onExampleClick, whatever it shows; the fragment
        // limits this through setClickable on the view.
        view = Utils.findRequiredView(source, R.id.learning_additional_text, "field 'mAdditionalText' and method 'onExampleClick'");
        target.mAdditionalText = Utils.castView(view, R.id.learning_additional_text, "field 'mAdditionalText'", TextView.class);
        view7f0901b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExampleClick();
            }
        });
        target.mTranscriptionSoundImage = Utils.findRequiredViewAsType(source, R.id.learning_transcription_sound_image, "field 'mTranscriptionSoundImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.learning_remember_button_linear, "field 'mRememberButton' and method 'onRememberClick'");
        target.mRememberButton = Utils.castView(view, R.id.learning_remember_button_linear, "field 'mRememberButton'", LinearLayout.class);
        view7f0901bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRememberClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.learning_repeat_button_linear, "field 'mRepeatButton' and method 'onRepeatClick'");
        target.mRepeatButton = Utils.castView(view, R.id.learning_repeat_button_linear, "field 'mRepeatButton'", LinearLayout.class);
        view7f0901be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepeatClick();
            }
        });
        target.mHint = Utils.findRequiredViewAsType(source, R.id.learning_hint, "field 'mHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.learning_go_to_repeat_text, "field 'mGoToRepeat' and method 'onGoToRepeatClick'");
        target.mGoToRepeat = Utils.castView(view, R.id.learning_go_to_repeat_text, "field 'mGoToRepeat'", TextView.class);
        view7f0901b4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoToRepeatClick();
            }
        });
        // The radio buttons get plain click listeners, not checked-change listeners, so tapping
        // the already checked choice still calls its handler again.
        view = Utils.findRequiredView(source, R.id.learning_radio_definition, "field 'mRadioDefinition' and method 'setAdditionalTextForDefinition'");
        target.mRadioDefinition = Utils.castView(view, R.id.learning_radio_definition, "field 'mRadioDefinition'", RadioButton.class);
        view7f0901ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setAdditionalTextForDefinition();
            }
        });
        view = Utils.findRequiredView(source, R.id.learning_radio_example, "field 'mRadioExample' and method 'setAdditionalTextForExample'");
        target.mRadioExample = Utils.castView(view, R.id.learning_radio_example, "field 'mRadioExample'", RadioButton.class);
        view7f0901bb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setAdditionalTextForExample();
            }
        });
        // Translation clicks call onTranslateClick, which replaces the extra text with the source
        // title.
        view = Utils.findRequiredView(source, R.id.learning_radio_translation, "field 'mRadioTranslation' and method 'onTranslateClick'");
        target.mRadioTranslation = Utils.castView(view, R.id.learning_radio_translation, "field 'mRadioTranslation'", RadioButton.class);
        view7f0901bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTranslateClick();
            }
        });
        // Label views are bound only so setupButtons can set their localized text.
        target.mIKnowItText = Utils.findRequiredViewAsType(source, R.id.learning_i_know_it_text, "field 'mIKnowItText'", TextView.class);
        target.mRepeatText = Utils.findRequiredViewAsType(source, R.id.learning_repeat_text, "field 'mRepeatText'", TextView.class);
    }

    @Override
    public void unbind() {
        LearningFragment target = this.target;
        // A second call is rejected, so unbinding twice throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as finished before the fields are nulled.
        this.target = null;

        // After this, any fragment code that touches these fields gets null, which is why the
        // fragment unbinds in onDestroyView.
        target.mDeleteImageButton = null;
        target.mImage = null;
        target.mWordText = null;
        target.mTranscriptionText = null;
        target.mTranscriptionLinear = null;
        target.mAdditionalText = null;
        target.mTranscriptionSoundImage = null;
        target.mRememberButton = null;
        target.mRepeatButton = null;
        target.mHint = null;
        target.mGoToRepeat = null;
        target.mRadioDefinition = null;
        target.mRadioExample = null;
        target.mRadioTranslation = null;
        target.mIKnowItText = null;
        target.mRepeatText = null;

        // Removing each listener stops the views from keeping a reference to the fragment, since
        // every anonymous listener captured target.
        view7f0901b1.setOnClickListener(null);
        view7f0901b1 = null;
        view7f0901c0.setOnClickListener(null);
        view7f0901c0 = null;
        view7f0901b0.setOnClickListener(null);
        view7f0901b0 = null;
        view7f0901bd.setOnClickListener(null);
        view7f0901bd = null;
        view7f0901be.setOnClickListener(null);
        view7f0901be = null;
        view7f0901b4.setOnClickListener(null);
        view7f0901b4 = null;
        view7f0901ba.setOnClickListener(null);
        view7f0901ba = null;
        view7f0901bb.setOnClickListener(null);
        view7f0901bb = null;
        view7f0901bc.setOnClickListener(null);
        view7f0901bc = null;
    }
}
