/*
 * Turns raw touches on a RecyclerView into row taps and long presses. Each intercepted event is
 * fed to a GestureDetector. A finished single tap makes onInterceptTouchEvent pass the row under
 * the finger to onItemClick. Long presses are reported from the detector's own callback. Positions
 * come from getChildAdapterPosition and can be NO_POSITION (-1) while the adapter is changing.
 */
package quareza.mechanicalventilationadvanced.socaity.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a RecyclerView row with the row's position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position);

        boolean onLongItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        // onSingleTapUp returns true so that the detector reports the up event of a tap as
        // handled, which is what triggers onItemClick.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press over empty space finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The child check runs first, so events over empty space never reach the detector.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            // The listener's return value becomes the intercept result. True sends the rest of the
            // gesture to onTouchEvent, which ignores it.
            return mListener.onItemClick(child, view.getChildAdapterPosition(child));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
