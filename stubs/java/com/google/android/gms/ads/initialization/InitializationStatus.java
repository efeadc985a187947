// Stand-in for Google Mobile Ads: initialisation status (no adapters, so nothing to report).
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the SDK's status has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
