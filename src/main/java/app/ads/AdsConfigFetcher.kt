package app.ads

/** The ads module's config fetcher; the app's screens read the ad slots directly (app.tasks). */
class AdsConfigFetcher
