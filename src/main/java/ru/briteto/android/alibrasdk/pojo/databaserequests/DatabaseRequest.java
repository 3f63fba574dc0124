/*
 * Contract for a database query that yields a T and names T's class.
 */
package ru.briteto.android.alibrasdk.pojo.databaserequests;

import android.content.Context;

import java.sql.SQLException;

/**
 * Sdk database request
 */
public interface DatabaseRequest<T> {

    T request(Context context) throws SQLException;

    Class<T> getResultClass();
}
