/*
 * Turns a Word, and the objects it points to, into a Parcel and rebuilds them. One
 * IdentityCollection is shared with the nested WordEntity$$Parcelable and Theme$$Parcelable calls.
 * So an object reached twice in one stream is written once and read back as a single instance. The
 * field order in read mirrors write exactly.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Word$$Parcelable
    implements Parcelable, ParcelWrapper<ru.briteto.android.alibrasdk.pojo.model.Word>
{

    /**
     * Each top-level unparcel starts with an empty map, so keys from another parcel never resolve
     * here.
     */
    public static final Parcelable.Creator<Word$$Parcelable> CREATOR
            = new Parcelable.Creator<Word$$Parcelable>() {

        @Override
        public Word$$Parcelable createFromParcel(Parcel parcel) {
            return new Word$$Parcelable(Word$$Parcelable
                    .read(parcel, new IdentityCollection()));
        }

        @Override
        public Word$$Parcelable[] newArray(int size) {
            return new Word$$Parcelable[size];
        }

    };


    private Word wrappedWord;


    public Word$$Parcelable(Word word) {
        wrappedWord = word;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedWord, parcel, flags, new IdentityCollection());
    }

    public static void write(Word word, Parcel parcel,
                             int flags, IdentityCollection identityMap) {
        // -1 means this word has not been written yet in this stream; any other value means only
        // the key is sent.
        int key = identityMap.getKey(word);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            parcel.writeInt(identityMap.put(word));
            parcel.writeString(word.mImageUrl);
            // Booleans go out as 1 or 0 and come back true only for 1.
            parcel.writeInt(word.mIsRepeatedInCurrent ? 1 : 0);
            parcel.writeString(word.mBackId);
            parcel.writeInt(word.mIsLearned ? 1 : 0);

            // The nested objects follow the flat fields, so the reader must take them in the same
            // order: from, to, then theme. If both sides are the same WordEntity instance, the
            // second write sends only its key.
            WordEntity$$Parcelable
                    .write(word.mWordFrom, parcel, flags, identityMap);
            WordEntity$$Parcelable
                    .write(word.mWordTo, parcel, flags, identityMap);
            // Theme$$Parcelable.write in turn writes the theme's category, so a word parcel
            // carries that whole chain.
            Theme$$Parcelable
                    .write(word.mTheme, parcel, flags, identityMap);
        }
    }

    public Word getParcel() {
        return wrappedWord;
    }

    public static Word read(Parcel parcel,
                            IdentityCollection identityMap) {
        int key = parcel.readInt();
        // A reserved key points at an object still being built. Returning it would hand out a
        // half-filled instance, so the read fails instead.
        if (identityMap.containsKey(key)) {
            if (identityMap.isReserved(key)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization " +
                                "cannot continue.  This error is most likely due to using " +
                                "@ParcelConstructor or @ParcelFactory.");
            }
            return (Word) identityMap.get(key);
        } else {
            // The word is registered under a reserved id before the nested reads, and again under
            // the stream key once every field is set.
            int reservedId = identityMap.reserve();
            Word word = new Word();
            identityMap.put(reservedId, word);
            word.mImageUrl = parcel.readString();
            word.mIsRepeatedInCurrent = parcel.readInt() == 1;
            word.mBackId = parcel.readString();
            word.mIsLearned = parcel.readInt() == 1;
            word.mWordFrom = WordEntity$$Parcelable.read(parcel, identityMap);
            word.mWordTo = WordEntity$$Parcelable.read(parcel, identityMap);
            word.mTheme = Theme$$Parcelable.read(parcel, identityMap);
            identityMap.put(key, word);
            return word;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
