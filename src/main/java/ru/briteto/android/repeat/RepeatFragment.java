/*
 * Runs one word-review card in one of two modes. In the verbal mode the learner recalls the word,
 * reveals it and grades themselves. In the writing mode the learner types the word into a masked
 * field and the code checks it. onCreate reads the word, repeat count and mode from the arguments,
 * and onCreateView binds the views and calls setupData. setupData fills the card and, for writing,
 * builds a PatternInfo template (getMaskedText, then analyzePattern) whose '_' positions are the
 * only places the text watcher and the caret listeners let the user write. After a passing check
 * the check button becomes a "next" button that reports the word as remembered or repeated.
 * EventBus delivers the mode change, the server result and the sound-download events.
 */
package ru.briteto.android.repeat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcels;

import ru.briteto.android.BritetoApplication;
import ru.briteto.android.R;
import ru.briteto.android.alibrasdk.base.BritetoApp;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.model.WordEntity;
import ru.briteto.android.alibrasdk.pojo.requests.WordRepeatRequest;
import ru.briteto.android.alibrasdk.pojo.responses.RepeatBooleanResponse;
import ru.briteto.android.base.BritetoFragment;
import ru.briteto.android.busevents.SoundEvent;
import ru.briteto.android.localization.LanguageParams;
import ru.briteto.android.localization.LocalizationUtils;
import ru.briteto.android.utils.ContentManager;
import ru.briteto.android.utils.GaUtils;
import ru.briteto.android.utils.StringUtils;
import ru.briteto.android.views.SelectableEditText;

public class RepeatFragment extends BritetoFragment {
    /**
     * Argument keys that onCreate reads; the repeat count is required, and the word and mode are
     * unwrapped from the same bundle.
     */
    public static final String WORD_KEY = "word key";
    public static final String REPEAT_COUNT_KEY = "repeat count key";
    public static final String REPEAT_TYPE_KEY = "repeat type key";
    @BindView(R.id.repeat_image)
    ImageView mImage;
    @BindView(R.id.repeat_hint)
    TextView mHint;
    @BindView(R.id.repeat_verbally_word_text)
    TextView mWordText;
    @BindView(R.id.repeat_verbally_transcription_linear)
    LinearLayout mTranscriptionLinear;
    @BindView(R.id.repeat_verbally_transcription_sound_image)
    ImageView mTranscriptionSoundImage;
    @BindView(R.id.repeat_verbally_transcription_text)
    TextView mTranscriptionText;
    @BindView(R.id.repeat_verbally_translation_text)
    TextView mTranslationText;

    @BindView(R.id.repeat_verbally_example_text)
    TextView mExampleText;
    @BindView(R.id.repeat_definition_text)
    TextView mDefinitionText;

    @BindView(R.id.repeat_verbally_translate_button)
    View mTranslateButton;
    @BindView(R.id.repeat_translate_text)
    TextView mTranslateText;

    @BindView(R.id.repeat_check_text)
    TextView mCheckText;

    @BindView(R.id.repeat_wrote_wrong_text)
    TextView mWroteWrongText;

    @BindView(R.id.repeat_verbally_correct_wrong_buttons_linear)
    LinearLayout mCorrectWrongButtonsLinear;

    @BindView(R.id.repeat_verbally_wrong_text)
    TextView mWrongText;

    @BindView(R.id.repeat_verbally_correct_text)
    TextView mCorrectText;

    @BindView(R.id.repeat_edit)
    SelectableEditText mEditText;

    /**
     * The word under review; getWordTo is the word being learned and getWordFrom supplies the
     * translation.
     */
    private Word mWord;
    private RepeatType mRepeatType;

    /**
     * Number of times the word has been repeated so far; onRememberClick sends this value plus
     * one.
     */
    private int mRepeatCount;

    /**
     * Set when a tap found no playable local sound and a download was started; onEvent(SoundEvent)
     * plays the file once it arrives, then clears the flag.
     */
    private boolean mShouldPlaySound = false;

    /**
     * True while a sound is playing; playSound clears it after the clip's duration so taps cannot
     * start overlapping playback.
     */
    private boolean mIsPlaying;

    /**
     * Mirrors whether mTranslationText is shown, so onTranslateClick can toggle it.
     */
    private boolean mIsTranslationVisible;

    /**
     * Failed writing checks for the current word; reset by setupData and used by onCheckClick to
     * grade the word.
     */
    private int mWritingMistakesCount = 0;

    /**
     * True after a successful check, when the check button acts as "next" instead of checking
     * again.
     */
    private boolean mIsCheckAsNext = false;

    /**
     * Course language code, replaced in onCreateView with the course theme's language; mLangRes
     * holds resources in that language for button and hint labels.
     */
    private String mCourseLanguage = "ru";
    private Resources mLangRes;

