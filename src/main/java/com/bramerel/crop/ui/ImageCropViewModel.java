package com.bramerel.crop.ui;

import android.app.Application;
import android.graphics.RectF;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.bramerel.crop.main.CropRequest;
import com.bramerel.crop.model.AspectRatio;
import com.bramerel.crop.util.bitmap.ResizedBitmap;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.DispatchingCallback;

/**
 * State of the crop screens: the source Uri, the crop request, the chosen ratio and crop size, and
 * the source bitmap (decoded at a reduced size, upright) that the crop view shows.
 */
public final class ImageCropViewModel extends AndroidViewModel {

    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final MutableLiveData<ResizedBitmap> resizedBitmapLiveData = new MutableLiveData<>();
    private Uri uriBitmap;
    private CropRequest cropRequest;
    private AspectRatio aspectRatio = AspectRatio.ASPECT_FREE;
    private String aspectName;
    private RectF cropSize;

    public ImageCropViewModel(Application application) {
        super(application);
    }

    public Uri getUriBitmap() {
        return uriBitmap;
    }

    public void setUriBitmap(Uri uriBitmap) {
        this.uriBitmap = uriBitmap;
    }

    public CropRequest getCropRequest() {
        return cropRequest;
    }

    /** Keeps the request and loads its source bitmap off the main thread into resizedBitmapLiveData. */
    public void setCropRequest(CropRequest cropRequest) {
        this.cropRequest = cropRequest;
        final Uri source = cropRequest.getSourceUri();
        loader.execute(() -> {
            try {
                new DispatchingCallback(0, getApplication(), source).loadOrientedBitmap(resizedBitmapLiveData::postValue);
            } catch (FileNotFoundException e) {
                resizedBitmapLiveData.postValue(new ResizedBitmap(null));
            }
        });
    }

    public MutableLiveData<ResizedBitmap> getResizedBitmapLiveData() {
        return resizedBitmapLiveData;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setAspectName(String aspectName) {
        this.aspectName = aspectName;
    }

    public void onAspectRatioChanged(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The crop frame in the source bitmap's pixels, as the crop view reports it. */
    public void updateCropSize(RectF cropSize) {
        this.cropSize = cropSize;
    }

    @Override
    protected void onCleared() {
        loader.shutdown();
    }
}
