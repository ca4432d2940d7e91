package logging

import android.util.Log

/** Logs an issue the editor noticed and stepped around (a name such as "DrawAutoPathIssue"). */
object IssueLogger {
    @JvmStatic
    fun log(issue: String) {
        Log.w("IssueLogger", issue)
    }
}
