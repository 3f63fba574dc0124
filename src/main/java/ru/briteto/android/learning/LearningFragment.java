/*
 * Shows one word card for study: it fills its views from a Word unwrapped from the arguments and
 * chooses which extra text (definition, example or translation) to show. It answers the remember,
 * repeat and delete actions by telling the parent LearningPagerFragment and, for remember and
 * delete, the learning service. Sound playback shares two flags: mIsPlaying blocks new taps until
 * a posted callback clears it after the clip's duration, and mShouldPlaySound marks a pending
 * download so the SoundEvent that EventBus later delivers plays the file. Server replies come back
 * as LearnedBooleanResponse events, which are received only between onResume and onPause.
 */
package ru.briteto.android.learning;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.parceler.Parcels;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Theme;
import ru.briteto.android.alibrasdk.pojo.model.ThemeStatus;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.model.WordEntity;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.LearnedBooleanResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.busevents.SoundEvent;
import ru.briteto.android.localization.LocalizationUtils;
import ru.briteto.android.repeat.RepeatActivity;
import ru.briteto.android.utils.ContentManager;
import ru.briteto.android.utils.DateUtils;
import ru.briteto.android.utils.GaUtils;
import ru.briteto.android.utils.StringUtils;

public class LearningFragment extends BritetoFragment {

    /**
     * Bundle keys read in onCreateView; WORD_KEY and THEME_KEY hold Parceler-wrapped objects, and
     * SHOW_BUTTONS_KEY holds a boolean that defaults to true when absent.
     */
    public static final String WORD_KEY = "word key";
    public static final String SHOW_BUTTONS_KEY = "use buttons key";
    public static final String THEME_KEY = "THEME_KEY";

    @BindView(R.id.learning_delete_image_button) ImageButton mDeleteImageButton;
    @BindView(R.id.learning_image) ImageView mImage;
    @BindView(R.id.learning_word_text) TextView mWordText;
    @BindView(R.id.learning_transcription_text) TextView mTranscriptionText;
    @BindView(R.id.learning_transcription_linear) LinearLayout mTranscriptionLinear;
    @BindView(R.id.learning_additional_text) TextView mAdditionalText;
    @BindView(R.id.learning_transcription_sound_image) ImageView mTranscriptionSoundImage;
    @BindView(R.id.learning_remember_button_linear) LinearLayout mRememberButton;
    @BindView(R.id.learning_repeat_button_linear) LinearLayout mRepeatButton;
    @BindView(R.id.learning_hint) TextView mHint;
    @BindView(R.id.learning_go_to_repeat_text) TextView mGoToRepeat;
    @BindView(R.id.learning_radio_definition) RadioButton mRadioDefinition;
    @BindView(R.id.learning_radio_example) RadioButton mRadioExample;
    @BindView(R.id.learning_radio_translation) RadioButton mRadioTranslation;
    @BindView(R.id.learning_i_know_it_text) TextView mIKnowItText;
    @BindView(R.id.learning_repeat_text) TextView mRepeatText;

    private Unbinder mUnbinder;

    private Word mWord;
    private Theme mTheme;

