/*
 * Shows the tutorial pages in a pager. When the view is first created, it fills a TutorialAdapter
 * from TutorialDataProvider, registers TutorialPageChangeCallback, gives the binding this fragment
 * and reads the purchased flag. If the navigation argument showAd is true, a coroutine started
 * from the lifecycle scope requests the tutorial interstitial when
 * RemoteConfig.tutorialInterstitial is 1. currentPage holds the page index that goToPreviousPage
 * decrements before moving the pager to it.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import adapters.TutorialAdapter;

import android.content.Context;
import android.util.Log;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;

import base.BaseBindingFragment;

import c7.nn;

import com.onesignal.t1_2;
import com.jalbenex.objectremover.app.R;

import config.RemoteConfig;

import data.TutorialDataProvider;

import databinding.FragmentTutorialBinding;

import g2.g_2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ui.TutorialFragmentArgs;
import ui.TutorialInterstitialCallback;
import ui.TutorialPageChangeCallback;

import zc.o_2;

public final class TutorialFragment extends BaseBindingFragment<FragmentTutorialBinding> {
    public static final int DEFAULT_POSITION;
    public TutorialAdapter tutorialAdapter;
    public TutorialDataProvider tutorialsProvider;
    /**
     * Page index that goToPreviousPage moves back by one and hands to the pager.
     */
    public int currentPage;
    /**
     * Read from the purchased preference and passed to the interstitial request.
     */
    public boolean purchased;
    /**
     * Supplies TutorialFragmentArgs through ArgumentsProvider over this fragment; only showAd is
     * read here.
     */
    public final g_2 args$delegate = new g_2(o_2.a(TutorialFragmentArgs.class), new ArgumentsProvider(this));

    static {
        DEFAULT_POSITION = 0;
    }

    public TutorialFragment() {
        super(R.layout.fragment_tutorial);
    }

    @Override
    public final void onSetupUi() {

    }

    @Override
    public final void onViewCreatedOneTime() {
        Context context = getContext();
        // The adapter and data are set up only when a context exists. Without one, the adapter
        // stays null, but the callback and binding steps below still run.
        if (context != null) {
            tutorialsProvider = new TutorialDataProvider(context);
            tutorialAdapter = new TutorialAdapter();
            ViewDataBinding viewDataBinding = this.binding;
            FragmentTutorialBinding tutorialFragmentBinding = (FragmentTutorialBinding) viewDataBinding;
            tutorialFragmentBinding.viewPager.setAdapter(tutorialAdapter);
            // The tutorial list is handed to the adapter after the adapter is attached to the
            // pager.
            tutorialAdapter.g((List) tutorialsProvider.tutorials);
        }
        ViewDataBinding viewDataBinding2 = this.binding;
        FragmentTutorialBinding tutorialBinding = (FragmentTutorialBinding) viewDataBinding2;
        TutorialPageChangeCallback pageChangeCallback = new TutorialPageChangeCallback(this);
        // Registers the page change callback with the pager.
        tutorialBinding.viewPager.y.a.add(pageChangeCallback);
        ViewDataBinding viewDataBinding3 = this.binding;
        ((FragmentTutorialBinding) viewDataBinding3).setFragment(this);
        Context context2 = getContext();
        if (context2 != null) {
            // Defaults to false when the key is missing, and stays false when there is no context.
            purchased = context2.getSharedPreferences("MySharedPref", 0).getBoolean("purchased", false);
        }
        // The interstitial is only considered when the navigation argument asks for it.
        if (((TutorialFragmentArgs) this.args$delegate.getValue()).showAd) {
            LifecycleCoroutineScopeImpl lifecycleScope = u_2.g(this);

            @DebugMetadata(c = "com.jalbenex.objectremover.app.ui.fragments.app.TutorialFragment$onViewCreatedOneTime$1", f = "TutorialFragment.kt", l = {}, m = "invokeSuspend")
            final class InterstitialCoroutine extends SuspendLambda implements Function2 {

                public InterstitialCoroutine(Continuation completion) {
                    super(2, completion);
                }

                @Override
                public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                    // Each call builds a fresh instance tied to the given completion; the first
                    // argument is ignored.
                    return (Continuation<Unit>) (Continuation) new InterstitialCoroutine(completion);
                }

                @Override
                public final Object invoke(Object obj, Object obj2) {
                    // Builds a new instance for the given completion and runs its body with Unit
                    // as the resumed value.
                    return ((InterstitialCoroutine) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object obj) {
                    t1_2.k(obj);

                    TutorialFragment fragment = TutorialFragment.this;
                    // The ad is skipped if the fragment is no longer attached when the body runs.
                    // Mode 1 requests it, 0 is only logged as restricted, and any other value does
                    // nothing.
                    if (fragment.isAdded()) {
                        int tutorialMode = RemoteConfig.tutorialInterstitial;
                        if (tutorialMode == 0) {
                            Log.d("AdsInformation", "Restricted");
                        } else if (tutorialMode == 1) {
                            Log.d("AdsInformation", "Call Admob Tutorials Interstitial");
                            fragment.appComponent.interstitialManager()
                                    .loadAndShow(fragment.getActivity(),
                                            fragment.getString(R.string.admob_interstitial_tutorial_ids),
                                            RemoteConfig.tutorialInterstitial, fragment.purchased,
                                            fragment.appComponent.networkMonitor().isConnected(),
                                            new TutorialInterstitialCallback(fragment));
                        }
                    }
                    return Unit.INSTANCE;
                }

            }

            // Created with a null completion; the coroutine machinery supplies the real one
            // through create when it runs.
            InterstitialCoroutine interstitialCoroutine = new InterstitialCoroutine(null);
            // Launches n_2, which receives lifecycleScope and this coroutine, inside
            // lifecycleScope itself.
            nn.k(lifecycleScope, null, new n_2(lifecycleScope, interstitialCoroutine, null), 3);

        }
    }

    @Override
    public final void goToPreviousPage() {
        // The index is decremented with no lower bound, so from page 0 it becomes -1 before being
        // handed to the pager.
        currentPage--;
        FragmentTutorialBinding binding2 = (FragmentTutorialBinding) this.binding;
        binding2.viewPager.setCurrentItem(currentPage);
    }

    @Override
    public final void onReleaseResources() {

    }


}
