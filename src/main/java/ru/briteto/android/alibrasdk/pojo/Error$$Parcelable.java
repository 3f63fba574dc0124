/*
 * Lets an Error travel inside a Parcel. writeToParcel and CREATOR each begin a fresh
 * IdentityCollection, while the static write and read accept a shared one. An Error reached twice
 * within one parcel is therefore written once and read back as the same instance. read reserves a
 * slot before reading fields, so a reference loop ends in an exception instead of endless
 * recursion.
 */
package ru.briteto.android.alibrasdk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Write and read must keep the same order: identity, code, then message. A null error is written
 * as its identity key only (IdentityCollection holds null under key 0).
 */
public class Error$$Parcelable implements Parcelable, ParcelWrapper<Error> {

	private Error error$$0;

	public Error$$Parcelable(Error error$$2) {
		error$$0 = error$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(error$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(Error error$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		// -1 means this instance has not yet been written to this parcel; any other key is a
		// back-reference, and only the key is written.
		int identity$$0 = identityMap$$0.getKey(error$$1);
		if (identity$$0 != -1) {
			parcel$$1.writeInt(identity$$0);
		} else {
			parcel$$1.writeInt(identityMap$$0.put(error$$1));
			parcel$$1.writeInt(error$$1.mCode);
			parcel$$1.writeString(error$$1.mMessage);
		}
	}

	@Override
	public Error getParcel() {
		return error$$0;
	}

	public static final Parcelable.Creator<Error$$Parcelable> CREATOR = new Parcelable.Creator<Error$$Parcelable>() {

		@Override
		public Error$$Parcelable[] newArray(int size) {
			return new Error$$Parcelable[size];
		}

		@Override
		public Error$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new Error$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}
	};

	public static Error read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$5.readInt();
		if (identityMap$$1.containsKey(identity$$2)) {
			if (identityMap$$1.isReserved(identity$$2)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (Error) identityMap$$1.get(identity$$2);
		}
		// The reserved slot marks the instance as under construction, which is what the isReserved
		// check above detects.
		int reservation$$0 = identityMap$$1.reserve();
		Error error$$3 = new Error();
		identityMap$$1.put(reservation$$0, error$$3);
		error$$3.mCode = parcel$$5.readInt();
		error$$3.mMessage = parcel$$5.readString();
		// Registered under the writer's key so later back-references in the same parcel resolve to
		// this object.
		identityMap$$1.put(identity$$2, error$$3);
		return error$$3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