    /**
     * True from the moment a tap starts a sound download until the next SoundEvent is handled or
     * the fragment resumes; while it is true, both sound taps are ignored.
     */
    private boolean mShouldPlaySound = false;
    /**
     * True from a successful playSound until the runnable posted duration milliseconds later
     * resets it.
     */
    private boolean mIsPlaying;
    /**
     * False puts the card in review mode: the study actions are hidden and the go-to-repeat link
     * may appear instead.
     */
    private boolean mShowButtons = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_learning, container, false);
        // Binding must come before the setup calls below, because they all write to bound views;
        // the Unbinder is kept so onDestroyView can release them.
        mUnbinder = ButterKnife.bind(this, v);
        if (getArguments() != null) {
            mWord = Parcels.unwrap(getArguments().getParcelable(WORD_KEY));
            mShowButtons = getArguments().getBoolean(SHOW_BUTTONS_KEY, true);
            mTheme = Parcels.unwrap(getArguments().getParcelable(THEME_KEY));
        }
        // Order matters: the typeface and localized labels are applied first, then setupData fills
        // content and hides empty parts, and it needs mWord and mTheme already read from the
        // arguments.
        setupTranscriptionTypeface();
        setupButtons();
        setupData();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound field, so nothing that runs after this point may touch the
        // views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    private void setupTranscriptionTypeface() {
        if (getActivity() != null) {
            // The font is loaded from assets each time the view is created, and the step is
            // skipped while the fragment has no activity.
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "roboto_regular.ttf");
            mTranscriptionText.setTypeface(typeface);
        }
    }

    private void setupButtons() {
        // Button labels use resources for the course language rather than the device locale, but
        // the hint's format string comes from default resources; the two localized words are put
        // into it and then made bold where they occur.
        String language = BritetoApp.getCourseTheme(requireContext()).getLanguage();
        Resources localizedRes = LocalizationUtils.getLanguageResources(requireContext(), language);

        String repeat = localizedRes.getString(R.string.repeat);
        String remember = localizedRes.getString(R.string.remember);
        mIKnowItText.setText(remember);
        mRepeatText.setText(repeat);
        mHint.setText(StringUtils.makeBold(String.format(Locale.getDefault(), getString(R.string.learning_hint), remember, repeat),
                remember, repeat));
        mRadioTranslation.setText(localizedRes.getString(R.string.learning_radio_translation));
        mRadioDefinition.setText(localizedRes.getString(R.string.learning_radio_definition));
        mRadioExample.setText(localizedRes.getString(R.string.learning_radio_example));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to onResume and onPause, so network and sound events that arrive
        // while the fragment is paused are dropped; a sound whose download ended then no longer
        // waits.
        mShouldPlaySound = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cached replies are ignored, so only a live server answer gives feedback; a true, successful
     * value needs no feedback and ends here without action.
     */
    public void onEvent(LearnedBooleanResponse learnedBooleanResponse) {
        if(learnedBooleanResponse.isFromCache()) {
            return;
        }
        if (learnedBooleanResponse.isNoNetwork()) {
            onLoadedDataErrorTest(learnedBooleanResponse);
        } else if (!learnedBooleanResponse.isOk() || !learnedBooleanResponse.getValue()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.cant_learn_word, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.learning_remember_button_linear)
    public void onRememberClick() {
        GaUtils.studyingIKnowItClick();
        // The parent is assumed to be a LearningPagerFragment; any other parent type would throw
        // ClassCastException, while no parent only skips the notification.
        LearningPagerFragment learningPagerFragment = (LearningPagerFragment) getParentFragment();
        if (learningPagerFragment != null) {
            learningPagerFragment.learnedItem();
        }
        // The local flag is set and the request is sent without waiting for it; the server's
        // answer arrives later as a LearnedBooleanResponse. The request carries one word id,
        // stamped with the current time.
        mWord.setLearned(true);
        BritetoServices.learning().learnedWords(new WordWithTimeRequest[]{new WordWithTimeRequest(mWord.getBackId(), new Date())});
    }

    @OnClick(R.id.learning_repeat_button_linear)
    public void onRepeatClick() {
        // Repeat only tells the pager to move on; no server call is made.
        GaUtils.studyingRepeatClick();
        LearningPagerFragment learningPagerFragment = (LearningPagerFragment) getParentFragment();
        if (learningPagerFragment != null) {
            learningPagerFragment.skippedItem();
        }
    }

    @OnClick(R.id.learning_transcription_linear)
    void onTranscriptionClick() {
        // Taps are ignored while a clip plays, while a download is pending, or when the word has
        // no sound URL.
        if (mIsPlaying || mShouldPlaySound || TextUtils.isEmpty(mWord.getWordTo().getSoundUrl())) {
            return;
        }
        GaUtils.studyingTranscriptionClick();
        try {
            // A false result means the local file could not be played (duration of zero or less,
            // an IOException, or no activity); the download is then started and the flag lets
            // onEvent(SoundEvent) play the file once it arrives.
            if (!playTranscriptionSound()) {
                mShouldPlaySound = true;
                ContentManager.downloadFileAsync(getActivity(), mWord.getWordTo().getLocalSoundFileName(), mWord.getWordTo().getSoundUrl(), ContentManager.SOUND_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.learning_additional_text)
    void onExampleClick() {
        // Same flow as onTranscriptionClick for the example clip. The text view is clickable only
        // while setAdditionalTextForExample shows an example that has a sound URL; the definition
        // and translation modes turn clicks off.
        if (mIsPlaying || mShouldPlaySound || TextUtils.isEmpty(mWord.getWordTo().getExampleSoundUrl())) {
            return;
        }
        GaUtils.studyingExampleTranscriptionClick();
        try {
            if (!playExampleSound()) {
                mShouldPlaySound = true;
                ContentManager.downloadFileAsync(getActivity(), mWord.getWordTo().getLocalExampleSoundFileName(), mWord.getWordTo().getExampleSoundUrl(), ContentManager.SOUND_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each received event clears the pending flag, whether it matches or not, so the first
     * SoundEvent after a tap ends the wait. Playback starts only if the event names one of this
     * word's two local files, a tap asked for it, and nothing is playing.
     */
    public void onEvent(SoundEvent soundEvent) {

        // Without an activity nothing can play, so the pending request is dropped.
        if (getActivity() == null) {
            mShouldPlaySound = false;
            return;
        }

        // The transcription file is checked first, so if both local file names are the same, the
        // transcription branch handles the event.
        if (soundEvent.name.equals(mWord.getWordTo().getLocalSoundFileName()) && mShouldPlaySound && !mIsPlaying) {
            if (soundEvent.success) {
                playTranscriptionSound();
            } else {
                Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
            }
        } else if (soundEvent.name.equals(mWord.getWordTo().getLocalExampleSoundFileName()) && mShouldPlaySound && !mIsPlaying) {
            if (soundEvent.success) {
                playExampleSound();
            } else {
                Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
            }
        }
        mShouldPlaySound = false;
    }

    @OnClick(R.id.learning_delete_image_button)
    void onDeleteClick() {
        GaUtils.studyingDeleteClick();
        // requireNonNull throws if the fragment has no activity when the delete button is tapped.
        new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                .title(R.string.learning_delete_dialog_title)
                .content(R.string.learning_delete_dialog_content)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.briteto_red)
                .negativeColorRes(R.color.briteto_grey_dark)
                .onPositive((materialDialog, dialogAction) -> {
                    GaUtils.studyingDeleteConfirmedClick();
                    // Confirming sends the delete request first and then hands the Word to the
                    // pager, which receives the object itself rather than its id.
                    BritetoServices.learning().deletedWords(new WordWithTimeRequest[]{new WordWithTimeRequest(mWord.getBackId(), new Date())});
                    LearningPagerFragment learningPagerFragment = (LearningPagerFragment) getParentFragment();
                    if (learningPagerFragment != null) {
                        learningPagerFragment.deletedItem(mWord);
                    }
                })
                .onNegative((materialDialog, dialogAction) -> GaUtils.studyingDeleteCanceledClick())
                .show();
    }

    private boolean playTranscriptionSound() {

        return playSound(mWord.getWordTo().getLocalSoundFileName());
    }


    private boolean playExampleSound() {

        return playSound(mWord.getWordTo().getLocalExampleSoundFileName());
    }

    /**
     * Returns true only when playback has started. ContentManager.playSound returns the clip's
     * length, and a value of zero or less counts as not played. For example, a duration of 1500
     * sets mIsPlaying and posts a reset 1500 ms later on mTranscriptionLinear, blocking both sound
     * taps for 1.5 s.
     */
    private boolean playSound(String fileName) {
        try {
            if (getActivity() == null) {
                return false;
            }
            int duration = ContentManager.playSound(getActivity(), fileName);
            if (duration > 0) {
                mIsPlaying = true;
                mTranscriptionLinear.postDelayed(() -> mIsPlaying = false, duration);
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException is logged to Crashlytics and shown as a toast, and it returns false,
            // which makes the tap handlers fall back to downloading the file.
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getActivity(), R.string.error_while_playing_sound, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void setupData() {
        WordEntity entityTo = mWord.getWordTo();

        mWordText.setText(entityTo.getTitle());

        // The transcription row is removed completely only when both the transcription and the
        // sound URL are empty. With a sound URL but no transcription, the row keeps its speaker
        // icon and stays clickable.
        if (!TextUtils.isEmpty(entityTo.getTranscription())) {
            mTranscriptionText.setText(entityTo.getTranscription());
        } else {
            mTranscriptionText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(entityTo.getSoundUrl())) {
            mTranscriptionSoundImage.setVisibility(View.GONE);
            mTranscriptionLinear.setClickable(false);
            if (TextUtils.isEmpty(entityTo.getTranscription())) {
                mTranscriptionLinear.setVisibility(View.GONE);
            }
        }

        // The first extra text shown is the definition if present, otherwise the example; the
        // translation is never chosen at first. For example, a word with an example but no
        // definition starts with the example radio checked and the example shown.
        boolean definitionAvailable = false;
        if (!TextUtils.isEmpty(entityTo.getDefinition())) {
            definitionAvailable = true;
            setAdditionalTextForDefinition();
            mRadioDefinition.setChecked(true);
        } else {
            // hide definition and move example to the left
            ((LinearLayout.LayoutParams) mRadioExample.getLayoutParams()).leftMargin = 0;
            mRadioDefinition.setChecked(false);
            mRadioDefinition.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entityTo.getExample())) {
            if (!definitionAvailable) {
                mRadioExample.setChecked(true);
                setAdditionalTextForExample();
            }
        } else {
            mRadioExample.setVisibility(View.GONE);
        }

        // An empty source title hides the translation choice, and the example's right margin is
        // removed in step with the left-margin change above.
        if (TextUtils.isEmpty(mWord.getWordFrom().getTitle())) {
            mRadioTranslation.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) mRadioExample.getLayoutParams()).rightMargin = 0;
        }

        // A cached local image is used when it exists, and the network URL is used otherwise.
        // Without any image, the image view is hidden, the spacing is enlarged to 64/32/32 dp, and
        // the word is shown at 34 sp.
        if (!TextUtils.isEmpty(mWord.getImageUrl())) {
            File file = ContentManager.getFileIfExists(BritetoApplication.getContext(), mWord.getLocalImageFileName(), ContentManager.IMAGE_TYPE);
            if (file != null) {
                Picasso.get()
                        .load(file)
                        .noFade()
                        .into(mImage);
            } else {
                Picasso.get().load(mWord.getImageUrl()).into(mImage);
            }
        } else {
            mImage.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) mWordText.getLayoutParams()).topMargin = dpToPx(64);
            ((LinearLayout.LayoutParams) mTranscriptionLinear.getLayoutParams()).topMargin = dpToPx(32);
            ((LinearLayout.LayoutParams) mAdditionalText.getLayoutParams()).topMargin = dpToPx(32);
            mWordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
        }

        // Fetches the transcription sound in advance when it is not stored yet. mShouldPlaySound
        // is false at that point, so the resulting SoundEvent does not trigger playback by itself.
        if (!TextUtils.isEmpty(entityTo.getLocalSoundFileName()) && getActivity() != null && !ContentManager.isDownloaded(getActivity(), entityTo.getLocalSoundFileName(), ContentManager.SOUND_TYPE)) {
            ContentManager.downloadFileAsync(getActivity(), entityTo.getLocalSoundFileName(), entityTo.getSoundUrl(), ContentManager.SOUND_TYPE);
        }

        if (! mShowButtons) {
            mRememberButton.setVisibility(View.GONE);
            mRepeatButton.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the delete button's space in the layout.
            mDeleteImageButton.setVisibility(View.INVISIBLE);
            mHint.setVisibility(View.GONE);
            // Since && binds tighter than ||, the link shows when the theme is FINISHED or when it
            // has a next repeat date of today or earlier. mTheme must be non-null in review mode.
            if (mTheme.getNextRepeatDate() != null && DateUtils.isTodayOrEarlier(mTheme.getNextRepeatDate()) || mTheme.getStatus() == ThemeStatus.FINISHED) {
                mGoToRepeat.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.learning_radio_definition)
    void setAdditionalTextForDefinition() {
        WordEntity entityTo = mWord.getWordTo();
        mAdditionalText.setText(entityTo.getDefinition());
        mAdditionalText.setClickable(false);
    }

    @OnClick(R.id.learning_radio_example)
    void setAdditionalTextForExample() {
        WordEntity entityTo = mWord.getWordTo();
        // Without an example sound the HTML example is shown as is; any earlier clickable state is
        // left unchanged.
        if (TextUtils.isEmpty(entityTo.getExampleSoundUrl())) {
            mAdditionalText.setText(Html.fromHtml(entityTo.getExample()));
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Two spaces are appended and the last one is replaced by the speaker icon. For example,
        // "Hi" becomes "Hi  " with a length of 4, and the ImageSpan covers positions 3 to 4.
        builder.append(Html.fromHtml(entityTo.getExample()))
                .append("  ");
        if (getActivity() != null) {
            builder.setSpan(new ImageSpan(getActivity(), R.drawable.sound_18_dp), builder.length() - 1, builder.length(), 0);
        }
        mAdditionalText.setText(builder);
        mAdditionalText.setClickable(true);
    }

    /**
     * Converts using the screen density and truncates the result; for example, 32 dp at density
     * 2.0 gives 64 px, and 5 dp at density 1.5 gives 7 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @OnClick(R.id.learning_go_to_repeat_text)
    void onGoToRepeatClick() {
        GaUtils.studyingGoToRevisionsClick();
        Intent intent = new Intent(getActivity(), RepeatActivity.class);
        // The theme is passed on wrapped with Parceler, the same way it arrived in the arguments.
        intent.putExtra(RepeatActivity.THEME_KEY, Parcels.wrap(mTheme));
        startActivity(intent);
    }

    @OnClick(R.id.learning_radio_translation)
    void onTranslateClick() {
        // Shows the source-language title, which is not clickable.
        mAdditionalText.setText(mWord.getWordFrom().getTitle());
        mAdditionalText.setClickable(false);
    }
}
