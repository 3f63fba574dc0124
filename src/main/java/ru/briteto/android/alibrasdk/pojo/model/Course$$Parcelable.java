/*
 * Wraps a Course so Android can pass it through a Parcel, writing its thirteen fields by hand in
 * one fixed order and reading them back in that order. writeToParcel and the CREATOR each start a
 * fresh IdentityCollection and hand it to the static write and read. DifficultyLevel$$Parcelable
 * also calls write and read, passing its own shared map, so an instance already seen in that map
 * is emitted only once and later referred to by its integer key. The read order must match the
 * write order field for field, or every value after the first mismatch lands in the wrong field.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("ALL")
public class Course$$Parcelable
        implements Parcelable, ParcelWrapper<Course> {

    /**
     * The wrapped instance, stored by the constructor without copying and returned as-is by
     * getParcel.
     */
    private Course course$$0;

    /**
     * Android looks up this public static field by name to rebuild the wrapper; each
     * createFromParcel builds a new identity map, so keys never carry over between separate
     * parcels.
     */
    public static final Parcelable.Creator<Course$$Parcelable> CREATOR = new Parcelable.Creator<Course$$Parcelable>() {

        @Override
        public Course$$Parcelable createFromParcel(Parcel parcel) {
            return new Course$$Parcelable(Course$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Course$$Parcelable[] newArray(int size) {
            return new Course$$Parcelable[size];
        }

    };

    public Course$$Parcelable(Course course$$2) {
        course$$0 = course$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(course$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Emits an identity int first: if this map has already seen the instance, that key alone is
     * written as a back-reference, otherwise a new key is assigned, written, and followed by the
     * fields, with booleans stored as 1 or 0.
     */
    public static void write(Course course$$1, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(course$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(course$$1));
            parcel.writeString(course$$1.mImageUrl);
            parcel.writeInt(course$$1.mInStudying ? 1 : 0);
            parcel.writeString(course$$1.mAppType);
            parcel.writeString(course$$1.mId);
            parcel.writeString(course$$1.mSubtitle);
            parcel.writeString(course$$1.mDifficultyLevelDescription);
            parcel.writeInt(course$$1.mWordsCount);
            parcel.writeString(course$$1.mDescription);
            parcel.writeString(course$$1.mDifficultyLevelNativeDescription);
            parcel.writeString(course$$1.mLanguage);
            parcel.writeString(course$$1.mDifficultyLevelImage);
            parcel.writeString(course$$1.mTitle);
            parcel.writeString(course$$1.mDifficultyLevelRussianDescription);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Course getParcel() {
        return course$$0;
    }

    /**
     * Mirrors write: the leading int is either a key already in the map, which returns the
     * existing instance, or a new one, after which the fields are read in exactly the order write
     * emitted them.
     */
    public static Course read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is only reserved belongs to an instance still being built, so returning
            // it would hand out a half-read object; reading stops with an exception instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Course) identityMap.get(identity);
        } else {
            Course course$$0 = new Course();
            // The empty Course is registered under a reserved key before any field is read, so
            // nested reads that share identityMap can see it.
            int identity$$0 = identityMap.reserve();
            identityMap.put(identity$$0, course$$0);
            course$$0.mImageUrl = parcel.readString();
            // Any stored value other than 1 reads as false.
            course$$0.mInStudying = parcel.readInt() == 1;
            course$$0.mAppType = parcel.readString();
            course$$0.mId = parcel.readString();
            course$$0.mSubtitle = parcel.readString();
            course$$0.mDifficultyLevelDescription = parcel.readString();
            course$$0.mWordsCount = parcel.readInt();
            course$$0.mDescription = parcel.readString();
            course$$0.mDifficultyLevelNativeDescription = parcel.readString();
            course$$0.mLanguage = parcel.readString();
            course$$0.mDifficultyLevelImage = parcel.readString();
            course$$0.mTitle = parcel.readString();
            course$$0.mDifficultyLevelRussianDescription = parcel.readString();
            // Stores the finished object under the key read from the parcel, which later
            // back-references in the same parcel resolve against.
            identityMap.put(identity, course$$0);
            return course$$0;
        }
    }

}
