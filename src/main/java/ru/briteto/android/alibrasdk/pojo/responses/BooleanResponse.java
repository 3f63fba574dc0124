/*
 * Holds one nullable Boolean from the backend; the deserializers here fill it, and subclasses
 * reuse it as distinct result types.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

import ru.briteto.android.alibrasdk.base.BaseResult;

public class BooleanResponse extends BaseResult {
  private Boolean mValue;

  public Boolean getValue() {
    return mValue;
  }

  public void setValue(Boolean value) {
    mValue = value;
  }

  @Override public String toString() {
    return "BooleanResponse{" +
           "mValue=" + mValue +
           '}';
  }
}
