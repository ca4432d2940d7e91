package consentcallbacks

import android.util.Log
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.ConsentCallbacks
import consent.ConsentManager

/** The consent request failed: the splash hears the consent state as it stands. */
class ConsentFailureCallback(private val manager: ConsentManager) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        Log.d("consent_tag", "consent info update failed: " + formError.message)
        (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
    }
}
