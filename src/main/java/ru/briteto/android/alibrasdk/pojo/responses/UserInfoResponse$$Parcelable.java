/*
 * Parcels a UserInfoResponse and restores it. write and read move the email, the confirmation
 * flag, then the base-class JSON-RPC response and error, in the same order. They share one
 * IdentityCollection, so an object met twice is stored once and restored as the same instance.
 * writeToParcel and CREATOR each begin with an empty collection.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import ru.briteto.android.alibrasdk.base.BaseResult$$PackageHelper;
import ru.briteto.android.alibrasdk.network.JsonRpcResponse$$Parcelable;
import ru.briteto.android.alibrasdk.pojo.Error$$Parcelable;

public class UserInfoResponse$$Parcelable implements Parcelable, ParcelWrapper<UserInfoResponse> {

	private UserInfoResponse userInfoResponse$$0;

	public UserInfoResponse$$Parcelable(UserInfoResponse userInfoResponse$$2) {
		userInfoResponse$$0 = userInfoResponse$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(userInfoResponse$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(UserInfoResponse userInfoResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		// getKey returns -1 for an object not yet written in this pass.
		int identity$$0 = identityMap$$0.getKey(userInfoResponse$$1);
		if (identity$$0 != -1) {
			// Repeat: only the identity is written, and read returns the earlier instance for it.
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(userInfoResponse$$1));
			// Parcel.writeString accepts null, and readString gives null back.
			parcel$$1.writeString(userInfoResponse$$1.mEmail);
			// The flag is stored as 1 or 0. On read, any value other than 1 becomes false.
			parcel$$1.writeInt(userInfoResponse$$1.mIsEmailConfirmed ? 1 : 0);
			JsonRpcResponse$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mJsonRpcResponse(userInfoResponse$$1), parcel$$1, flags$$0, identityMap$$0);
			Error$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mError(userInfoResponse$$1), parcel$$1, flags$$0, identityMap$$0);
		}
	}

	@Override
	public UserInfoResponse getParcel() {
		return userInfoResponse$$0;
	}

	public static final Parcelable.Creator<UserInfoResponse$$Parcelable> CREATOR = new Parcelable.Creator<UserInfoResponse$$Parcelable>() {

		@Override
		public UserInfoResponse$$Parcelable[] newArray(int size) {
			return new UserInfoResponse$$Parcelable[size];
		}

		@Override
		public UserInfoResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new UserInfoResponse$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}
	};

	public static UserInfoResponse read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$5.readInt();
		if (identityMap$$1.containsKey(identity$$2)) {
			if (identityMap$$1.isReserved(identity$$2)) {
				// A reserved but unfilled slot means the object is needed before it is built, so
				// reading stops here.
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (UserInfoResponse) identityMap$$1.get(identity$$2);
		}
		// Registered before its nested reads, so a back-reference to it resolves to this instance.
		int reservation$$0 = identityMap$$1.reserve();
		UserInfoResponse userInfoResponse$$3 = new UserInfoResponse();
		identityMap$$1.put(reservation$$0, userInfoResponse$$3);
		userInfoResponse$$3.mEmail = parcel$$5.readString();
		userInfoResponse$$3.mIsEmailConfirmed = parcel$$5.readInt() == 1;
		BaseResult$$PackageHelper.accessBaseResult$FS$mJsonRpcResponse(userInfoResponse$$3, JsonRpcResponse$$Parcelable.read(parcel$$5, identityMap$$1));
		BaseResult$$PackageHelper.accessBaseResult$FS$mError(userInfoResponse$$3, Error$$Parcelable.read(parcel$$5, identityMap$$1));
		// Maps the stream's identity to the finished object.
		identityMap$$1.put(identity$$2, userInfoResponse$$3);
		return userInfoResponse$$3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
