/*
 * Lets a connectivity test run report when it starts and finishes.
 */
package com.alvonia.insight.service.connectivity;

public interface ConnectivityCallback {
    void onStarted();
    void onFinished();
}
