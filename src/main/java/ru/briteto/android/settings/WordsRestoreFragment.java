/*
 * Shows the user's deleted words in a list, lets them pick words by tapping rows, and sends a
 * restore request for the picked words. Requests go out through BritetoServices, and the answers
 * come back as EventBus events. A WordsResponse fills the list, and a BooleanResponse reports the
 * restore. Events are handled only between onResume and onPause, while the fragment is registered.
 * mSelectedWords is shared by the row click handlers, which toggle it, and by onRestoreWords,
 * which turns it into requests.
 */
package ru.briteto.android.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashSet;

import ru.briteto.android.R;
import ru.briteto.android.adapters.MonkeyAdapter;
import ru.briteto.android.adapters.MonkeyArrayAdapter;
import ru.briteto.android.alibrasdk.base.BritetoData;
import ru.briteto.android.alibrasdk.base.BritetoServices;
import ru.briteto.android.alibrasdk.pojo.model.Word;
import ru.briteto.android.alibrasdk.pojo.requests.WordWithTimeRequest;
import ru.briteto.android.alibrasdk.pojo.responses.BooleanResponse;
import ru.briteto.android.alibrasdk.pojo.responses.WordsResponse;
import ru.briteto.android.base.BritetoFragment;

public class WordsRestoreFragment extends BritetoFragment {

    @BindView(R.id.words_restore_list_view)
    ListView mListView;
    @BindView(R.id.words_restore_restore_text)
    TextView mRestoreTextView;

    /**
     * An empty array means "not loaded": loadWords sends a request only while it is empty, so
     * resuming after a load does not fetch again.
     */
    Word[] mWords = new Word[0];

    WordsAdapter mWordsAdapter;

    private MaterialDialog mProgressDialog;

    /**
     * A set, so a word is queued at most once; membership depends on Word's equals and hashCode.
     */
    HashSet<Word> mSelectedWords = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_words_restore, container, false);

        ButterKnife.bind(this, view);

        mWordsAdapter = new WordsAdapter(mWords);
        mListView.setAdapter(mWordsAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering before loadWords means the list response has a subscriber.
        EventBus.getDefault().register(this);

        loadWords();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);

        // Closes a restore dialog still showing when the fragment leaves the foreground.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * On success, emptying mWords lets loadWords pass its guard and fetch the list again, so
     * restored words disappear from it.
     */
    public void onEvent(BooleanResponse response) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        Boolean error = onLoadedDataErrorTest(response);

        if (!error) {
            Toast.makeText(getActivity(), R.string.words_successfully_restored, Toast.LENGTH_LONG).show();

            mWords = new Word[0];

            loadWords();
        }
    }

    @OnClick(R.id.words_restore_restore_text)
    public void onRestoreWords() {
        if (mSelectedWords == null || mSelectedWords.size() == 0) {
            return;
        }

        // One request per selected word, each stamped with the current time; i fills the array in
        // the set's iteration order.
        WordWithTimeRequest[] requests = new WordWithTimeRequest[mSelectedWords.size()];

        int i = 0;
        for (Word word : mSelectedWords) {
            requests[i] = new WordWithTimeRequest(word.getBackId(), new Date());

            ++i;
        }

        BritetoServices.learning().restoreWords(requests);

        // Indeterminate progress, dismissed by onEvent(BooleanResponse) or onPause.
        mProgressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.restoring_words)
                .progress(true, 0)
                .widgetColor(getResources().getColor(R.color.briteto_green))
                .show();
    }

    private void loadWords() {
        if (mWords != null && mWords.length != 0) return;

        // The loading layout stays until onEvent(WordsResponse) restores the list view, which it
        // does even on error.
        replaceViewWithLoadingLayout(mListView);

        BritetoServices.learning().loadDeletedWords(BritetoData.getAppType(getContext()));
    }

    public void onEvent(WordsResponse response) {
        restoreViewAfterLoading(mListView);

        // The selection is cleared before the error check because the previous words may no longer
        // be in the new list.
        mSelectedWords.clear();

        Boolean error = onLoadedDataErrorTest(response);

        if (!error) {
            Word[] words = response.getWords();
            // A null word array keeps the previous array and adapter contents.
            if (words == null) return;

            mWords = words;

            mWordsAdapter.setObjects(mWords);
            mWordsAdapter.notifyDataSetChanged();
        }
    }

    class WordsAdapter extends MonkeyArrayAdapter<WordsAdapter.ViewHolder, Word> {

        protected WordsAdapter(Word[] array) {
            super(array);
        }

        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        /**
         * The checkbox state is taken from mSelectedWords on every bind, so it follows the word
         * and not the earlier state of the views.
         */
        @Override
        protected void onBindViewHolder(ViewHolder holder, int position) {
            final Word item = getItem(position);

            holder.mFromTextView.setText(item.getWordFrom().getTitle());
            holder.mToTextView.setText(item.getWordTo().getTitle());

            if (mSelectedWords.contains(item)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            holder.mLinearLayout.setOnClickListener(v -> {
                if (!mSelectedWords.contains(item)) {
                    mSelectedWords.add(item);
                    holder.mCheckBox.setChecked(true);
                } else {
                    mSelectedWords.remove(item);
                    holder.mCheckBox.setChecked(false);
                }

                // The restore button is enabled only while at least one word is selected.
                if (mSelectedWords.size() > 0) {
                    mRestoreTextView.setEnabled(true);
                } else {
                    mRestoreTextView.setEnabled(false);
                }
            });
        }

        class ViewHolder extends MonkeyAdapter.ViewHolder {
            @BindView(R.id.deleted_words_item_linear)
            LinearLayout mLinearLayout;
            @BindView(R.id.deleted_words_checkbox)
            CheckBox mCheckBox;
            @BindView(R.id.deleted_words_item_from_text)
            TextView mFromTextView;
            @BindView(R.id.deleted_words_item_to_text)
            TextView mToTextView;

            public ViewHolder(ViewGroup parent) {
                final View view = getActivity().getLayoutInflater().inflate(R.layout.deleted_words_item,
                        parent, false);

                ButterKnife.bind(this, view);

                // Taps reach the row's listener instead of toggling the box directly, which keeps
                // the box and mSelectedWords in step.
                mCheckBox.setClickable(false);

                setView(view);
            }
        }
    }
}
