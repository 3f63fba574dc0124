/*
 * Requests the category list through "GetCategories" and expects a CategoriesResponse; the
 * constructor sets what call() passes to Caller.
 */
package ru.briteto.android.alibrasdk.pojo.requests;

import ru.briteto.android.alibrasdk.base.Request;
import ru.briteto.android.alibrasdk.network.Caller;
import ru.briteto.android.alibrasdk.pojo.responses.CategoriesResponse;

/**
 * Запрос, собирающий по бэку список категорий
 */
public class CategoriesRequest extends Request<CategoriesResponse> {

  public CategoriesRequest() {
    mResultClass = CategoriesResponse.class;
    mMethod = "GetCategories";
  }

  @Override
  public void call() {
    new Caller<CategoriesResponse>().call(this, null, mResultClass);
  }
}
