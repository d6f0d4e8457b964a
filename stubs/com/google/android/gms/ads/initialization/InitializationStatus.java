// Stand-in for the ad SDK's InitializationStatus: it holds nothing here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
