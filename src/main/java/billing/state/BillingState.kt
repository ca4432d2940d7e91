/*
 * Process-wide holder of the latest billing ResultState, starting at NONE. Setting it updates the
 * field at once and posts it to LiveData observers later.
 */
package billing.state

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.belberen.billing.enums.ResultState

object BillingState {
    var resultState: ResultState = ResultState.NONE
        private set
    val resultLiveData = MutableLiveData<ResultState>()

    fun setResultState(state: ResultState) {
        Log.d("BillingManager", "setResultState: $state")
        resultState = state
        resultLiveData.postValue(resultState)
    }
}
