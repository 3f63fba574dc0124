/*
 * Wraps a DifficultyLevel so it can travel in a Parcel, writing its fields in one fixed order and
 * reading them back in the same order. Its nested Course is not flattened here but passed to
 * Course$$Parcelable.write and read with the same IdentityCollection, so both objects share one
 * key space in the parcel. The nullable order id is preceded by a marker int. Each top-level
 * writeToParcel or createFromParcel starts from a fresh identity map.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("ALL")
public class DifficultyLevel$$Parcelable
        implements Parcelable, ParcelWrapper<DifficultyLevel> {

    private DifficultyLevel difficultyLevel$$0;

    /**
     * Each rebuilt wrapper reads with a new identity map; newArray only allocates the typed array
     * Android asks for.
     */
    public static final Parcelable.Creator<DifficultyLevel$$Parcelable> CREATOR = new Parcelable.Creator<DifficultyLevel$$Parcelable>() {

        @Override
        public DifficultyLevel$$Parcelable createFromParcel(Parcel parcel) {
            return new DifficultyLevel$$Parcelable(DifficultyLevel$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public DifficultyLevel$$Parcelable[] newArray(int size) {
            return new DifficultyLevel$$Parcelable[size];
        }

    };

    public DifficultyLevel$$Parcelable(DifficultyLevel difficultyLevel$$2) {
        difficultyLevel$$0 = difficultyLevel$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(difficultyLevel$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity int first, a bare back-reference if the map already holds this instance,
     * otherwise a fresh key followed by all fields.
     */
    public static void write(DifficultyLevel difficultyLevel$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(difficultyLevel$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(difficultyLevel$$1));
            parcel.writeString(difficultyLevel$$1.mPrice);
            parcel.writeString(difficultyLevel$$1.mSku);
            parcel.writeString(difficultyLevel$$1.mPublicShortTitle);
            // The Course is written inline at this exact position, starting with its own identity
            // int, and passing identityMap lets both objects share one numbering.
            Course$$Parcelable.write(difficultyLevel$$1.mCourse, parcel, flags, identityMap);
            parcel.writeString(difficultyLevel$$1.mRussianDescription);
            parcel.writeString(difficultyLevel$$1.mId);
            // writeInt cannot take a null Integer, so a marker precedes it: null becomes the
            // single int -1, while 7 becomes 1 followed by 7.
            if (difficultyLevel$$1.mOrderId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(difficultyLevel$$1.mOrderId);
            }
            parcel.writeString(difficultyLevel$$1.mTitle);
            parcel.writeInt(difficultyLevel$$1.mIsKnownToBePurchased ? 1 : 0);
            parcel.writeString(difficultyLevel$$1.mNativeDescription);
            parcel.writeString(difficultyLevel$$1.mPublicLongTitle);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DifficultyLevel getParcel() {
        return difficultyLevel$$0;
    }

    /**
     * Reads back what write emitted: a known key returns the existing object, a reserved one means
     * an instance still being built and aborts, and a new key starts a fresh DifficultyLevel.
     */
    public static DifficultyLevel read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DifficultyLevel) identityMap.get(identity);
        } else {
            DifficultyLevel difficultyLevel$$0 = new DifficultyLevel();
            // Registering the empty object before its fields, including the nested Course, lets
            // reads sharing identityMap find it.
            int identity$$0 = identityMap.reserve();
            identityMap.put(identity$$0, difficultyLevel$$0);
            difficultyLevel$$0.mPrice = parcel.readString();
            difficultyLevel$$0.mSku = parcel.readString();
            difficultyLevel$$0.mPublicShortTitle = parcel.readString();
            // Must stay between mPublicShortTitle and mRussianDescription to match write, since
            // the Course's own ints and strings fill the parcel slots in between.
            difficultyLevel$$0.mCourse = Course$$Parcelable.read(parcel, identityMap);
            difficultyLevel$$0.mRussianDescription = parcel.readString();
            difficultyLevel$$0.mId = parcel.readString();
            // The marker is read first; a negative one yields null without consuming a value,
            // otherwise the next int is the order id, so [-1] gives null and [1, 7] gives 7.
            difficultyLevel$$0.mOrderId = parcel.readInt() < 0 ? null : parcel.readInt();
            difficultyLevel$$0.mTitle = parcel.readString();
            difficultyLevel$$0.mIsKnownToBePurchased = parcel.readInt() == 1;
            difficultyLevel$$0.mNativeDescription = parcel.readString();
            difficultyLevel$$0.mPublicLongTitle = parcel.readString();
            // Stores the finished object under the key read from the parcel so later
            // back-references in the same parcel resolve to it.
            identityMap.put(identity, difficultyLevel$$0);
            return difficultyLevel$$0;
        }
    }

}
