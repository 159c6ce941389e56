/*
 * Callback contract for a mock-location app check: one call with the detected apps' packages,
 * names and application info, or one with the exception.
 */
package com.library.location.utils.locationdetector.interfaces;

import android.content.pm.ApplicationInfo;

import java.util.List;

public interface OnMockLocationDetectorAppInfoListener {

    void onResult(boolean hasMockLocationApps,int countNumber, List<String> mockLocationPackageNames,
                  List<String> mockLocationApps, List<ApplicationInfo> mockLocationApplicationInfos);

    void onError(Exception exception);
}
