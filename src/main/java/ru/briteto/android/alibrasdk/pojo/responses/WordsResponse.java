/*
 * Holder for an array of words, filled by its deserializer from a JSON array. It has no @Parcel
 * and no JSON names of its own.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import ru.briteto.android.alibrasdk.base.BaseResult;
import ru.briteto.android.alibrasdk.pojo.model.Word;

public class WordsResponse extends BaseResult {
    private Word[] mWords;

    public WordsResponse() {
    }

    public WordsResponse(Word[] words) {
        this.mWords = words;
    }

    public Word[] getWords() {
        return mWords;
    }

    public void setWords(Word[] words) {
        this.mWords = words;
    }
}
