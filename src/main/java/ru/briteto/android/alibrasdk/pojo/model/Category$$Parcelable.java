/*
 * Lets a Category travel through an Android Parcel using the Parceler library. writeToParcel and
 * CREATOR.createFromParcel each start a fresh IdentityCollection and delegate to the static write
 * and read, which walk the Category and then its DifficultyLevel in one fixed field order. The
 * identity collection writes an object that appears twice only once and refers to it afterwards by
 * an integer key. This way shared references come back as one shared object after reading.
 */
package ru.briteto.android.alibrasdk.pojo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<ru.briteto.android.alibrasdk.pojo.model.Category>
{

  private ru.briteto.android.alibrasdk.pojo.model.Category category$$0;

  public Category$$Parcelable(ru.briteto.android.alibrasdk.pojo.model.Category category$$1) {
    category$$0 = category$$1;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(category$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(ru.briteto.android.alibrasdk.pojo.model.Category category$$1, Parcel parcel$$0, int flags$$0, IdentityCollection identityMap$$0) {
    // A key of -1 marks an object not yet written. A seen object is written as its key alone, with
    // no fields, and read turns that key back into the same instance.
    int identity$$0 = identityMap$$0 .getKey(category$$1);
    if (identity$$0 != -1) {
      parcel$$0 .writeInt(identity$$0);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(category$$1));
      // Field order must match read exactly, because a Parcel carries no field names and a
      // mismatch silently shifts every later value. Booleans travel as the ints 1 or 0.
      ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel$$Parcelable.write(category$$1 .mDifficultyLevel, parcel$$0, flags$$0, identityMap$$0);
      parcel$$0 .writeString(category$$1 .mBackId);
      parcel$$0 .writeString(category$$1 .mWordFrom);
      parcel$$0 .writeString(category$$1 .mImage);
      parcel$$0 .writeInt(category$$1 .mLearnedThemesCount);
      parcel$$0 .writeString(category$$1 .mWordTo);
      parcel$$0 .writeInt(category$$1 .mIsFree ? 1 : 0);
      parcel$$0 .writeString(category$$1 .mDifficultyType);
      parcel$$0 .writeInt(category$$1 .mAllThemesCount);
      parcel$$0 .writeInt(category$$1 .mIsPurchased ? 1 : 0);
      parcel$$0 .writeInt(category$$1 .mHasCachedThemes ? 1 : 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public ru.briteto.android.alibrasdk.pojo.model.Category getParcel() {
    return category$$0;
  }

  public static final Parcelable.Creator<Category$$Parcelable> CREATOR = new Creator<Category$$Parcelable>() {


    @Override
    public Category$$Parcelable createFromParcel(Parcel parcel$$0) {
      return new Category$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public Category$$Parcelable[] newArray(int size) {
      return new Category$$Parcelable[size];
    }
  }
  ;

  public static ru.briteto.android.alibrasdk.pojo.model.Category read(Parcel parcel$$0, IdentityCollection identityMap$$0) {
    // The first int is always an identity key. A key already in the map returns the instance built
    // earlier instead of reading any fields.
    int identity$$0 = parcel$$0 .readInt();
    if (identityMap$$0 .containsKey(identity$$0)) {
      if (identityMap$$0 .isReserved(identity$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (ru.briteto.android.alibrasdk.pojo.model.Category) identityMap$$0 .get(identity$$0);
    } else {
      // A key is reserved, and the new, still empty Category is stored under it before nested
      // fields are read. That way a reference back to this category, met while reading its
      // DifficultyLevel, resolves to the same object. An entry found still only reserved raises
      // ParcelerRuntimeException at the check above.
      int key$$1 = identityMap$$0 .reserve();
      ru.briteto.android.alibrasdk.pojo.model.Category category$$1 = new ru.briteto.android.alibrasdk.pojo.model.Category();
      identityMap$$0 .put(key$$1, category$$1);
      category$$1 .mDifficultyLevel = ru.briteto.android.alibrasdk.pojo.model.DifficultyLevel$$Parcelable.read(parcel$$0, identityMap$$0);
      category$$1 .mBackId = parcel$$0 .readString();
      category$$1 .mWordFrom = parcel$$0 .readString();
      category$$1 .mImage = parcel$$0 .readString();
      category$$1 .mLearnedThemesCount = parcel$$0 .readInt();
      category$$1 .mWordTo = parcel$$0 .readString();
      // Any int other than 1 reads as false.
      category$$1 .mIsFree = parcel$$0 .readInt() == 1;
      category$$1 .mDifficultyType = parcel$$0 .readString();
      category$$1 .mAllThemesCount = parcel$$0 .readInt();
      category$$1 .mIsPurchased = parcel$$0 .readInt() == 1;
      category$$1 .mHasCachedThemes = parcel$$0 .readInt() == 1;
      // Also registers the instance under the key read from the parcel, the key write used, so
      // later back-references carrying that key resolve to this object.
      identityMap$$0 .put(identity$$0, category$$1);
      return category$$1;
    }
  }

}
