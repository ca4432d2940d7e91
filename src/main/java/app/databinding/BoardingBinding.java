package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import databinding.ViewBinding;

/**
 * Holds the onboarding layout's views: the pager, its three page indicators, the next button and
 * the ad frame. ViewPagerBinding supplies them from its slot array.
 */
public abstract class BoardingBinding extends ViewBinding {

    public final FrameLayout adsPlaceHolder;
    public final MaterialButton btnNext;
    public final View indicatorOne;
    public final View indicatorThree;
    public final View indicatorTwo;
    public final ViewPager2 viewPager;

    public BoardingBinding(View rootView, FrameLayout adsPlaceHolder, View indicatorOne, MaterialButton btnNext, View indicatorTwo, View indicatorThree, ViewPager2 viewPager) {
        super(rootView, 0, null);
        this.adsPlaceHolder = adsPlaceHolder;
        this.indicatorOne = indicatorOne;
        this.btnNext = btnNext;
        this.indicatorTwo = indicatorTwo;
        this.indicatorThree = indicatorThree;
        this.viewPager = viewPager;
    }
}
