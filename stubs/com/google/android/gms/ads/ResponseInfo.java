// Stand-in for the ad SDK's ResponseInfo: the stand-in's ads come through no mediation adapter.
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
