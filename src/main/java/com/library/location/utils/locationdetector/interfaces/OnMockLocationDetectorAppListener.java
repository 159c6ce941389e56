/*
 * Callback for a mock-location app check that gives a yes/no result or the exception.
 */
package com.library.location.utils.locationdetector.interfaces;

public interface OnMockLocationDetectorAppListener {

    void onResult(boolean hasMockLocationApp);

    void onError(Exception exception);
}
