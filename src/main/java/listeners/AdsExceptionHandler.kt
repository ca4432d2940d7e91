package listeners

import ads.AdCallback
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Catches what an ad-loading coroutine throws and reports it to the ad's callback as a failed load.
 */
class AdsExceptionHandler(private val callback: AdCallback) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("AdsInformation", "ads coroutine: " + exception.message)
        callback.onAdFailedToLoad(exception.message.toString())
    }
}
