/*
 * Parcels a StatisticsResponse and rebuilds it from a Parcel. The static write and read walk the
 * same fields in the same order: themes, categories, words, then the base-class JSON-RPC response
 * and error. Nested objects go to their own wrappers, and one IdentityCollection is passed through
 * the whole graph. Every object starts with an integer identity, so a repeated reference is stored
 * as that number alone and read back as the same instance. writeToParcel and CREATOR each start an
 * empty collection, so identities hold only within one parcel.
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

public class StatisticsResponse$$Parcelable implements Parcelable, ParcelWrapper<StatisticsResponse> {

	/**
	 * Wrapped instance, set by the constructor and handed back by getParcel.
	 */
	private StatisticsResponse statisticsResponse$$0;

	public StatisticsResponse$$Parcelable(StatisticsResponse statisticsResponse$$2) {
		statisticsResponse$$0 = statisticsResponse$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(statisticsResponse$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(StatisticsResponse statisticsResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		// getKey returns -1 for an object not yet written in this pass.
		int identity$$0 = identityMap$$0.getKey(statisticsResponse$$1);
		if (identity$$0 != -1) {
			// Already written, so only its identity goes out, and read maps it back to the earlier
			// instance.
			parcel$$1.writeInt(identity$$0);
		} else {
			// put registers the object and returns its new identity. That identity is written
			// before the fields, so read meets it first.
			parcel$$1.writeInt(identityMap$$0.put(statisticsResponse$$1));
			// The stream has no field names, so this order must match read exactly. Swapping two
			// writes would load mCategories into mThemes.
			StatisticsSubResponse$$Parcelable.write(statisticsResponse$$1.mThemes, parcel$$1, flags$$0, identityMap$$0);
			StatisticsSubResponse$$Parcelable.write(statisticsResponse$$1.mCategories, parcel$$1, flags$$0, identityMap$$0);
			StatisticsSubResponse$$Parcelable.write(statisticsResponse$$1.mWords, parcel$$1, flags$$0, identityMap$$0);
			JsonRpcResponse$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mJsonRpcResponse(statisticsResponse$$1), parcel$$1, flags$$0, identityMap$$0);
			Error$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mError(statisticsResponse$$1), parcel$$1, flags$$0, identityMap$$0);
		}
	}

	@Override
	public StatisticsResponse getParcel() {
		return statisticsResponse$$0;
	}

	public static final Parcelable.Creator<StatisticsResponse$$Parcelable> CREATOR = new Parcelable.Creator<StatisticsResponse$$Parcelable>() {

		@Override
		public StatisticsResponse$$Parcelable[] newArray(int size) {
			return new StatisticsResponse$$Parcelable[size];
		}

		@Override
		public StatisticsResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new StatisticsResponse$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}
	};

	public static StatisticsResponse read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$5.readInt();
		// Seen identity: return the instance built earlier. The exception covers an entry that is
		// only reserved, meaning the object is needed before it is complete.
		if (identityMap$$1.containsKey(identity$$2)) {
			if (identityMap$$1.isReserved(identity$$2)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (StatisticsResponse) identityMap$$1.get(identity$$2);
		}
		// The new instance fills a reserved slot before its children are read. A nested
		// back-reference to it then resolves to this same object.
		int reservation$$0 = identityMap$$1.reserve();
		StatisticsResponse statisticsResponse$$3 = new StatisticsResponse();
		identityMap$$1.put(reservation$$0, statisticsResponse$$3);
		statisticsResponse$$3.mThemes = StatisticsSubResponse$$Parcelable.read(parcel$$5, identityMap$$1);
		statisticsResponse$$3.mCategories = StatisticsSubResponse$$Parcelable.read(parcel$$5, identityMap$$1);
		statisticsResponse$$3.mWords = StatisticsSubResponse$$Parcelable.read(parcel$$5, identityMap$$1);
		BaseResult$$PackageHelper.accessBaseResult$FS$mJsonRpcResponse(statisticsResponse$$3, JsonRpcResponse$$Parcelable.read(parcel$$5, identityMap$$1));
		BaseResult$$PackageHelper.accessBaseResult$FS$mError(statisticsResponse$$3, Error$$Parcelable.read(parcel$$5, identityMap$$1));
		// Stores the finished object under the identity read from the stream.
		identityMap$$1.put(identity$$2, statisticsResponse$$3);
		return statisticsResponse$$3;
	}

	@Override
	public int describeContents() {
		// Reports no special contents such as file descriptors.
		return 0;
	}

}
