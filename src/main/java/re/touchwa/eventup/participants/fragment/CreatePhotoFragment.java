/*
 * Lets the user lay a logo over a chosen photo and send the combined image to the host activity.
 * The photo URI comes from the arguments or from saved state; without it the activity is finished.
 * After layout, Glide loads the photo sized to the container, then loads the logo from mSetup and
 * adds it to the PhotoEditor canvas. Pressing next disables the button, shows an overlay and saves
 * the canvas as a bitmap, which is Base64-encoded and passed to CreatePhotoInterface. An
 * EnableEvent received on the main thread switches the button and overlay back.
 */
package re.touchwa.eventup.participants.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.commons.events.EnableEvent;
import re.touchwa.eventup.customviews.AppCompatButton;
import re.touchwa.eventup.participants.interfaces.CreatePhotoInterface;
import re.touchwa.eventup.util.Utils;

public class CreatePhotoFragment extends TWRFragment implements View.OnClickListener, OnPhotoEditorListener{
    
    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while attached to a host
     * that implements CreatePhotoInterface.
     */
    private CreatePhotoInterface mInterface = null;
    private Uri mUri;
    /**
     * Kept after the logo loads so it can be added to the canvas again in onRemoveViewListener.
     */
    private Bitmap mLogoImage;
    private PhotoEditorView mPhotoEditorView;
    private PhotoEditor mPhotoEditor;
    private RelativeLayout mRelativeLayout;
    private AppCompatButton mButtonNext;
    private View mOverlay;

    public CreatePhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args == null){
            return;
        }
        // The same "BUNDLE_IMAGE" key is written in onSaveInstanceState and read in onViewCreated,
        // so one URI survives recreation.
        mUri = args.getParcelable("BUNDLE_IMAGE");
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BUNDLE_IMAGE", mUri);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement CreatePhotoInterface fails at once with
        // an IllegalStateException.
        if (context instanceof CreatePhotoInterface) {
            mInterface = (CreatePhotoInterface) context;
        } else {
            throw new IllegalStateException(
                    "Activity must implement CreatePhotoInterface.");
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity; a save that ends
        // after that sends nothing.
        mInterface = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A URI from saved state takes precedence over the one read from the arguments.
        if(savedInstanceState != null){
            mUri = savedInstanceState.getParcelable("BUNDLE_IMAGE");
        }
        // With no URI there is nothing to edit, so the host activity is closed and no views are
        // set up.
        if(mUri == null){
            getActivity().finish();
            return;
        }
        initEvent();
        mRelativeLayout = view.findViewById(R.id.relativeLayout);
        mOverlay = view.findViewById(R.id.overlay);
        mPhotoEditorView = view.findViewById(R.id.photoEditorView);
        mButtonNext = view.findViewById(R.id.buttonNext);


        // Setup PhotoEditor
        mPhotoEditor = new PhotoEditor.Builder(mActivity, mPhotoEditorView)
                .setPinchTextScalable(true) // set flag to make text scalable when pinch
                .build();
        // Brush drawing is off, so the canvas starts without freehand drawing.
        mPhotoEditor.setBrushDrawingMode(false);
        mPhotoEditor.setOnPhotoEditorListener(this);
        // Posting to the layout runs the load after measurement, so the target below gets the
        // container's real size instead of zero width and height.
        mRelativeLayout.post(this::loadImageFromUri);

        mButtonNext.setOnClickListener(this);
    }


    private void loadImageFromUri(){
        // The target has the container's measured size and fitCenter keeps the aspect ratio: a
        // 4000x3000 photo in a 1080x1200 container scales by min(0.27, 0.4) to 1080x810. The
        // editor view is then given exactly that size, so FIT_XY stretches nothing and the logo
        // sits over the photo area only.
        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>(mRelativeLayout.getMeasuredWidth(), mRelativeLayout.getMeasuredHeight() ) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                /**
                 * This have to wait because first we need the width and height of this parent view
                 * Before set the image
                 */
                int width = resource.getWidth();
                int height = resource.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPhotoEditorView.getLayoutParams();
                params.width = width;
                params.height = height;
                mPhotoEditorView.setLayoutParams(params);
                mPhotoEditorView.getSource().setImageBitmap(resource);
                mPhotoEditorView.getSource().setScaleType( ImageView.ScaleType.FIT_XY);
                // The logo is requested only after the photo and the editor size are set, so it
                // lands on the final canvas.
                loadImageFromSetup();
            }
        };
        
        Glide.with(mActivity).asBitmap()
                .apply(new RequestOptions()
                    .dontAnimate()
                    .fitCenter() // scale to fit entire image within ImageView
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    )
                .load(mUri.toString()).into( simpleTarget );
    }

    private void loadImageFromSetup(){
        final SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                // Stored before being added so a later removal can restore it.
                mLogoImage = resource;
                mPhotoEditor.addImage(resource);
            }
        };
    
        Glide.with(mActivity).asBitmap()
            .apply(new RequestOptions()
                .dontAnimate()
                )
            .load(mSetup.realmGet$logo()).into( simpleTarget );
    }

    private void saveCurrentImage( ){
        // The name is fixed when saving starts and contains the current time in milliseconds.
        final String caption = "upload_image_" + System.currentTimeMillis() + ".jpeg";
        mPhotoEditor.saveAsBitmap( new OnSaveBitmap(){
            @Override
            public void onBitmapReady(Bitmap saveBitmap) {
                if (mInterface == null) {
                    return;
                }
                String encodedBitmap = Utils.encodeBitmapToBase64(saveBitmap, 100);
                mInterface.onSendImageToBackend(encodedBitmap, caption);
            }
            @Override
            public void onFailure(Exception e) {
                // A failed save only dismisses the dialog, ignoring any exception from that; the
                // button stays disabled and the overlay visible until an EnableEvent arrives.
                try{
                    twrDialog.dismiss();
                }catch (Exception ignore){
                }
            }
        } );
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.buttonNext){
            // Disabling first stops a second tap from starting another save while this one runs.
            mButtonNext.setEnabled(false);
            mOverlay.setVisibility(View.VISIBLE);
            saveCurrentImage();
        }
    }

    @Override
    public void onAddViewListener(ViewType viewType, int i) {

    }

    @Override
    public void onRemoveViewListener(int i) {
        // Whenever a removal is reported with i >= 0 and the logo has loaded, the stored logo is
        // added to the canvas again.
        if(i >= 0 && mLogoImage != null){
            mPhotoEditor.addImage(mLogoImage);
        }
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    /**
     * Runs on the main thread because it changes views: enable true gives an enabled button and a
     * GONE overlay, false a disabled button and a VISIBLE overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EnableEvent event) {
        mButtonNext.setEnabled(event.enable);
        mOverlay.setVisibility(event.enable ? View.GONE : View.VISIBLE);
    }
}
