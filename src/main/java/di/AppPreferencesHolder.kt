package di

import app.ads.RemoteConfigLoader
import app.presets.AspectRatios
import app.presets.BoardingPages
import app.presets.EditPhotoList
import billing.SharedPaymentRepository
import com.bramerel.crop.ui.ImageCropViewModel
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobNativeAds
import com.jalbenex.objectremover.app.helpers.adsConfig.AppOpenAdManager
import com.jalbenex.objectremover.app.helpers.adsConfig.AdmobPreLoadNativeAds
import managers.AnalyticsTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import storage.AdsRepository

/**
 * The app's access to what Koin holds (the diComponent of every screen). Each member is looked up
 * lazily on first use, so a holder may be built before anything it reaches is needed.
 */
class AppPreferencesHolder : KoinComponent {
    val preferences: AdsRepository by inject()
    val internetManager: AnalyticsTracker by inject()
    val adsManager: RemoteConfigLoader by inject()
    val appOpenAdManager: AppOpenAdManager by inject()
    val billingManager: SharedPaymentRepository by inject()
    val cropViewModel: ImageCropViewModel by inject()
    val admobNativeAdsHolder: Lazy<AdmobPreLoadNativeAds> = inject()
    val nativeAdPresenterHolder: Lazy<AdmobNativeAds> = inject()
    val boardingHolder: Lazy<BoardingPages> = inject()
    val editPhotoList: EditPhotoList by inject()
    val aspectRatios: AspectRatios by inject()

    companion object {
        /**
         * The holder for code that has no fragment at hand; a new one per call, so it always looks up the
         * Koin that runs now (tests start one per application).
         */
        @JvmStatic
        val component: AppPreferencesHolder
            get() = AppPreferencesHolder()
    }
}
