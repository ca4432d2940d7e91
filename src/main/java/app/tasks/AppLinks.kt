@file:JvmName("AppLinks")

package app.tasks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.jalbenex.objectremover.app.R

/** Opens this app's page in the system settings, where a refused permission can be granted. */
fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** Opens the privacy policy. */
fun openPrivacyPolicy(context: Context) = openLink(context, context.getString(R.string.privacy_policy_url))

/** Opens the terms of use. */
fun openTermsOfUse(context: Context) = openLink(context, context.getString(R.string.terms_of_use_url))

/** Opens the app's store listing (to rate it); the web page when no store app is there. */
fun openStoreListing(context: Context) {
    try {
        openLink(context, "market://details?id=" + context.packageName)
    } catch (e: ActivityNotFoundException) {
        openLink(context, "https://play.google.com/store/apps/details?id=" + context.packageName)
    }
}

/** Opens a mail app with the feedback text. */
fun sendFeedbackMail(context: Context, message: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback")
    intent.putExtra(Intent.EXTRA_TEXT, message)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(Intent.createChooser(intent, null))
}

private fun openLink(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