    private String mOriginalPattern;
    /**
     * Raised around programmatic setSelection calls so the selection-changed listener ignores the
     * moves the code makes itself.
     */
    private boolean mInternalGuard = false;
    /**
     * Template for the writing mode; its displayText is the fixed mask, so isSlot tests positions
     * against the mask, not against what has been typed.
     */
    private PatternInfo mPatternInfo;
    private String mTargetWord;
    /**
     * The active watcher, kept so setupData can detach it before writing a new mask into the
     * field.
     */
    private PatternAwareTextWatcher mWatcher;
    private Runnable mSelectionRunnable;
    private List<Integer> mEditablePositions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWord = Parcels.unwrap(getArguments().getParcelable(WORD_KEY));
        }
        // A missing count is reported as -1, which the check below turns into an error before any
        // view is built.
        mRepeatCount = getArguments().getInt(REPEAT_COUNT_KEY, -1);
        if (mRepeatCount == -1) {
            throw new IllegalStateException("Repeat count must be set in " + getClass().getCanonicalName());
        }
        // The mode can later be replaced by a RepeatType event, which calls setupData again.
        mRepeatType = (RepeatType) getArguments().getSerializable(REPEAT_TYPE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_repeat, container, false);
        // The binder is stored in the inherited field; setupData below needs the bound views.
        mUnbinder = ButterKnife.bind(this, view);

        mCourseLanguage = BritetoApp.getCourseTheme(requireContext()).getLanguage();
        // Language resources for the course, used by the labels and hints; when null, those
        // methods leave their views unchanged.
        mLangRes = LocalizationUtils.getLanguageResources(requireContext(), mCourseLanguage);

        setupTranscriptionTypeface();
        setButtonsText();
        // Runs after the language resources load, because the hint methods called from setupData
        // read mLangRes.
        setupData();

        // Обработка нажатия Done/Enter в клавиатуре
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the keyboard runs the same check as the check button. The keyboard hides
            // only when the check passed, so after a wrong answer it stays open for another try.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (onCheckInternal()) {
                    InputMethodManager imm = (InputMethodManager) requireActivity()
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                    }
                }
                // The Done action is consumed whether or not the check passed; other actions go on
                // to default handling.
                return true;
            }
            return false;
        });

        return view;
    }

    private void setupTranscriptionTypeface() {
        // The transcription font is loaded from the app assets so phonetic symbols use a font
        // bundled with the app.
        Typeface face = Typeface.createFromAsset(requireActivity().getAssets(), "roboto_regular.ttf");
        mTranscriptionText.setTypeface(face);
    }

    private void setButtonsText() {
        // Labels come from the course language's resources, not the device locale.
        if (mLangRes == null) {
            return;
        }
        String okButtonText = mLangRes.getString(R.string.repeat_verbally_correct_button);
        String cancelButtonText = mLangRes.getString(R.string.repeat_verbally_correct_wrong);
        String translateButtonText = mLangRes.getString(R.string.translate);
        mCorrectText.setText(okButtonText);
        mWrongText.setText(cancelButtonText);
        mTranslateText.setText(translateButtonText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sticky registration also delivers the last posted RepeatType or SoundEvent on resume.
        // Unregistered in onPause, so events are only handled while the fragment is visible; a
        // sound whose download ended meanwhile no longer waits.
        mShouldPlaySound = false;
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the sticky registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.repeat_remember_linear)
    public void onRememberClick() {
        // The analytics call depends on the mode; the server request that follows is the same for
        // both.
        if (mRepeatType == RepeatType.VERBALLY) {
            GaUtils.repeatedVerballyCorrect();
        } else {
            GaUtils.repeatedWritingCorrect();
        }
        // Reports one repeat with the current time and the incremented count; the answer arrives
        // later as a RepeatBooleanResponse event.
        BritetoServices.repeat().repeatedWords(
                new WordRepeatRequest[]{new WordRepeatRequest(mWord.getBackId(), new Date(), mRepeatCount + 1)}
        );
        // The parent pager is told the item was repeated so it can move on; outside such a parent
        // the cast yields null and the call is skipped.
        RepeatPagerFragment fragment = (RepeatPagerFragment) getParentFragment();
        if (fragment != null) {
            fragment.repeatedItem();
        }
        // Rebuilds the card so it returns to its unanswered state, but only while the fragment is
        // still attached.
        if (getActivity() != null)
            setupData();
    }

    @OnClick(R.id.repeat_repeat_linear)
    public void onRepeatClick() {
        if (mRepeatType == RepeatType.VERBALLY) {
            GaUtils.repeatedVerballyWrong();
        } else {
            GaUtils.repeatedWritingWrong();
        }
        // Clears the typed answer before setupData writes a fresh mask.
        mEditText.setText("");
        RepeatPagerFragment fragment = (RepeatPagerFragment) getParentFragment();
        if (fragment != null) {
            fragment.skippedItem();
        }
        if (getActivity() != null)
            setupData();
    }

    public void onEvent(RepeatBooleanResponse response) {
        // A network failure goes to the inherited error handler; any other failure, or a false
        // value, shows a toast.
        if (response.isNoNetwork()) {
            onLoadedDataErrorTest(response);
        } else if (!response.isOk() || !response.getValue()) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.cant_repeat_word, Toast.LENGTH_LONG).show();
        }
    }

    public void onEvent(RepeatType repeatType) {
        // A mode switch rebuilds the whole card, so a half-typed answer or a revealed word is
        // lost.
        mRepeatType = repeatType;
        setupData();
    }

    private void setSpeakingHint() {
        if (mLangRes == null) {
            return;
        }
        String check = mLangRes.getString(R.string.repeat_check_button);
        // The hint depends on what the card shows. With an image it uses the speaking hint;
        // without an image but with an example, the example-only hint; with neither, the
        // original-language hint.
        if (TextUtils.isEmpty(mWord.getImageUrl())) {
            if (TextUtils.isEmpty(mWord.getWordTo().getExample())) {
                String hintText = getString(R.string.repeat_speaking_hint_original_language);
                // Under a Russian device locale the hint text is taken from the course language's
                // parameters instead.
                if (LocalizationUtils.isRussianLocale(requireContext())) {
                    hintText = getString(LanguageParams.get(mCourseLanguage).getRepeatSpeakingHintStringRes());
                }
                // The hint string carries a placeholder for the check button label, which makeBold
                // then emphasises.
                hintText = String.format(Locale.getDefault(), hintText, check);
                mHint.setText(StringUtils.makeBold(hintText, check));
            } else {
                String hintText = getString(R.string.repeat_speaking_hint_only_example);
                hintText = String.format(Locale.getDefault(), hintText, check);
                mHint.setText(StringUtils.makeBold(hintText, check));
            }
        } else {
            String hintText = getString(R.string.repeat_speaking_hint);
            hintText = String.format(Locale.getDefault(), hintText, check);
            mHint.setText(StringUtils.makeBold(hintText, check));
        }
    }

    private void setWritingHint() {
        if (mLangRes == null) {
            return;
        }
        String check = mLangRes.getString(R.string.repeat_check_button);
        String hintText = getString(R.string.repeat_writing_hint);
        // As with the speaking hint, a Russian device locale selects the course-specific writing
        // hint.
        if (LocalizationUtils.isRussianLocale(requireContext())) {
            hintText = getString(LanguageParams.get(mCourseLanguage).getRepeatWritingHintStringRes());
        }
        hintText = String.format(Locale.getDefault(), hintText, check);
        mHint.setText(StringUtils.makeBold(hintText, check));
    }

    private void setRepeatVerballyHint() {
        if (mLangRes == null) {
            return;
        }
        String ok = mLangRes.getString(R.string.repeat_verbally_correct_button);
        String cancel = mLangRes.getString(R.string.repeat_verbally_correct_wrong);
        String hintText = getString(R.string.repeat_verbally_hint_after_show);
        // The hint contains two placeholders, filled with the correct and wrong button labels in
        // that order.
        hintText = String.format(Locale.getDefault(), hintText, ok, cancel);
        mHint.setText(StringUtils.makeBold(hintText, ok, cancel));
    }

    private void setRepeatWritingHint() {
        if (mLangRes == null) {
            return;
        }
        String next = mLangRes.getString(R.string.repeat_writing_next);
        String hintText = getString(R.string.repeat_writing_hint_after_show);
        hintText = String.format(Locale.getDefault(), hintText, next);
        mHint.setText(StringUtils.makeBold(hintText, next));
    }

    private void animateAlpha(View view, int duration) {
        // Fades from fully transparent to opaque over the given milliseconds.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
    }

    void setupData() {
        // Resets the card to its unanswered state for the current mode. It is called on creation,
        // after grading and on a mode change.
        WordEntity word = mWord.getWordTo();
        mWordText.setText(word.getTitle());
        // An empty transcription leaves the old text in place; the row stays hidden until
        // setVisibilitiesAfterCheck decides what to show.
        if (!TextUtils.isEmpty(word.getTranscription())) {
            mTranscriptionText.setText(word.getTranscription());
        }
        mTranscriptionLinear.setVisibility(View.GONE);
        mTranslationText.setText(mWord.getWordFrom().getTitle());
        // With no image and no example there is nothing else to prompt recall, so the translation
        // is shown at once. Otherwise it stays hidden until the translate button is tapped.
        if (TextUtils.isEmpty(mWord.getImageUrl()) && TextUtils.isEmpty(word.getExample())) {
            // Показать сразу
            mTranslationText.setVisibility(View.VISIBLE);
            mIsTranslationVisible = true;
        } else {
            // Скрыть до нажатия
            mTranslationText.setVisibility(View.GONE);
            mIsTranslationVisible = false;
        }

        if (!TextUtils.isEmpty(word.getDefinition())) {
            mDefinitionText.setVisibility(View.VISIBLE);
            // Bold runs hold the answer, so each is replaced by ".____." before rendering. The
            // match is non-greedy, so "<b>a</b> and <b>b</b>" gives two blanks, not one. A
            // definition takes priority over the example.
            mDefinitionText.setText(Html.fromHtml(word.getDefinition().replaceAll("<b>.*?</b>", ".____.")));
            mExampleText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(word.getExample())) {
            mExampleText.setVisibility(View.VISIBLE);
            mExampleText.setText(Html.fromHtml(word.getExample().replaceAll("<b>.*?</b>", ".____.")));
            mExampleText.setClickable(false);
            mDefinitionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mWord.getImageUrl())) {
            // A previously saved local copy of the image is preferred; otherwise Picasso loads it
            // from the URL.
            File imageFile = ContentManager.getFileIfExists(BritetoApplication.getContext(), mWord.getLocalImageFileName(), ContentManager.IMAGE_TYPE);
            if (imageFile != null) {
                Picasso.get().load(imageFile).noFade().into(mImage);
            } else {
                Picasso.get().load(mWord.getImageUrl()).into(mImage);
            }
        } else {
            // Without an image the remaining views get larger top margins and text sizes so they
            // fill the space the image would take.
            mImage.setVisibility(View.GONE);
            //reCalc layout relative position
            ((LinearLayout.LayoutParams) mWordText.getLayoutParams()).topMargin = dpToPx(64);
            ((LinearLayout.LayoutParams) mTranscriptionLinear.getLayoutParams()).topMargin = dpToPx(32);
            ((LinearLayout.LayoutParams) mExampleText.getLayoutParams()).topMargin = dpToPx(32);
            ((LinearLayout.LayoutParams) mTranslationText.getLayoutParams()).topMargin = dpToPx(32);
            ((LinearLayout.LayoutParams) mTranslateButton.getLayoutParams()).topMargin = dpToPx(32);
            mWordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            mTranslationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        }
        // The word's sound is prefetched if it has one and it is not yet on disk; the result
        // arrives later as a SoundEvent.
        if (!TextUtils.isEmpty(word.getLocalSoundFileName()) && !ContentManager.isDownloaded(requireActivity(), word.getLocalSoundFileName(), ContentManager.SOUND_TYPE)) {
            ContentManager.downloadFileAsync(getActivity(), word.getLocalSoundFileName(), word.getSoundUrl(), ContentManager.SOUND_TYPE);
        }
        if (mRepeatType == RepeatType.VERBALLY) {
            mEditText.setVisibility(View.GONE);
            setSpeakingHint();
            animateAlpha(mHint, 500);
        } else {
            String targetWord = word.getTitle();
            // The mask is built from the word, then split into editable ranges. For "ice cream"
            // with no saved words the mask is "___ _____", with ranges [0,3) and [4,9).
            mPatternInfo = analyzePattern(getMaskedText(requireContext(), targetWord).toString(), targetWord);

            // The old watcher and selection listener are detached first so writing the mask into
            // the field is not processed as user input.
            if (mWatcher != null) {
                mEditText.removeTextChangedListener(mWatcher);
            }
            mEditText.setSelectionChangedListener(null);
            mEditText.setText(mPatternInfo.displayText);

            mWatcher = new PatternAwareTextWatcher();
            mEditText.removeTextChangedListener(mWatcher);
            // The new watcher handles both text changes and the delete key.
            mEditText.addTextChangedListener(mWatcher);
            mEditText.setOnKeyListener(mWatcher);

            // The caret starts on the first '_' of the mask. If the mask has none, for example
            // when the whole word is a saved word, the selection is left alone.
            int first = nextSlotFrom(0);
            if (first >= 0) {
                mEditText.setSelection(first);
            }

            // Keeps the caret on a writable position. While nothing has been typed it is pinned to
            // the first range's start; after that it is moved to the nearest valid edit position.
            mEditText.setSelectionChangedListener((selStart, selEnd) -> {
                // Moves the code makes itself would re-enter this listener; the guard stops that
                // loop.
                if (mInternalGuard) {
                    return;
                }
                if (allEditableRangesEmpty() && mPatternInfo != null &&
                        mPatternInfo.editableRanges != null && !mPatternInfo.editableRanges.isEmpty()) {
                    int firstRangeStart = mPatternInfo.editableRanges.get(0).start;
                    if (selStart != firstRangeStart) {
                        mInternalGuard = true;
                        mEditText.setSelection(firstRangeStart);
                        mInternalGuard = false;
                    }
                    return;
                }
                int newpos = ensureCursorOnEditPos(selStart);
                if (newpos != selStart) {
                    mInternalGuard = true;
                    mEditText.setSelection(newpos);
                    mInternalGuard = false;
                }
            });

            // A tap repeats the selection rule, covering cases where the tap leaves the caret
            // where the selection listener did not move it.
            mEditText.setOnClickListener(v -> {
                if (allEditableRangesEmpty() && mPatternInfo != null &&
                        mPatternInfo.editableRanges != null && !mPatternInfo.editableRanges.isEmpty()) {
                    mEditText.setSelection(mPatternInfo.editableRanges.get(0).start);
                    return;
                }
                int newpos = ensureCursorOnEditPos(mEditText.getSelectionStart());
                if (newpos != mEditText.getSelectionStart()) {
                    mEditText.setSelection(newpos);
                }
            });

            // Applies the same caret rule when the field gains focus.
            mEditText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (allEditableRangesEmpty() && mPatternInfo != null &&
                            mPatternInfo.editableRanges != null && !mPatternInfo.editableRanges.isEmpty()) {
                        mEditText.setSelection(mPatternInfo.editableRanges.get(0).start);
                        return;
                    }
                    int newpos = ensureCursorOnEditPos(mEditText.getSelectionStart());
                    if (newpos != mEditText.getSelectionStart()) {
                        mEditText.setSelection(newpos);
                    }
                }
            });

            mEditText.setVisibility(View.VISIBLE);
            setWritingHint();
            animateAlpha(mHint, 500);
        }
        // The check label is reloaded here because a previous check may have changed it to "next".
        Context context = requireContext();
        Resources res = LocalizationUtils.getLanguageResources(context, BritetoApp.getCourseTheme(context).getLanguage());
        String check = res.getString(R.string.repeat_check_button);
        mCheckText.setText(check);

        // Restores the blue unchecked look that onCheckInternal replaces with green.
        mCheckText.setBackgroundResource(R.drawable.briteto_blue_button);

        mCorrectWrongButtonsLinear.setVisibility(View.GONE);
        mTranslateButton.setVisibility(View.GONE);
        mWordText.setVisibility(View.GONE);
        mWroteWrongText.setVisibility(View.GONE);
        // Clearing these two fields is what lets a new word be graded from scratch by
        // onCheckClick.
        mWritingMistakesCount = 0;
        mIsCheckAsNext = false;
    }

    private boolean isSlot(int pos) {
        // A slot is a position that holds '_' in the template; typed letters do not change this,
        // because displayText is never updated.
        return pos >= 0
                && mPatternInfo != null
                && mPatternInfo.displayText != null
                && pos < mPatternInfo.displayText.length()
                && mPatternInfo.displayText.charAt(pos) == '_';
    }

    /**
     * Позиция считается концом слота, если слева от неё '_', а справа '_' нет
     * (или это конец строки).
     */
    private boolean isSlotEnd(int pos) {
        if (mPatternInfo == null || mPatternInfo.displayText == null) return false;
        int len = mPatternInfo.displayText.length();
        // pos may equal the length, because the caret can sit after the last character.
        if (pos <= 0 || pos > len) return false;
        int left = pos - 1;
        boolean leftIsSlot = isSlot(left);
        // In "___ _____" position 3 is a slot end (left is '_', right is a space), and so is 9
        // (end of text); position 2 is not, because index 2 is itself a slot.
        boolean rightIsSlotOrInside = pos < len && isSlot(pos);
        // Если слева '_' и справа тоже '_' — это НЕ граница
        if (leftIsSlot && !rightIsSlotOrInside) return true;
        return false;
    }

    private boolean isValidEditPos(int pos) {
        // Valid caret positions are every slot plus the position right after each run of slots.
        return isSlot(pos) || isSlotEnd(pos);
    }

    private int nextSlotFrom(int start) {
        if (mPatternInfo == null || mPatternInfo.displayText == null) return -1;
        int len = mPatternInfo.displayText.length();
        // Scans forward from start, inclusive, and returns the first template '_' or -1.
        int s = Math.max(0, start);
        for (int i = s; i < len; i++) {
            if (isSlot(i)) return i;
        }
        return -1;
    }

    private int prevSlotFrom(int start) {
        if (mPatternInfo == null || mPatternInfo.displayText == null) return -1;
        // Scans backward from start, inclusive, clamped to the last index.
        int i = Math.min(start, mPatternInfo.displayText.length() - 1);
        for (; i >= 0; i--) {
            if (isSlot(i)) return i;
        }
        return -1;
    }

    private int nextEditPosFrom(int start) {
        if (mPatternInfo == null || mPatternInfo.displayText == null) return -1;
        int len = mPatternInfo.displayText.length();
        // The loop runs up to and including the length so a slot end at the very end of the text
        // can be found.
        for (int i = Math.max(0, start); i <= len; i++) {
            if (isValidEditPos(i)) return i;
        }
        return -1;
    }

    private int prevEditPosFrom(int start) {
        if (mPatternInfo == null || mPatternInfo.displayText == null) return -1;
        // Starts at most at the text length and walks down to 0 inclusive.
        for (int i = Math.min(start, mPatternInfo.displayText.length()); i >= 0; i--) {
            if (isValidEditPos(i)) return i;
        }
        return -1;
    }

    /**
     * Returns pos if valid, else the next valid position, else the previous one, else 0. With mask
     * "___ to", pos 5 has no later valid position (6 is not a slot end), so the previous one, 3,
     * is returned.
     */
    private int ensureCursorOnEditPos(int pos) {
        if (isValidEditPos(pos)) return pos;
        int n = nextEditPosFrom(pos);
        if (n >= 0) return n;
        int p = prevEditPosFrom(pos);
        if (p >= 0) return p;
        // Reached only when the template has no slots at all.
        return 0;
    }

    /**
     * Recomputes each range's currentValue from the field text. It counts only the leading
     * characters before the first '_' in the range, so "ic_" gives "ic" and "i_e" gives just "i".
     */
    private void refreshEditableRangesFrom(String text) {
        if (mPatternInfo == null || mPatternInfo.editableRanges == null) return;
        for (EditableRange r : mPatternInfo.editableRanges) {
            // Clamped so a text shorter than the template cannot index past its end.
            int to = Math.min(r.end, text.length());
            // важно: считать только НЕ подчёркивания
            int cur = 0;

            // Проходим по символам в диапазоне r.start..to, пока не встретим '_' или не дошли до to.
            for (int i = r.start; i < to; i++) {
                char c = text.charAt(i);
                if (c == '_') break;
                cur++;
            }
            if (cur < 0) cur = 0;
            // currentValue is the typed prefix, so isComplete and isEmpty depend only on how far
            // the range has been filled from its start.
            r.currentValue = text.substring(r.start, r.start + cur);
        }
    }

    /**
     * Walks left to the first slot of the run containing pos; in "___ _____" position 6 gives 4.
     * Returns -1 if pos is not a slot.
     */
    private int slotStartFor(int pos) {
        if (!isSlot(pos)) return -1;
        int s = pos;
        while (s - 1 >= 0 && isSlot(s - 1)) s--;
        return s;
    }

    /**
     * Returns the exclusive end of the run containing posInSlot; in "___ _____" position 5 gives
     * 9.
     */
    private int slotEndFor(int posInSlot) {
        if (!isSlot(posInSlot)) return -1;
        int e = posInSlot + 1;
        int len = mPatternInfo.displayText.length();
        while (e <= len - 1 && isSlot(e)) e++;
        return e;
    }

    /**
     * Gives the first slot of the next run after the one holding the position; in "___ _____"
     * position 1 gives 4, and a position in the last run gives -1.
     */
    private int nextSlotStartAfterSlotOf(int posInCurrentSlot) {
        int endExclusive = slotEndFor(posInCurrentSlot);
        return nextSlotFrom(endExclusive);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending selection callback so it cannot run against a destroyed view.
        if (mEditText != null && mSelectionRunnable != null) {
            mEditText.removeCallbacks(mSelectionRunnable);
        }
    }

    /**
     * Places the caret at position unless it is in exceptIndexes. Otherwise it walks in the given
     * direction to the first allowed index, turning back at either end of the text.
     */
    private static void setSelection(final EditText editText, int position,
                                     final List<Integer> exceptIndexes, boolean forward, int stringLength) {
        if (!exceptIndexes.contains(position)) {
            editText.setSelection(position);
            return;
        }
        int direction = forward ? 1 : -1;
        int curPos = position;
        while (true) {
            curPos += direction;
            // Reaching either end restarts the walk from the original position in the other
            // direction.
            if (curPos == stringLength || curPos < 0) {
                direction *= -1;
                forward = !forward;
                curPos = position;
            }
            if (!exceptIndexes.contains(curPos)) {
                break;
            }
        }

        // Forward the caret lands on the allowed index. Backward it lands just after it, unless
        // that would be the text's end. For excluded {2,3} and length 6, position 2 forward
        // selects 4, and backward finds 1 and selects 2.
        if (forward) {
            editText.setSelection(curPos);
        } else {
            int newCurPos = curPos + 1;
            if (newCurPos != stringLength) {
                editText.setSelection(newCurPos);
            } else {
                editText.setSelection(curPos);
            }
        }
    }

    /**
     * Builds the display pattern. Every letter becomes '_', then whole-word matches from the
     * course language's words-to-save array are written back in lower case, and everything from
     * the first '≈' onward is copied unchanged. The result has the same length as the word.
     */
    private static StringBuilder getMaskedText(Context context, String word) {
        // Only letters are masked, so spaces, hyphens and digits stay visible and the mask keeps
        // the word's length.
        String stringToReplaceWithDots = word.replaceAll("[\\p{L}]", "_");
        StringBuilder stringToReplaceWithDotsBuilder = new StringBuilder(stringToReplaceWithDots);
        String lowerCaseText = word.toLowerCase();
        LanguageParams languageParams = LanguageParams.get(BritetoApp.getCourseTheme(context).getLanguage());
        // Each entry of the course language's words-to-save array is matched against the
        // lower-cased word.
        for (String stringToSave : context.getResources().getStringArray(languageParams.getWordsToSaveArrayRes())) {
            // An entry equal to the whole word is skipped, so a word that is itself on the list
            // stays fully masked.
            if (!lowerCaseText.equals(stringToSave)) {
                // Parentheses are removed and '+' is escaped before the entry becomes a regular
                // expression.
                String newStringToSave = stringToSave
                        .replace("(", "")
                        .replace(")", "")
                        .replace("+", "\\+");
                // Word boundaries stop a short entry from matching inside a longer word; with
                // "the" saved, "the theme" becomes "the _____".
                Pattern pattern = Pattern.compile("\\b" + newStringToSave + "\\b");
                Matcher matcher = pattern.matcher(lowerCaseText);
                // Each match overwrites the same span, so the builder keeps the word's length.
                while (matcher.find()) {
                    stringToReplaceWithDotsBuilder.replace(matcher.start(), matcher.end(), matcher.group());
                }
            }
        }
        // Everything from the first '≈' to the end is copied unmasked.
        int index = word.indexOf("\u2248");
        if (index >= 0) {
            stringToReplaceWithDotsBuilder.replace(index, word.length(), word.substring(index));
        }
        return stringToReplaceWithDotsBuilder;
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts using the screen density and truncates; at density 2.0, 64 dp gives 128 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * Plays the word's sound only when nothing is playing, no download is pending, and the word
     * has a sound URL.
     */
    @OnClick({R.id.repeat_verbally_transcription_linear})
    void onTranscriptionClick() {
        if (!mIsPlaying && !mShouldPlaySound && !TextUtils.isEmpty(mWord.getWordTo().getSoundUrl())) {
            GaUtils.repeatTranscriptionClick();
            try {
                // A false result means no playable local file, so the file is downloaded and
                // mShouldPlaySound asks onEvent(SoundEvent) to play it when it arrives.
                if (!playTranscriptionSound()) {
                    mShouldPlaySound = true;
                    ContentManager.downloadFileAsync(getActivity(), mWord.getWordTo().getLocalSoundFileName(), mWord.getWordTo().getSoundUrl(), ContentManager.SOUND_TYPE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({R.id.repeat_verbally_example_text})
    void onExampleClick() {
        if (!mIsPlaying && !mShouldPlaySound && !TextUtils.isEmpty(mWord.getWordTo().getExampleSoundUrl())) {
            GaUtils.repeatExampleTranscriptionClick();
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
    }

    public void onEvent(SoundEvent event) {
        // A detached fragment cannot play or show toasts, so it only drops the pending request.
        if (getActivity() == null) {
            mShouldPlaySound = false;
            return;
        }
        // The event is matched by local file name against the word sound first, then the example
        // sound. It is acted on only if a tap is waiting and nothing is playing.
        if (event.name.equals(mWord.getWordTo().getLocalSoundFileName()) && mShouldPlaySound && !mIsPlaying) {
            if (event.success) {
                playTranscriptionSound();
            } else {
                Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
            }
        } else if (event.name.equals(mWord.getWordTo().getLocalExampleSoundFileName()) && mShouldPlaySound && !mIsPlaying) {
            if (event.success) {
                playExampleSound();
            } else {
                Toast.makeText(getActivity(), R.string.error_while_loading_sound, Toast.LENGTH_SHORT).show();
            }
        }
        // Cleared even when the event was for another file, so a pending request is used up by the
        // first sound event that arrives.
        mShouldPlaySound = false;
    }

    /**
     * The word sound and the example sound differ only in the local file passed to playSound.
     */
    private boolean playTranscriptionSound() {
        return playSound(mWord.getWordTo().getLocalSoundFileName());
    }

    private boolean playExampleSound() {
        return playSound(mWord.getWordTo().getLocalExampleSoundFileName());
    }

    private boolean playSound(String filename) {
        try {
            // ContentManager returns the clip length in milliseconds; a value of 0 or less is
            // treated as not played.
            int duration = ContentManager.playSound(requireActivity(), filename);
            if (duration > 0) {
                mIsPlaying = true;
                // mIsPlaying is cleared after the clip's duration, posted on a view so the reset
                // runs on the main thread.
                mTranscriptionLinear.postDelayed(() -> mIsPlaying = false, duration);
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(getActivity(), R.string.error_while_playing_sound, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @OnClick(R.id.repeat_verbally_check_linear)
    void onCheckClick() {
        // In "next" mode the word is graded by how many wrong checks came before. Zero or one
        // earlier mistake counts as remembered; two or more as repeat.
        if (mIsCheckAsNext) {
            if (mWritingMistakesCount > 1) {
                onRepeatClick();
            } else {
                onRememberClick();
            }
        } else {
            onCheckInternal();
        }
    }

    /**
     * Returns true only when the card moved to its answered state. An empty field or a wrong
     * answer in writing mode returns false, and the Done handler then keeps the keyboard open.
     */
    private boolean onCheckInternal() {
        // Пустое поле не проверяем
        if (mRepeatType == RepeatType.WRITING && TextUtils.isEmpty(mEditText.getText())) {
            return false;
        }

        // Основная проверка слова
        if (mRepeatType == RepeatType.WRITING && !checkWriting()) {
            return false;
        }

        Context context = requireContext();
        Resources res = LocalizationUtils.getLanguageResources(context, BritetoApp.getCourseTheme(context).getLanguage());

        // Shared reveal step; the mode then decides between self-grading buttons (verbal) and a
        // "next" button (writing).
        setVisibilitiesAfterCheck();
        if (mRepeatType == RepeatType.VERBALLY) {
            setRepeatVerballyHint();
            animateAlpha(mHint, 500);

            mCorrectWrongButtonsLinear.setVisibility(View.VISIBLE);
            animateAlpha(mCorrectWrongButtonsLinear, 500);
        } else {
            setRepeatWritingHint();
            animateAlpha(mHint, 500);

            mCheckText.setText(res.getString(R.string.repeat_writing_next));
            mCheckText.setBackgroundResource(R.drawable.briteto_green_button);
            // From now on onCheckClick grades instead of checking again.
            mIsCheckAsNext = true;
        }
        return true;
    }

    private boolean checkWriting() {
        // Both sides are lower-cased and trimmed, so case and outer spaces do not count. Any '_'
        // still left in the field makes the answer differ.
        String corrected = mWord.getWordTo().getTitle().toLowerCase().trim();
        String current = mEditText.getText().toString().toLowerCase().trim();
        boolean isCorrect = corrected.equals(current);
        if (isCorrect) {
            return true;
        }
        // The first mistake shows a generic message; the second and later show the correct word.
        mWritingMistakesCount++;
        if (mWritingMistakesCount == 1) {
            mWroteWrongText.setText(R.string.repeat_wrote_wrong);
            mWroteWrongText.setVisibility(View.VISIBLE);
        } else {
            // Later failures fade the message in again so each new mistake is visible.
            mWroteWrongText.setText(getResources().getString(R.string.repeat_wrong_with_correct_word, corrected));
            animateAlpha(mWroteWrongText, 300);
        }
        return false;
    }

    /**
     * Hides the input and reveals the word, its transcription row and the translate button, then
     * schedules the example and definition.
     */
    private void setVisibilitiesAfterCheck() {
        mEditText.setVisibility(View.GONE);
        mWroteWrongText.setVisibility(View.GONE);
        WordEntity word = mWord.getWordTo();
        mWordText.setText(word.getTitle());
        mWordText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(word.getTranscription())) {
            mTranscriptionText.setVisibility(View.VISIBLE);
        } else {
            mTranscriptionText.setVisibility(View.GONE);
        }
        // The sound icon and row clicks are enabled only when the word has a sound URL.
        if (TextUtils.isEmpty(word.getSoundUrl())) {
            mTranscriptionSoundImage.setVisibility(View.GONE);
            mTranscriptionLinear.setClickable(false);
        } else {
            mTranscriptionSoundImage.setVisibility(View.VISIBLE);
            mTranscriptionLinear.setClickable(true);
        }

        // The row is hidden only if there is neither a transcription nor a sound to offer.
        if (TextUtils.isEmpty(word.getTranscription()) && TextUtils.isEmpty(word.getSoundUrl())) {
            mTranscriptionLinear.setVisibility(View.GONE);
        } else {
            mTranscriptionLinear.setVisibility(View.VISIBLE);
        }
        // showing definition or example
        showExampleAndDefinition(word);

        mTranslateButton.setVisibility(View.VISIBLE);
    }

    private void showExampleAndDefinition(final WordEntity word) {
        // Runs 300 ms later so the fade starts after the reveal.
        mExampleText.postDelayed(() -> {
            // The binding may have been cleared if the view was destroyed within the delay; then
            // there is nothing to update.
            if (mExampleText == null) {
                return;
            }
            // One animation instance, fading from half to full opacity, is shared by the
            // definition and the example.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
            alphaAnimation.setDuration(300);

            // The "example" label is added only when a definition is shown too.
            boolean definitionIsEmpty = TextUtils.isEmpty(word.getDefinition());

            if (!definitionIsEmpty) {
                mDefinitionText.startAnimation(alphaAnimation);
                mDefinitionText.setVisibility(View.VISIBLE);
                mDefinitionText.setText(Html.fromHtml(word.getDefinition()));
            }

            if (!TextUtils.isEmpty(word.getExample())) {
                mExampleText.startAnimation(alphaAnimation);
                mExampleText.setVisibility(View.VISIBLE);

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The upper-case, blue "example" label is added only when a definition is shown,
                // to tell the two apart. It uses the course language's label when available,
                // otherwise the app's.
                if (!definitionIsEmpty) {
                    if (mLangRes != null) {
                        stringBuilder.append(mLangRes.getString(R.string.example_label).toUpperCase());
                    } else {
                        stringBuilder.append(getString(R.string.example_label).toUpperCase());
                    }
                    stringBuilder.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.briteto_blue)),
                            0,
                            stringBuilder.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(" ");
                }
                stringBuilder.append(Html.fromHtml(word.getExample()));
                // With an example sound, a trailing space is appended and replaced by a sound
                // icon.
                if (!TextUtils.isEmpty(word.getExampleSoundUrl())) {
                    stringBuilder.append(" ");
                    stringBuilder.setSpan(
                            new ImageSpan(getActivity(), R.drawable.sound_18_dp),
                            stringBuilder.length() - 1,
                            stringBuilder.length(),
                            0);
                    // The example becomes tappable, so onExampleClick can play the example sound.
                    mExampleText.setClickable(true);
                }
                mExampleText.setText(stringBuilder);
            }
        }, 300);
    }

    @OnClick({R.id.repeat_verbally_translate_button})
    void onTranslateClick() {
        if (mIsTranslationVisible) {
            GaUtils.repeatTranslateClick(false);
            mTranslationText.setVisibility(View.GONE);
        } else {
            GaUtils.repeatTranslateClick(true);
            mTranslationText.setVisibility(View.VISIBLE);
        }
        // The flag flips after the view change so it always describes what is now shown.
        mIsTranslationVisible = !mIsTranslationVisible;
    }

    // === Внутренние модели ===

    private static class EditableRange {
        int start;      // позиция в displayText (включительно)
        int end;        // позиция в displayText (исключительно)
        /**
         * Bounds of the same run in the target word. When the template comes from getMaskedText
         * both strings have the same length, so these equal start and end.
         */
        int targetStart;
        int targetEnd;
        /**
         * The typed prefix of the range, kept up to date by refreshEditableRangesFrom.
         */
        String currentValue;

        EditableRange(int displayStart, int displayEnd, int targetStart, int targetEnd) {
            this.start = displayStart;
            this.end = displayEnd;
            this.targetStart = targetStart;
            this.targetEnd = targetEnd;
            this.currentValue = "";
        }

        /**
         * Complete when the typed prefix is as long as the target span; for the range of "ice"
         * that means three characters.
         */
        boolean isComplete() {
            return currentValue.length() == (targetEnd - targetStart);
        }

        boolean isEmpty() {
            return currentValue.isEmpty();
        }

        String getExpectedText() {
            // Ожидаемый фрагмент не вычисляется — всегда пусто.
            return "";
        }
    }

    private static class ProcessResult {
        String correctedText;
        List<EditableRange> updatedRanges;
    }

    /**
     * Pairs the fixed mask with the word it was built from and the runs of '_' found in the mask.
     */
    private static class PatternInfo {
        String displayText;
        String targetWord;
        List<EditableRange> editableRanges;

        PatternInfo(String displayText, String targetWord) {
            this.displayText = displayText;
            this.targetWord = targetWord;
            this.editableRanges = new ArrayList<>();
        }
    }

    // === Основные методы ===

    private PatternInfo analyzePattern(String displayText, String targetWord) {
        // Walks mask and target side by side. Each run of '_' becomes one EditableRange covering
        // the same number of target characters. Each visible mask character moves the target
        // forward to its next case-insensitive match.
        PatternInfo info = new PatternInfo(displayText, targetWord);
        int displayPos = 0;
        int targetPos = 0;

        // Stops when either string runs out, so a target shorter than the mask leaves any later
        // runs without ranges.
        while (displayPos < displayText.length() && targetPos < targetWord.length()) {
            char d = displayText.charAt(displayPos);
            if (d == '_') {
                int start = displayPos;
                int dash = 0;
                while (displayPos < displayText.length() && displayText.charAt(displayPos) == '_') {
                    dash++;
                    displayPos++;
                }
                // For "___ _____" and "ice cream", the first run gives display [0,3) and target
                // [0,3); after the space is matched, the second run gives [4,9) and [4,9).
                EditableRange range = new EditableRange(start, start + dash, targetPos, targetPos + dash);
                info.editableRanges.add(range);
                targetPos += dash; // продвигаем цель на число подчёркиваний
            } else {
                // Не редактируемо — согласуем цель по символу регистронезависимо
                while (targetPos < targetWord.length() &&
                        Character.toLowerCase(targetWord.charAt(targetPos)) != Character.toLowerCase(d)) {
                    targetPos++;
                }
                // Skips past the matched character. The match ignores case because saved words are
                // written back in lower case while the target keeps its original case.
                if (targetPos < targetWord.length()) targetPos++;
                displayPos++;
            }
        }
        return info;
    }

    /**
     * Chooses where a caret requested at wanted should land. The end of the text is allowed once
     * every range is complete. Inside a range the caret is capped at the end of its typed prefix.
     * Otherwise it goes to the typed end of the nearest incomplete range.
     */
    private int findAppropriateCursorForSelection(int wanted) {
        if (mPatternInfo == null || mPatternInfo.editableRanges.isEmpty()) return wanted;
        int textLen = mEditText.getText().toString().length();
        if (wanted == textLen) {
            boolean allComplete = true;
            for (EditableRange r : mPatternInfo.editableRanges) {
                if (!r.isComplete()) {
                    allComplete = false;
                    break;
                }
            }
            if (allComplete) {
                return wanted;
            }
        }
        for (EditableRange r : mPatternInfo.editableRanges) {
            if (wanted >= r.start && wanted <= r.end) {
                // With range [0,3) holding "i", wanted 3 is past the typed prefix, so 1 is
                // returned.
                if (wanted <= r.start + r.currentValue.length()) return wanted;
                return r.start + r.currentValue.length();
            }
        }
        int minimalDistance = Integer.MAX_VALUE;
        EditableRange best = null;
        // Distance is measured to the position just after each incomplete range's typed prefix; on
        // a tie the earlier range wins because only a strictly smaller distance replaces it.
        for (EditableRange r : mPatternInfo.editableRanges) {
            if (!r.isComplete()) {
                int end = r.start + r.currentValue.length();
                int d = Math.abs(wanted - end);
                if (d < minimalDistance) {
                    minimalDistance = d;
                    best = r;
                }
            }
        }
        if (best != null) return best.start + best.currentValue.length();
        // Reached when all ranges are complete and wanted is outside every range.
        return mPatternInfo.editableRanges.get(0).start;
    }

    private boolean allEditableRangesEmpty() {
        // No template or no ranges counts as empty.
        if (mPatternInfo == null || mPatternInfo.editableRanges == null) return true;
        for (EditableRange r : mPatternInfo.editableRanges) {
            if (r != null && !r.isEmpty()) return false;
        }
        return true;
    }

    /**
     * Turns every change to the field into writing characters into template slots, so the text
     * keeps the template's length. The key listener turns backspace into clearing the slot left of
     * the caret.
     */
    private final class PatternAwareTextWatcher implements TextWatcher, View.OnKeyListener {

        /**
         * Set while the watcher itself changes the field, so its own changes are not processed
         * again.
         */
        private boolean mIgnore;
        /**
         * Snapshot taken before each change; processEdit rebuilds the new text from it, not from
         * the changed text.
         */
        private String mBefore;
        private int mStart;
        private int mBeforeCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mIgnore) return;
            mBefore = s.toString();
            mStart = start;
            mBeforeCount = count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mIgnore) return;

            // The newly inserted characters; empty for a pure deletion.
            String typed = count > 0 ? s.subSequence(start, start + count).toString() : "";
            EditResult result = processEdit(mBefore, mStart, mBeforeCount, typed);

            // Replaces the field only when the rebuilt text differs from what the edit produced.
            if (!TextUtils.equals(s, result.text)) {
                // setText below fires this watcher again; the flag makes those nested calls return
                // at once.
                mIgnore = true;
                mEditText.setText(result.text);
                // The ranges are refreshed from the rebuilt text, since that is what the field now
                // holds.
                refreshEditableRangesFrom(result.text);

                // Uses the caret processEdit chose, falling back to just after the inserted text,
                // then snapped to a valid edit position.
                int newCursor = result.caret >= 0 ? result.caret : mStart + typed.length();
                newCursor = ensureCursorOnEditPos(newCursor);
                mInternalGuard = true;
                mEditText.setSelection(newCursor);
                mInternalGuard = false;

                mIgnore = false;
            } else {
                // Подровнять курсор на допустимую позицию
                int sel = mEditText.getSelectionStart();
                // Even when the text is unchanged, the caret is moved if it landed outside the
                // writable positions.
                int adjusted = ensureCursorOnEditPos(sel);
                if (adjusted != sel) {
                    mIgnore = true;
                    mEditText.setSelection(adjusted);
                    mIgnore = false;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // не используем
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled, so one press clears one slot.
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete is fully handled here, so the default deletion does not run for key
                // events that reach this listener.
                return handleBackspace();
            }
            return false;
        }

        private boolean handleBackspace() {
            Editable editable = mEditText.getText();
            // Only the selection start is used, so a selected range is treated like a caret at its
            // start.
            int cursor = mEditText.getSelectionStart();

            // не даём уезжать дальше 0
            if (cursor <= 0) return true;

            // Finds the nearest slot left of the caret. With "ice c____" and the caret at 4, index
            // 3 is a space, so slot 2 is cleared and the caret moves to 2, skipping the separator.
            int slotIndexToReset = prevSlotFrom(cursor - 1);
            if (slotIndexToReset < 0) {
                return true; // нет слота слева — просто поглощаем backspace
            }
            // The slot is reset to '_' rather than removed, so the text keeps the template's
            // length; mIgnore stops the watcher from rebuilding this change.
            mIgnore = true;
            editable.replace(slotIndexToReset, slotIndexToReset + 1, "_");
            mEditText.setSelection(slotIndexToReset);
            refreshEditableRangesFrom(editable.toString());
            mIgnore = false;
            // Returned true even when nothing was cleared, so backspace never deletes visible
            // characters.
            return true;
        }

        /**
         * Rebuilds the text from the pre-edit snapshot, so the result always has the snapshot's
         * length. Replaced slot positions are reset to '_', non-slot characters are kept, and each
         * typed character overwrites the next slot from start.
         */
        private EditResult processEdit(String before, int start, int beforeCount, String typed) {
            String safeBefore = before == null ? "" : before;
            // A null snapshot becomes empty, so no slot can be written and the result is empty.
            char[] chars = safeBefore.toCharArray();

            // 1) сброс диапазона [start, start+beforeCount)
            int clearEnd = Math.min(start + beforeCount, chars.length);
            // Only slot positions are reset, so deleting across a space or a saved word leaves
            // those characters in place.
            for (int i = start; i < clearEnd; i++) {
                if (isSlot(i)) {
                    chars[i] = '_';
                }
            }

            int placedCount = 0;
            int caret = -1;

            // Typing right after the end of a run needs special handling for the first character
            // so the caret does not jump ahead.
            boolean startedAtSlotEnd = isSlotEnd(start);
            int searchPos = start; // будет уточняться
            for (int i = 0; i < typed.length(); i++) {
                // ищем активный слот "с/после" курсора/правого края
                int slot = nextSlotFrom(searchPos);
                // Characters left when there are no more slots are dropped; in "___ _____", typing
                // at 9 changes nothing.
                if (slot < 0) break;

                // The character overwrites the slot in the snapshot, replacing what was there
                // before.
                chars[slot] = typed.charAt(i);
                placedCount++;

                // Логика "после записи символа"
                int afterIdx = slot + 1; // правый край

                // Decides whether the caret stays in this run or jumps to the next one.
                boolean rightIsSlotOrInside = isSlot(afterIdx);

                // Если ввод начался на конце слота и это первый символ —
                // каретка остаётся в пределах текущего слова.
                if (startedAtSlotEnd && i == 0) {
                    // From a slot end the search still finds the next run. In "___ _____" typing
                    // at 3 writes index 4 and puts the caret at 5.
                    if (isSlot(afterIdx)) {
                        // ещё в том же слове — ставим каретку сразу после записанного символа
                        caret = afterIdx;
                        searchPos = afterIdx; // следующий слот ищем с этой позиции
                    } else {
                        // уже вышли за пределы текущего слова — переносим на его конец
                        caret = slotEndFor(slot);
                        // следующий символ будет искать ровно следующий слот
                        searchPos = slotEndFor(slot);
                    }
                } else {
                    // After the last slot of a run the caret jumps to the next run's start, so
                    // typing index 2 of "___ _____" leaves it at 4. After the final run it stays
                    // at that run's end.
                    if (!rightIsSlotOrInside) {
                        // мы стоим в конце/вне слова — сразу перескакиваем на начало следующего слова
                        caret = nextSlotStartAfterSlotOf(slot);
                        if (caret < 0) {
                            caret = slotEndFor(slot);
                        }
                        searchPos = caret; // следующий символ пишем в следующий слот
                    } else {
                        // продолжаем в том же слове: каретка уже через +1 после записанной буквы
                        caret = afterIdx;
                        searchPos = afterIdx; // следующий слот ищем с этой позиции
                    }
                }
            }

            // When nothing was written, such as a deletion or typing past the last slot, the caret
            // is snapped from the edit start.
            if (placedCount == 0) {
                caret = ensureCursorOnEditPos(start);
            }

            // The text keeps the snapshot's length, so the field never grows or shrinks.
            return new EditResult(new String(chars), caret);
        }

        /**
         * The rebuilt text plus the chosen caret, or -1 when processEdit left the choice to the
         * watcher.
         */
        private final class EditResult {
            final String text;
            final int caret;

            EditResult(String text, int caret) {
                this.text = text;
                this.caret = caret;
            }
        }
    }
}
