/*
 * A BooleanResponse that also carries a SKU string; toString prints only the SKU, not the
 * inherited value.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

public class BuyingBooleanResponse extends BooleanResponse {

  private String mSku;

  public String getSku() {
    return mSku;
  }

  public void setSku(String sku) {
    mSku = sku;
  }

  @Override public String toString() {
    return "BuyingBooleanResponse{" +
           "mSku='" + mSku + '\'' +
           '}';
  }
}
