/*
 * Static accessors that read and write BaseResult's package-private response and error fields from
 * outside the class.
 */
package ru.briteto.android.alibrasdk.base;

import ru.briteto.android.alibrasdk.network.JsonRpcResponse;
import ru.briteto.android.alibrasdk.pojo.Error;

public class BaseResult$$PackageHelper {
	public static JsonRpcResponse accessBaseResult$FG$mJsonRpcResponse(BaseResult bs) {
		return bs.mJsonRpcResponse;
	}
	public static Error accessBaseResult$FG$mError(BaseResult bs) {
		return bs.mError;
	}
	/**
	 * Unlike BaseResult.setJsonRpcResponse, this does not copy the response's error into mError,
	 * so the two fields can disagree.
	 */
	public static void accessBaseResult$FS$mJsonRpcResponse(BaseResult bs, JsonRpcResponse jsonRpcResponse) {
		bs.mJsonRpcResponse = jsonRpcResponse;
	}
	public static void accessBaseResult$FS$mError(BaseResult bs, Error error) {
		bs.mError = error;
	}
}
