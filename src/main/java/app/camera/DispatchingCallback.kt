package app.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.bramerel.crop.util.bitmap.ResizedBitmap
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobNativeAds
import com.jalbenex.objectremover.app.ui.fragments.app.before_home.ConsentCallbacks
import consent.ConsentManager
import consentform.ConsentFormListener
import emitters.ResultEmitter
import androidx.exifinterface.media.ExifInterface
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Callback dùng chung: [kind] chọn hành vi, [source] và [extra] là các đối tượng đi kèm.
 */
class DispatchingCallback(
    val kind: Int,
    val source: Any?,
    val extra: Any?,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    NativeAd.OnNativeAdLoadedListener {

    /**
     * Runs once the consent info update succeeds. It needs source to be the ConsentManager and
     * extra to be the ConsentInformation, and either cast throws ClassCastException if they are
     * not. Whether the form is available decides between asking for consent and going straight to
     * the splash banner.
     */
    override fun onConsentInfoUpdateSuccess() {
        /**
         * Consent đã đc nạp thành công , khởi tạo form consent
         */
        val manager = source as ConsentManager
        Log.d("consent_tag", "Consent successfully initialized")

        // The availability check uses the info object passed in as extra, but both status switches
        // below read manager.consentInformation instead. If that field is null, each switch falls
        // to its else branch.
        val info = extra as ConsentInformation
        if (info.isConsentFormAvailable) {
            Log.d("consent_tag", "Consent Form is Available: ")

            when (manager.consentInformation?.consentStatus) {
                ConsentInformation.ConsentStatus.REQUIRED -> {
                    Log.d("consent_tag", "consentStatus: REQUIRED")

                    // Both listeners wrap the same manager, so the load success and load failure
                    // callbacks are handled with the same manager state.
                    val loadSuccessListener = ConsentFormListener(manager)
                    val loadFailureListener = ConsentFormListener(manager)
                    UserMessagingPlatform.loadConsentForm(manager.activity as Activity, loadSuccessListener, loadFailureListener)
                }

                // NOT_REQUIRED, OBTAINED and UNKNOWN all report manager.consentResult() right
                // away, because no form has to be shown first. If callbacks is null, the report is
                // skipped but the log line still runs.
                ConsentInformation.ConsentStatus.NOT_REQUIRED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: NOT_REQUIRED")
                }

                ConsentInformation.ConsentStatus.OBTAINED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: OBTAINED")
                }

                ConsentInformation.ConsentStatus.UNKNOWN -> {
                    (manager.callbacks as ConsentCallbacks?)?.onConsentResult(manager.consentResult())
                    Log.d("consent_tag", "consentStatus: UNKNOWN")
                }

                else -> {
                    Log.d("consent_tag", "consentInformation is null")
                }
            }

            // This check runs after the status switch whatever the status was. Only REQUIRED
            // reports true; NOT_REQUIRED, UNKNOWN and a missing info object all report false.
            when (manager.consentInformation?.privacyOptionsRequirementStatus) {
                PrivacyOptionsRequirementStatus.REQUIRED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(true)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: REQUIRED")
                }

                PrivacyOptionsRequirementStatus.NOT_REQUIRED -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: NOT_REQUIRED")
                }

                PrivacyOptionsRequirementStatus.UNKNOWN -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "privacyOptionsRequirementStatus: UNKNOWN")
                }

                else -> {
                    (manager.callbacks as ConsentCallbacks?)?.onPrivacyOptionsRequirement(false)
                    Log.d("consent_tag", "consentInformation is null")
                }
            }
        } else {
            Log.d("consent_tag", "Consent Form Not Available: ")
            // With no form to show, the splash's pending retryConsentTask is removed from its
            // handler before the banner loads. Without this, a queued retry could fire after the
            // banner has loaded.
            val callbacks = manager.callbacks as ConsentCallbacks?
            if (callbacks != null) {
                val splash = callbacks.splash
                splash.handler.removeCallbacks(splash.retryConsentTask)
                splash.loadBanner()
            }
        }
    }

    /**
     * source must be the hosting FragmentActivity and extra the AdmobNativeAds that holds the ad.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        val activity: Activity = source as FragmentActivity
        // The ad is kept only while the activity is still alive; if the activity is alive and
        // nativeAd is null, the held ad is replaced with null.
        if (!activity.isDestroyed && !activity.isFinishing) {
            /**
             * gán quảng cáo cho presenter
             */
            (extra as AdmobNativeAds).nativeAd = nativeAd
        } else if (nativeAd != null) {
            /**
             * hủy nếu activity đã bị đóng
             */
            nativeAd.destroy()
        }
    }

    /**
     * The image at extra's Uri is decoded in two passes, a bounds pass and then a downsampled
     * pass, and turned upright from its EXIF orientation. The result is emitted wrapped in
     * ResizedBitmap, and that result is null if decoding failed. openInputStream can throw
     * FileNotFoundException for a missing Uri.
     */
    @Throws(FileNotFoundException::class)
    fun loadOrientedBitmap(emitter: ResultEmitter) {
        /**
         * 1: nạp ảnh ở trạng thái limited (nhẹ hơn)
         */
        val context = source as Context
        val uri = extra as Uri
        var options: BitmapFactory.Options? = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeStream returns null and only fills outWidth and
        // outHeight, so bmp is null after this pass.
        options!!.inJustDecodeBounds = true
        var bmp = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }

        /*
        compute sample size
         */
        var width = options.outWidth
        var height = options.outHeight
        var sampleSize = 1
        while (true) {
            // Halves both sides while each half stays at least 1024, doubling sampleSize each time. A
            // 4000x3000 image gives sampleSize = 2 (decoded near 2000x1500), and 8000x6000 gives sampleSize = 4. If
            // the bounds pass failed, outWidth is -1 and sampleSize stays 1.
            if (width / 2 < 1024) break
            if (height / 2 < 1024) break
            width /= 2
            height /= 2
            sampleSize *= 2
        }

        /*
        nạp trạng thái thật
         */
        options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        bmp = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }

        // A failed decode skips the orientation step and goes straight to the emit.
        if (bmp != null) {
            /**
             * 2: xoay ảnh lại theo exif (mặc định ảnh được lưu ở trạng thái ban đầu (không xoay))
             */
            val inputStream = context.contentResolver.openInputStream(uri)
            var orientation = 0
            try {
                orientation = inputStream.use { ExifInterface((it)!!).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val matrix = Matrix()
            /* các giá trị orientation khác giữ nguyên ảnh */
            var transformed = true
            // Each mirrored case rotates first and then flips horizontally. For example, TRANSPOSE
            // on a 2000x1500 bitmap rotates it by 90 degrees to 1500x2000, then mirrors it left to
            // right.
            when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }

                // ROTATE_90 and ROTATE_270 swap the sides of the output. A 2000x1500 decode
                // becomes 1500x2000.
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                else -> transformed = false
            }
            if (transformed) {
                try {
                    val oriented =
                        Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
                    // createBitmap can hand back the same instance, so the source is recycled only
                    // when a distinct bitmap was made.
                    if (oriented != bmp) {
                        bmp.recycle()
                        bmp = oriented
                    }
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                }
            }
        }
        // This emit runs on every path, including with a null bmp.
        emitter.emit(ResizedBitmap(bmp))
    }

}
