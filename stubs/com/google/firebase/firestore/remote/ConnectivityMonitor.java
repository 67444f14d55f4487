// Stand-in for Firestore's ConnectivityMonitor, written for this project: the network states it reports.
package com.google.firebase.firestore.remote;

public interface ConnectivityMonitor {
    enum NetworkStatus {
        UNREACHABLE,
        REACHABLE
    }
}
