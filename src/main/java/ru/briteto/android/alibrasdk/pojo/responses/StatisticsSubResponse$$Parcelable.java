/*
 * Parcels a StatisticsSubResponse and restores it. write and read handle two nullable counters,
 * then the base-class JSON-RPC response and error through their own wrappers, in identical order.
 * They share one IdentityCollection, so an object met twice is stored once and restored as the
 * same instance. writeToParcel and CREATOR start from an empty collection, so each parcel carries
 * its own identities.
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

public class StatisticsSubResponse$$Parcelable implements Parcelable, ParcelWrapper<StatisticsSubResponse> {

	private StatisticsSubResponse statisticsSubResponse$$0;

	public StatisticsSubResponse$$Parcelable(StatisticsSubResponse statisticsSubResponse$$2) {
		statisticsSubResponse$$0 = statisticsSubResponse$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		write(statisticsSubResponse$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(StatisticsSubResponse statisticsSubResponse$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
		// -1 means this object has not been written in this pass.
		int identity$$0 = identityMap$$0.getKey(statisticsSubResponse$$1);
		if (identity$$0 != -1) {
			// Back-reference: only the identity is written, and read resolves it to the earlier
			// instance.
			parcel$$1.writeInt(identity$$0);
		} else {
			// The identity comes before the fields, matching the first readInt in read.
			parcel$$1.writeInt(identityMap$$0.put(statisticsSubResponse$$1));
			// A nullable Integer is written as a marker and then the value. For example, 5 becomes
			// 1 followed by 5, while null becomes -1 alone.
			if (statisticsSubResponse$$1.mAll == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(1);
				parcel$$1.writeInt(statisticsSubResponse$$1.mAll);
			}
			if (statisticsSubResponse$$1.mFinished == null) {
				parcel$$1.writeInt(-1);
			} else {
				parcel$$1.writeInt(1);
				parcel$$1.writeInt(statisticsSubResponse$$1.mFinished);
			}
			// The base-class fields follow the counters, and read takes them in this same
			// position.
			JsonRpcResponse$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mJsonRpcResponse(statisticsSubResponse$$1), parcel$$1, flags$$0, identityMap$$0);
			Error$$Parcelable.write(BaseResult$$PackageHelper.accessBaseResult$FG$mError(statisticsSubResponse$$1), parcel$$1, flags$$0, identityMap$$0);
		}
	}

	@Override
	public StatisticsSubResponse getParcel() {
		return statisticsSubResponse$$0;
	}

	public static final Parcelable.Creator<StatisticsSubResponse$$Parcelable> CREATOR = new Parcelable.Creator<StatisticsSubResponse$$Parcelable>() {

		@Override
		public StatisticsSubResponse$$Parcelable[] newArray(int size) {
			return new StatisticsSubResponse$$Parcelable[size];
		}

		@Override
		public StatisticsSubResponse$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new StatisticsSubResponse$$Parcelable(read(parcel$$4, new IdentityCollection()));
		}
	};

	public static StatisticsSubResponse read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
		int identity$$2 = parcel$$5.readInt();
		// Known identity: return the stored instance, or throw if its slot is reserved but still
		// unfilled, since that object is not complete.
		if (identityMap$$1.containsKey(identity$$2)) {
			if (identityMap$$1.isReserved(identity$$2)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (StatisticsSubResponse) identityMap$$1.get(identity$$2);
		}
		// Registering the instance before reading the rest lets a nested reference back to it
		// resolve to this object.
		int reservation$$0 = identityMap$$1.reserve();
		StatisticsSubResponse statisticsSubResponse$$3 = new StatisticsSubResponse();
		identityMap$$1.put(reservation$$0, statisticsSubResponse$$3);
		// The marker is read first and the value only when the marker is not negative. A stream of
		// 1, 5 gives 5, while -1 gives null and consumes nothing more.
		statisticsSubResponse$$3.mAll = parcel$$5.readInt() < 0 ? null : parcel$$5.readInt();
		statisticsSubResponse$$3.mFinished = parcel$$5.readInt() < 0 ? null : parcel$$5.readInt();
		BaseResult$$PackageHelper.accessBaseResult$FS$mJsonRpcResponse(statisticsSubResponse$$3, JsonRpcResponse$$Parcelable.read(parcel$$5, identityMap$$1));
		BaseResult$$PackageHelper.accessBaseResult$FS$mError(statisticsSubResponse$$3, Error$$Parcelable.read(parcel$$5, identityMap$$1));
		// Maps the stream's identity to the built object.
		identityMap$$1.put(identity$$2, statisticsSubResponse$$3);
		return statisticsSubResponse$$3;
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
