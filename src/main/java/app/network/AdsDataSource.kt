package app.network

/** Where the ads' remote settings come from: the network state. */
class AdsDataSource(val networkMonitor: NetworkMonitor)
