package callback;

import android.view.View;

/** A view's click listener that hands the click on to its binding with a fixed source id. */
public final class ClickListener implements View.OnClickListener {

    final ClickHandler mListener;
    final int mSourceId;

    public ClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onCallbackClick(mSourceId);
    }
}
