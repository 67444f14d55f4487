// Stand-in for Firestore's RemoteStore, written for this project: keeps the network state it was told.
package com.google.firebase.firestore.remote;

public final class RemoteStore {
    public ConnectivityMonitor.NetworkStatus networkStatus = ConnectivityMonitor.NetworkStatus.REACHABLE;

    /** The network became reachable or unreachable. */
    public static void updateNetworkStatus(RemoteStore store, ConnectivityMonitor.NetworkStatus status) {
        store.networkStatus = status;
    }
}
