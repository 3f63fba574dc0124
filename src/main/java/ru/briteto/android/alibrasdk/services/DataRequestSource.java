package ru.briteto.android.alibrasdk.services;

/**
 * Where a load is served from: the local database, the server, or both (local first).
 */
public enum DataRequestSource {
    LOCAL,
    NETWORK,
    /**
     * Two results may arrive for one load: the local one, then the network one.
     */
    ALL
}
