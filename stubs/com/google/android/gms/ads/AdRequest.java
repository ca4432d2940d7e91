// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest: an ad request (carries nothing here).
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        /** Extras for a mediation adapter, e.g. the "collapsible" position of a banner; no ad server reads them here. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
