/*
 * Lists saved images in a three-column grid. initViews defers setup through GridSetupTask with a
 * delay of 300. That task binds the fragment, creates the GalleryAdapter with a
 * SavedItemClickListener, installs the grid and launches LoadSavedItemsCoroutine. Separately,
 * initObservers watches the view model's savedItems through SavedItemsObserver and a
 * SavedItemsUpdateListener.
 */
package com.jalbenex.objectremover.app.ui.fragments.app;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.GalleryAdapter;

import base.BaseBindingFragment;
import base.FragmentUtils;

import c7.nn;

import com.jalbenex.objectremover.app.R;

import databinding.FragmentSavedItemsBinding;

import fragmentsupport.LoadSavedItemsCoroutine;
import fragmentsupport.SavedItemClickListener;
import fragmentsupport.SavedItemsUpdateListener;

import g2.l0_2;

import hd.k0_2;

import java.util.Objects;

import oc.i_2;
import oc.j_2;

import viewmodels.SavedItemsViewModel;

import zc.h_2;

public final class SavedItemsFragment extends BaseBindingFragment<FragmentSavedItemsBinding> {
    /**
     * Null until GridSetupTask runs, which is the only place it is assigned.
     */
    public GalleryAdapter adapterGallery;
    public final i_2 galleryModel;{
        // Built from the shared GalleryModelFactory, whose m returns a new SavedItemsViewModel;
        // initObservers casts getValue() to that type.
        galleryModel = new i_2<>(GalleryModelFactory.instance);
    }

    @Override
    public final void onBackClicked() {
        navigateBack(R.id.fragmentSavedItemsList);
    }

    @Override
    public final void onCloseClicked() {
        navigateBack(R.id.fragmentSavedItemsList);
    }

    private final class GridSetupTask extends h_2 implements yc.a_2 {
        GridSetupTask() {
            super(0);
        }

        @Override
        public final Object m() {
            // If z() is false when the delayed task runs, setup is skipped entirely: no adapter is
            // created and no load starts.
            if (SavedItemsFragment.this.z()) {
                Objects.requireNonNull(SavedItemsFragment.this.binding);
                SavedItemsFragment.this.binding.setFragment(SavedItemsFragment.this);

                adapterGallery = new GalleryAdapter(new SavedItemClickListener(SavedItemsFragment.this));
                Objects.requireNonNull(SavedItemsFragment.this.binding);
                SavedItemsFragment.this.binding.savedItemsRecycler.setAdapter(adapterGallery);
                Objects.requireNonNull(SavedItemsFragment.this.binding);
                RecyclerView recyclerView = SavedItemsFragment.this.binding.savedItemsRecycler;
                Context context = SavedItemsFragment.this.p0().getApplicationContext();
                // Three columns; the layout manager gets the application context from p0() rather
                // than the fragment itself.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                nn.k(l0_2.d(k0_2.b), null, new LoadSavedItemsCoroutine(SavedItemsFragment.this, null), 3);
            }
            return j_2.a;
        }
    }

    @Override
    public final void initViews() {
        // The list is set up after a short delay.
        FragmentUtils.runDelayed(300L, new GridSetupTask());
    }

    @Override
    public final void initObservers() {
        // savedItems updates go through SavedItemsObserver to a SavedItemsUpdateListener, with
        // this fragment as lifecycle owner.
        LiveData liveData = ((SavedItemsViewModel) galleryModel.getValue()).savedItems;
        SavedItemsUpdateListener function = new SavedItemsUpdateListener(this);
        liveData.observe(this, new SavedItemsObserver(function));
    }

    public SavedItemsFragment() {
        super(R.layout.fragment_saved_items);
    }
}
