/*
 * Implements a Collector whose emit does one of four things: it records the billing purchase
 * state, applies new window layout info to a sliding layout, captures one value and aborts the
 * flow, or unwraps a store state and forwards its value to another collector. owner is cast to a
 * different type in each branch, so kind and owner must match or emit throws ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flows

import android.util.Log
import androidx.transition.A_2
import androidx.transition.g_2
import app.slidingpanel.FoldingLayoutObserver
import coroutine.state.FailedState
import coroutine.state.LoadedState
import coroutine.state.ReadFailedState
import coroutine.state.StoreState
import coroutine.state.UninitializedState
import interpolation.CurveInterpolators
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException
import preferences.AppPreferencesHolder
import providers.ResourceProvider
import purchases.PurchaseDetail
import streams.Collector

// kind selects which of the collector behaviours below this instance runs.
class MultiCollector(
    @JvmField val owner: Any,
    @JvmField val kind: Int
) : Collector<Any?> {

    override suspend fun emit(value: Any?) {

        when(kind){
            0->{
                val owner = owner as ResourceProvider
                val purchasesResult = value as List<*>
                // With no billingCallback nothing is stored or logged; otherwise an empty purchase
                // list stores purchased as false and any non-empty list stores true.
                owner.billingCallback?.let {
                    val preferencesHolder = it.b as AppPreferencesHolder
                    if (purchasesResult.isEmpty()){
                        Log.d("BillingTAG","No Purchased Product Found")
                        preferencesHolder.preferenceStore().setPurchased(false)
                    }else{
                        preferencesHolder.preferenceStore().setPurchased(true)
                    }
                    purchasesResult.forEachIndexed { index, obj ->
                        val purchase = obj as PurchaseDetail
                        Log.d("BillingTAG", "Billing: initBilling: purchasesResult: $index) $purchase ")
                    }
                }
            }

            1->{
                val owner = owner as FoldingLayoutObserver
                val newLayoutInfo = value as androidx.window.layout.f_2
                owner.listener?.let { listener ->
                    val slidingLayout = listener.layout as androidx.slidingpanelayout.widget.b_2
                    // The new layout info is stored on the layout before A_2.a and requestLayout
                    // run, so the next layout pass uses it.
                    slidingLayout.v = newLayoutInfo
                    A_2.a(
                        slidingLayout,
                        g_2().apply {
                            setDuration(300L)
                            setInterpolator(CurveInterpolators.create(0.2f, 0f, 0f, 1f))
                        }
                    )
                    slidingLayout.requestLayout()
                }
            }

            2->{
                // Stores the emitted value in the shared ObjectRef and throws AbortFlowException
                // carrying this collector, which kotlinx flows use to stop collection early and to
                // recognise the abort as their own.
                owner as Ref.ObjectRef<Any?>
                owner.element = value
                throw AbortFlowException(this)
            }

            else->{
                val result = value as StoreState
                // A loaded state passes its value on, read and final failures rethrow their stored
                // exceptions, and an uninitialized state becomes an IllegalStateException, so only
                // loaded values reach the downstream collector.
                val item : Any? = when (result) {
                    is ReadFailedState -> {
                        throw result.readException
                    }
                    is FailedState -> {
                        throw result.finalException
                    }
                    is LoadedState -> {
                        result.value
                    }
                    is UninitializedState -> {
                        throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    }
                }
                (owner as Collector<Any?>).emit(item)
            }
        }

    }


}
