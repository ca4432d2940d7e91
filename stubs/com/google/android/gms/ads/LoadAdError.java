// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError: the error a failed ad load reports (here always "No fill.").
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load answers here: AdRequest.ERROR_CODE_NO_FILL. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
