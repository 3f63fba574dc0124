package ru.briteto.android.alibrasdk.pojo.responses;

/**
 * Marker response, so that a separate deserializer can be registered for it.
 */
public class RemoveFirebaseTokenBooleanResponse extends BooleanResponse {
}
