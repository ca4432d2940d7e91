package viewmodels

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Locale

/** A countdown shared by the activity's screens, published as two-digit hours, minutes and seconds. */
class TimerViewModel : ViewModel() {
    val hours = MutableLiveData<String>()
    val minutes = MutableLiveData<String>()
    val seconds = MutableLiveData<String>()

    /** The editor's remove request ran out of time: true shows the remove state again. */
    val removeTimeout = MutableLiveData<Boolean>()
    /** The manual request ran out of time: true shows the manual working state again. */
    val manualTimeout = MutableLiveData<Boolean>()
    /** Auto detection ran out of time: true for text, false for objects, null when nothing was found. */
    val autoTimeout = MutableLiveData<Boolean?>()
    private var timer: CountDownTimer? = null

    /** Starts counting down from durationMillis; a running countdown is replaced. */
    fun startTimer(durationMillis: Long) {
        timer?.cancel()
        publish(durationMillis)
        timer = object : CountDownTimer(durationMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) = publish(millisUntilFinished)
            override fun onFinish() = publish(0L)
        }.start()
    }

    private fun publish(millis: Long) {
        val totalSeconds = millis / 1000
        hours.value = String.format(Locale.US, "%02d", totalSeconds / 3600)
        minutes.value = String.format(Locale.US, "%02d", totalSeconds / 60 % 60)
        seconds.value = String.format(Locale.US, "%02d", totalSeconds % 60)
    }

    override fun onCleared() {
        timer?.cancel()
    }
}
