package storage

import android.content.SharedPreferences

/** The app's stored flags ("app_preferences"): premium state and plan, first run, restricted mode. */
class AdsRepository(val sharedPreferences: SharedPreferences) {

    fun isPremium(): Boolean = sharedPreferences.getBoolean("isPremium", false)

    fun setPremium(isPremium: Boolean) {
        sharedPreferences.edit().putBoolean("isPremium", isPremium).apply()
    }

    /** The purchased plan ("Weekly", "Yearly"...), read back by ManageSubscription. */
    fun setPlan(plan: String) {
        sharedPreferences.edit().putString("subsPlan", plan).apply()
    }

    fun isRestricted(): Boolean = sharedPreferences.getBoolean("isRestricted", false)

    /** Home clears "isFirstOpen" on its first showing. */
    fun isFirstRunCompleted(): Boolean = !sharedPreferences.getBoolean("isFirstOpen", true)

    fun isPermissionRequested(): Boolean = sharedPreferences.getBoolean("isPermissionRequested", false)

    fun markPermissionRequested() {
        sharedPreferences.edit().putBoolean("isPermissionRequested", true).apply()
    }
}
