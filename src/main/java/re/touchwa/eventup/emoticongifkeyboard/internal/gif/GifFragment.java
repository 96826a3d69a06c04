package re.touchwa.eventup.emoticongifkeyboard.internal.gif;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import re.touchwa.eventup.emoticongifkeyboard.gifs.GifProviderProtocol;
import re.touchwa.eventup.emoticongifkeyboard.gifs.GifSelectListener;

/**
 * The GIF page of the keyboard. The app enables only emoticons, so this page is never shown; it
 * is an empty view.
 */
public class GifFragment extends Fragment {

    protected GifProviderProtocol mGifProvider;
    protected GifSelectListener mGifSelectListener;

    public static GifFragment getNewInstance() {
        return new GifFragment();
    }

    public void setGifProvider(GifProviderProtocol gifProvider) {
        mGifProvider = gifProvider;
    }

    public void setGifSelectListener(GifSelectListener gifSelectListener) {
        mGifSelectListener = gifSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
