/*
 * Shows the event's participant photos in a two-column grid and lets the user add one from the
 * gallery or the camera. A presenter given through setPresenter drives the screen. onResume calls
 * its start, and onPause and onStop call its stop. Results come back through showLoading and
 * showPhotos. The fragment owns one list, mList, which it passes to the adapter, and showPhotos
 * refills that same list in place. A picked or captured image URI is not handled here: it is
 * passed to the host activity through PhotosInterface, which onAttach requires.
 */
package re.touchwa.eventup.participants.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.marchinram.rxgallery.RxGallery;
import com.master.permissionhelper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.FloatingActionButton;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.objects.ParticipantPhoto;
import re.touchwa.eventup.participants.adapters.PhotosAdapter;
import re.touchwa.eventup.participants.interfaces.PhotosInterface;
import re.touchwa.eventup.participants.presenters.PhotosViewContract;
import re.touchwa.eventup.util.ItemOffsetDecoration;
import re.touchwa.eventup.util.Utils;

public class PhotosFragment extends TWRFragment implements View.OnClickListener, ItemClickListener, PhotosViewContract.View {

    /**
     * The host activity, set in onAttach; it receives every picked or captured image URI.
     */
    PhotosInterface mInterface = null;
    private RecyclerView mRecyclerView;
    private PhotosAdapter mAdapter = null;
    private FloatingActionButton mFab;
    private MaterialDialog materialDialog;
    /**
     * The list passed to the adapter; showPhotos clears and refills this same instance rather than
     * assigning a new list, then notifies the adapter.
     */
    private ArrayList<ParticipantPhoto> mList = new ArrayList<>();

    private PhotosViewContract.Presenter mPresenter;


    public static PhotosFragment newInstance() {
        return new PhotosFragment();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Fails fast with IllegalStateException when the host does not implement PhotosInterface, so
     * later photo callbacks always have a receiver.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotosInterface) {
            mInterface = (PhotosInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement PhotosInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * setPresenter must have been called before this point, because start is invoked on mPresenter
     * without a null check.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    /**
     * Stop runs here and again in onStop, so the presenter's stop may be called twice in a row; it
     * swallows any exception from cancelling.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.stop();
    }

    @Override
    public void setPresenter(PhotosViewContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Wires a two-column GridLayoutManager with item offsets, an adapter over mList that reports
     * item clicks to this fragment, and the floating button whose clicks reach onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photos, container, false);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mFab = view.findViewById(R.id.floatingActionButton);

        mAdapter = new PhotosAdapter(mActivity, mList);
        mAdapter.setListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mActivity, R.dimen.item_offset);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mFab.setOnClickListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Any exception is swallowed, including the NullPointerException thrown when no progress
     * dialog has been created yet.
     */
    private void dismiss() {
        try {
            materialDialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Lets the user pick a photo from the gallery or take one with the camera,
     * asking for the needed permission first.
     */
    private void showDialogWithChoice() {
        Utils.createListDialog(mActivity,
                getString(R.string.COURSES_dialog_pdf_title),
                new String[]{getString(R.string.REGISTER_gallery), getString(R.string.REGISTER_camera)},
                (dialog, itemView, which, text) -> {
                    // The choice dialog is closed first, and any failure to close it does not stop
                    // the chosen action.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }

                    // The value of which follows the order of the options array: 0 is gallery and
                    // 1 is camera.
                    switch (which) {
                        case 0:
                            // Asks for storage read permission with request code 100; the helper
                            // is handed to the activity before the request is made.
                            PermissionHelper permissionHelper = new PermissionHelper(mActivity, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                            mActivity.setHelper(permissionHelper);
                            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // The gallery is opened on the UI thread, with single
                                    // selection limited to images.
                                    mActivity.runOnUiThread(() -> {
                                        RxGallery.gallery(mActivity, false, RxGallery.MimeType.IMAGE)
                                                .subscribe(uris -> {
                                                    // Only the first URI is forwarded, and an empty
                                                    // result does nothing.
                                                    if (uris.size() > 0) {
                                                        mInterface.onAddPhotoFromUri(uris.get(0));
                                                    }
                                                }, throwable -> Toast.makeText(mActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show());
                                    });


                                }

                                @Override
                                public void onIndividualPermissionGranted(String[] grantedPermission) {
                                }

                                @Override
                                public void onPermissionDenied() {
                                    // A plain denial shows a toast, while a denial by the system
                                    // is ignored.
                                    Toast.makeText(mActivity, "Permission denied.", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPermissionDeniedBySystem() {
                                }
                            });

                            break;

                        case 1:
                            // The camera branch uses request code 101 and the same flow, but
                            // launches a photo capture that emits one URI.
                            permissionHelper = new PermissionHelper(mActivity, new String[]{
                                    Manifest.permission.CAMERA}, 101);

                            mActivity.setHelper(permissionHelper);
                            permissionHelper.request(new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    mActivity.runOnUiThread(() -> {
                                        RxGallery.photoCapture(mActivity)
                                                .subscribe(uri -> mInterface.onAddPhotoFromUri(uri),
                                                        throwable -> Toast.makeText(mActivity, throwable.getMessage(), Toast.LENGTH_LONG).show());

                                    });

                                }

                                @Override
                                public void onIndividualPermissionGranted(String[] grantedPermission) {
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Toast.makeText(mActivity, "Permission denied.", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPermissionDeniedBySystem() {
                                }
                            });

                            break;
                    }

                }, getString(R.string.close)).show();
    }


    /**
     * This does nothing once the fragment has no view. When asked to show loading while a dialog
     * is already visible, it returns early so dialogs do not stack. Hiding goes through dismiss,
     * which tolerates a missing dialog.
     */
    @Override
    public void showLoading(boolean active) {
        if (getView() == null) return;

        if (active) {
            if (materialDialog != null && materialDialog.isShowing()) {
                return;
            }
            materialDialog = Utils.createProgressDialog(mActivity, null,
                    getString(R.string.downloading_data)).show();
        } else {
            dismiss();
        }
    }

    /**
     * The list contents are replaced wholesale, and the whole grid is then redrawn.
     */
    @Override
    public void showPhotos(List<ParticipantPhoto> photos) {
        mList.clear();
        mList.addAll(photos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The view counts as active exactly while the fragment is added to its activity.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Only the floating button is handled; clicks from any other view id fall through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingActionButton:
                showDialogWithChoice();
                break;
        }
    }

    /**
     * Tapping a photo has no effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

}
