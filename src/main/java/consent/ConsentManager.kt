package consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation

/**
 * What one consent request on the splash screen holds: the activity, the UMP consent information,
 * the form once loaded, and the splash's ConsentCallbacks.
 */
class ConsentManager {
    var activity: Activity? = null
    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    var callbacks: Any? = null

    /** Whether ads may be requested under the consent gathered so far. */
    fun consentResult(): Boolean = consentInformation?.canRequestAds() ?: false
}
