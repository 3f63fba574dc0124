/*
 * Turns a WordEntity's flat fields into a Parcel and reads them back in the same order. It writes
 * a key and then the fields, as the other wrappers do. Its static write and read let
 * Word$$Parcelable embed entities in its own stream with a shared IdentityCollection. The entity
 * holds no nested objects, so a first write is just its key plus six strings and one int.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WordEntity$$Parcelable
    implements Parcelable, ParcelWrapper<ru.briteto.android.alibrasdk.pojo.model.WordEntity>
{

    /**
     * A top-level unparcel starts with a fresh identity map.
     */
    public static final Parcelable.Creator<WordEntity$$Parcelable> CREATOR
            = new Parcelable.Creator<WordEntity$$Parcelable>() {

        @Override
        public WordEntity$$Parcelable createFromParcel(Parcel parcel) {
            return new WordEntity$$Parcelable(WordEntity$$Parcelable
                    .read(parcel, new IdentityCollection()));
        }

        @Override
        public WordEntity$$Parcelable[] newArray(int size) {
            return new WordEntity$$Parcelable[size];
        }

    };


    private WordEntity wrappedEntity;


    /**
     * getParcel returns this same reference.
     */
    public WordEntity$$Parcelable(WordEntity entity) {
        wrappedEntity = entity;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedEntity, parcel, flags, new IdentityCollection());
    }

    public static void write(WordEntity entity, Parcel parcel,
                             int flags, IdentityCollection identityMap) {
        // A known instance yields its key; -1 means it has not been written yet in this stream.
        int key = identityMap.getKey(entity);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // After the key come example, transcription, sound URL, id, title, definition and
            // example sound URL. read takes them back in exactly this order. Swapping two string
            // writes would quietly swap the values on the other side.
            parcel.writeInt(identityMap.put(entity));
            parcel.writeString(entity.mExample);
            parcel.writeString(entity.mTranscription);
            parcel.writeString(entity.mSoundUrl);
            parcel.writeInt(entity.mId);
            parcel.writeString(entity.mTitle);
            parcel.writeString(entity.mDefinition);
            parcel.writeString(entity.mExampleSoundUrl);
        }
    }

    public WordEntity getParcel() {
        return wrappedEntity;
    }

    public static WordEntity read(Parcel parcel,
                                  IdentityCollection identityMap) {
        int key = parcel.readInt();
        // A reserved key points at an entity still being built, so the read stops rather than
        // return it.
        if (identityMap.containsKey(key)) {
            if (identityMap.isReserved(key)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                                "  This error is most likely due to using " +
                                "@ParcelConstructor or @ParcelFactory."
                );
            }
            return (WordEntity) identityMap.get(key);
        } else {
            // As in the other wrappers, the entity is registered before its fields are read and
            // again under the stream key afterwards.
            int reservedId = identityMap.reserve();
            WordEntity entity = new WordEntity();
            identityMap.put(reservedId, entity);
            entity.mExample = parcel.readString();
            entity.mTranscription = parcel.readString();
            entity.mSoundUrl = parcel.readString();
            entity.mId = parcel.readInt();
            entity.mTitle = parcel.readString();
            entity.mDefinition = parcel.readString();
            entity.mExampleSoundUrl = parcel.readString();
            identityMap.put(key, entity);
            return entity;
        }
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

}
