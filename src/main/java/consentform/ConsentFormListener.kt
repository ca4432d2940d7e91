package consentform

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.ConsentCallbacks
import consent.ConsentManager

/**
 * Told whether the consent form loaded: a loaded form is kept and the splash is asked to show it;
 * a failed load reports the consent state as it stands.
 */
class ConsentFormListener(private val manager: ConsentManager) :
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        Log.d("consent_tag", "consent form loaded")
        manager.consentForm = consentForm
        (manager.callbacks as ConsentCallbacks?)?.onConsentFormShow()
    }

    override fun onConsentFormLoadFailure(formError: FormError) {
        Log.d("consent_tag", "consent form load failed: " + formError.message)
        (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
    }
}
