package app.network

/** The local side of the ads' settings, registered beside [AdsDataSource]. */
class AdsLocalDataSource
