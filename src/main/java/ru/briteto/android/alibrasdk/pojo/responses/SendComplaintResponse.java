/*
 * Complaint response type that adds no members to BooleanResponse.
 */
package ru.briteto.android.alibrasdk.pojo.responses;

public class SendComplaintResponse extends BooleanResponse { }
