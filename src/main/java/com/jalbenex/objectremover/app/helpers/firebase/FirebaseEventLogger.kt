package com.jalbenex.objectremover.app.helpers.firebase

import managers.AnalyticsTracker

/** The app's event logger (no Firebase here); holds the internet checker it was built with. */
class FirebaseEventLogger(val analyticsTracker: AnalyticsTracker)
