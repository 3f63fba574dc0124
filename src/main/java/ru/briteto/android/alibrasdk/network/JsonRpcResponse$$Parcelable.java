/*
 * Lets a JsonRpcResponse travel in an Android Parcel under Parceler's ParcelWrapper contract.
 * write and read are static so other wrappers can nest this object, sharing one IdentityCollection
 * that maps each instance to an integer key. The first occurrence is written in full and later
 * ones only as their key, which keeps shared references shared and stops cycles. The field order
 * in write (network status, error, optional id) must match read exactly.
 */
package ru.briteto.android.alibrasdk.network;

import android.os.Parcel;
import android.os.Parcelable;

public class JsonRpcResponse$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<ru.briteto.android.alibrasdk.network.JsonRpcResponse>
{
  private ru.briteto.android.alibrasdk.network.JsonRpcResponse jsonRpcResponse$$2;
    public static final Parcelable.Creator<JsonRpcResponse$$Parcelable> CREATOR = new Creator();
  public JsonRpcResponse$$Parcelable(ru.briteto.android.alibrasdk.network.JsonRpcResponse p$$2) {
    jsonRpcResponse$$2 = p$$2;
  }
  public int describeContents() {
    return 0;
  }
  public void writeToParcel(android.os.Parcel p$$5, int p$$6) {
    write(jsonRpcResponse$$2, p$$5, p$$6, new org.parceler.IdentityCollection());
  }
  public static void write(ru.briteto.android.alibrasdk.network.JsonRpcResponse jsonRpcResponse$$3, android.os.Parcel parcel$$3, int parcelableFlags$$1, org.parceler.IdentityCollection identitySet$$2) {
    int identity$$7 = identitySet$$2.getKey(jsonRpcResponse$$3);
    if (identity$$7 != -1) {
      parcel$$3.writeInt(identity$$7);
    } else {
      parcel$$3.writeInt(identitySet$$2.put( jsonRpcResponse$$3));
      parcel$$3.writeInt(jsonRpcResponse$$3.mNetworkStatus);
      // The nested Error goes through Error$$Parcelable with the same identity set, so an Error
      // shared elsewhere in the graph is written once.
      ru.briteto.android.alibrasdk.pojo.Error$$Parcelable.write(jsonRpcResponse$$3.mError, parcel$$3, parcelableFlags$$1, identitySet$$2);
      // The id is nullable, so a marker precedes it: null writes only -1, while 7 writes 1 and
      // then 7.
      if (jsonRpcResponse$$3.mJsonRpcId == null) {
        parcel$$3.writeInt(-1);
      } else {
        parcel$$3.writeInt(1);
        parcel$$3.writeInt(jsonRpcResponse$$3.mJsonRpcId);
      }
    }
  } 
@Override
  public ru.briteto.android.alibrasdk .network.JsonRpcResponse getParcel() {
    return jsonRpcResponse$$2;
  }
  public static ru.briteto.android.alibrasdk .network.JsonRpcResponse read(android.os.Parcel parcel$$4, org.parceler.IdentityCollection identitySet$$3) {
    int identity$$8 = parcel$$4.readInt();
    // A known key means the object was already read from this parcel; a key still reserved means
    // its read has not finished, which happens only with a construction loop.
    if (identitySet$$3.containsKey(identity$$8)) {
      if (identitySet$$3.isReserved(identity$$8)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.briteto.android.alibrasdk.network.JsonRpcResponse) identitySet$$3.get(identity$$8);
    } else {
      // The new instance is registered under a reservation before its fields are read, so nested
      // references back to it resolve to this same object.
      int reservation$$3 = identitySet$$3.reserve();
      ru.briteto.android.alibrasdk.network.JsonRpcResponse jsonRpcResponse$$1;
      jsonRpcResponse$$1 = new ru.briteto.android.alibrasdk.network.JsonRpcResponse();
      identitySet$$3.put(reservation$$3, jsonRpcResponse$$1);
      jsonRpcResponse$$1.mNetworkStatus = parcel$$4.readInt();
      jsonRpcResponse$$1.mError = ru.briteto.android.alibrasdk.pojo.Error$$Parcelable.read(parcel$$4, identitySet$$3);
      int int$$3 = parcel$$4.readInt();
      jsonRpcResponse$$1.mJsonRpcId = int$$3 < 0 ? null : parcel$$4.readInt();
      // Also stored under the key taken from the parcel, which is how later back-references
      // written as bare keys find it.
      identitySet$$3.put(identity$$8, jsonRpcResponse$$1);
      return jsonRpcResponse$$1;
    }
  } 
  public static final class Creator implements Parcelable.Creator<JsonRpcResponse$$Parcelable>
  {
    @Override public JsonRpcResponse$$Parcelable createFromParcel(Parcel p$$1) {
      // Each top-level unparcel starts with a fresh identity set, mirroring writeToParcel.
      return new JsonRpcResponse$$Parcelable(read(p$$1, new org.parceler.IdentityCollection()));
    }
    @Override public JsonRpcResponse$$Parcelable[] newArray(int size) {
      return new JsonRpcResponse$$Parcelable[size];
    }
  }
}
