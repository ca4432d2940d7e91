package consentcallbacks

import android.util.Log
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.ConsentCallbacks
import consent.ConsentManager

/** The consent form was closed: the splash hears the consent state the user left. */
class ConsentDismissListener(private val manager: ConsentManager) :
    ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(formError: FormError?) {
        Log.d("consent_tag", "consent form dismissed")
        (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
    }
}
