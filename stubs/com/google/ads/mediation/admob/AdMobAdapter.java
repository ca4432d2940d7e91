// Stand-in for Google Mobile Ads com.google.ads.mediation.admob.AdMobAdapter: the class that keys AdMob's own request extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
