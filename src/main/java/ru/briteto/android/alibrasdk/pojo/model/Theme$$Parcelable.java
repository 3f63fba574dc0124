/*
 * Turns a Theme into an Android Parcel and rebuilds it from one, under Parceler's ParcelWrapper
 * contract. writeToParcel and CREATOR each start a fresh IdentityCollection. The static write and
 * read instead take a map passed in, so Word$$Parcelable can embed a Theme in its own stream and
 * this class can embed a Category. Each instance is written in full once, and any later reference
 * to it in the same stream is written as its integer key only. read must take the fields in
 * exactly the order write puts them, so adding or moving a field means changing both methods
 * together.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Theme$$Parcelable
    implements Parcelable, ParcelWrapper<ru.briteto.android.alibrasdk.pojo.model.Theme>
{

    /**
     * Android calls this to rebuild the wrapper on the receiving side. The read starts with an
     * empty identity map because a top-level parcel holds no objects from before.
     */
    public static final Parcelable.Creator<Theme$$Parcelable> CREATOR
            = new Parcelable.Creator<Theme$$Parcelable>() {

        @Override
        public Theme$$Parcelable createFromParcel(Parcel parcel) {
            return new Theme$$Parcelable(Theme$$Parcelable
                    .read(parcel, new IdentityCollection()));
        }

        @Override
        public Theme$$Parcelable[] newArray(int size) {
            return new Theme$$Parcelable[size];
        }

    };


    /**
     * getParcel hands back this same reference.
     */
    private Theme wrappedTheme;


    public Theme$$Parcelable(Theme theme) {
        wrappedTheme = theme;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(wrappedTheme, parcel, flags, new IdentityCollection());
    }

    public static void write(Theme theme, Parcel parcel,
                             int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this stream. Any other value means it
        // was already written, so only its key goes out and the reader resolves that key to the
        // same object.
        int key = identityMap.getKey(theme);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // put registers the theme and returns its new key. The key is written ahead of the
            // fields so read can tell a back-reference from a new object.
            parcel.writeInt(identityMap.put(theme));
            parcel.writeString(theme.mImgUrl);
            parcel.writeInt(theme.mRepeatedCount);
            parcel.writeString(theme.mBackId);

            ThemeStatus status = theme.mStatus;
            // The enum travels by constant name, with null sent as a null string. read turns the
            // name back with Enum.valueOf, which throws on a name that is not a ThemeStatus
            // constant.
            parcel.writeString(status == null ? null : status.name());

            parcel.writeDouble(theme.mLearnedWordsPercent);
            parcel.writeSerializable(theme.mNextRepeatDate);
            parcel.writeInt(theme.mIsCached ? 1 : 0);
            parcel.writeString(theme.mAppType);
            parcel.writeString(theme.mWordFrom);

            // writeInt cannot carry null, so the boxed id needs a presence flag. A null id writes
            // only -1, while an id of 7 writes two ints, 1 and then 7.
            if (theme.mOrderId == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(theme.mOrderId);
            }

            // The category shares this identity map, so a category already written earlier in the
            // stream costs only its key.
            ru.briteto.android.alibrasdk.pojo.model.Category$$Parcelable
                    .write(theme.mCategory, parcel, flags, identityMap);
            parcel.writeString(theme.mWordTo);
        }
    }

    public Theme getParcel() {
        return wrappedTheme;
    }

    public static Theme read(Parcel parcel,
                             IdentityCollection identityMap) {
        int key = parcel.readInt();
        // A key already in the map is a back-reference. If its slot is still only reserved, that
        // object is mid-construction, so the read stops rather than return a half-filled instance.
        if (identityMap.containsKey(key)) {
            if (identityMap.isReserved(key)) {
                throw new ParcelerRuntimeException(
                        "An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                        "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Theme) identityMap.get(key);
        } else {
            // The empty theme is registered under a reserved id before any field is read. Once
            // every field is set, it is registered again under the key taken from the parcel.
            int reservedId = identityMap.reserve();
            Theme theme = new Theme();
            identityMap.put(reservedId, theme);
            theme.mImgUrl = parcel.readString();
            theme.mRepeatedCount = parcel.readInt();
            theme.mBackId = parcel.readString();

            String statusName = parcel.readString();
            theme.mStatus = statusName == null ? null : Enum.valueOf(ThemeStatus.class, statusName);

            theme.mLearnedWordsPercent = parcel.readDouble();
            theme.mNextRepeatDate = (java.util.Date) parcel.readSerializable();
            // Any int other than 1 reads as false, which matches the 1/0 written for the flag.
            theme.mIsCached = parcel.readInt() == 1;
            theme.mAppType = parcel.readString();
            theme.mWordFrom = parcel.readString();

            // A negative marker means the order id was null
            int orderIdMarker = parcel.readInt();
            theme.mOrderId = orderIdMarker < 0 ? null : Integer.valueOf(parcel.readInt());

            theme.mCategory = ru.briteto.android.alibrasdk.pojo.model.Category$$Parcelable
                    .read(parcel, identityMap);
            theme.mWordTo = parcel.readString();
            identityMap.put(key, theme);
            return theme;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

}
