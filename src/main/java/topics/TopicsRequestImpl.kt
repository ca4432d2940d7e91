/*
 * Builds the platform GetTopicsRequest according to mPrivatePoolKind. Kind 1 builds it through
 * TopicsRequestFactory and sets only the record-observation flag from the request's a field. Any
 * other kind uses the inherited TopicsManagerImplCommon conversion.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import androidx.privacysandbox.ads.adservices.topics.TopicsManagerImplCommon
import T0.a_2
import topicsapi.TopicsRequestFactory

class TopicsRequestImpl(
    topicsManager: TopicsManager,
    val mPrivatePoolKind: Int,
) : TopicsManagerImplCommon(topicsManager) {


    override fun y(
        topicsRequest: a_2,
    ): GetTopicsRequest {
        // Every value other than 1, including 0, takes the superclass path.
        when (mPrivatePoolKind) {
            1 -> {
                val getTopicsRequestBuilder =
                    TopicsRequestFactory.asBuilder(TopicsRequestFactory.createBuilder())
                return getTopicsRequestBuilder.setShouldRecordObservation(topicsRequest.a).build()
            }
            else -> return super.y(topicsRequest)
        }
    }
}
