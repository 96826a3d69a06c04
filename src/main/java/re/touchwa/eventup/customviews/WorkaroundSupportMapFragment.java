/*
 * Puts a full-size transparent FrameLayout on top of the map view, so touches reach it before they
 * reach the map. For each touch, the overlay calls the listener registered through setListener on
 * finger down and on finger up. It then passes the event on, so the map still gets the gesture.
 */
package re.touchwa.eventup.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment covered by a transparent layer that reports touch down and up
 * events to an {@link OnTouchListener}.
 */
public class WorkaroundSupportMapFragment extends SupportMapFragment {

	public interface OnTouchListener {
        void onTouch();
    }

    /**
     * Called for every down and up touch on the overlay, so it must be set with setListener before
     * the user can touch the map.
     */
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// The map view is cast to ViewGroup so the overlay can be added as its child.
		View layout = super.onCreateView(inflater, parent, savedInstanceState);

		// Added after the map's own content, so it sits on top and receives each touch first.
		TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
		frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		((ViewGroup) layout).addView(frameLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            // Delegating to super leaves the gesture free to reach the map below.
            return super.dispatchTouchEvent(event);
        }
    }
}
