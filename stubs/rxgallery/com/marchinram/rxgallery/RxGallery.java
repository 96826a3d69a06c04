// Stand-in for RxGallery (not served here): picks images from the gallery (ACTION_GET_CONTENT) or
// takes a photo with the camera (ACTION_IMAGE_CAPTURE into a file), through a headless retained
// fragment that starts the intent for result and emits the picked Uri(s). Cancelling the gallery
// gives an empty list; cancelling the camera completes with no Uri.
package com.marchinram.rxgallery;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RxGallery {

    public enum MimeType {
        IMAGE("image/*");

        final String type;

        MimeType(String type) {
            this.type = type;
        }
    }

    private RxGallery() {
    }

    public static Single<List<Uri>> gallery(FragmentActivity activity, boolean multiple, MimeType mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(mimeType.type)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return result(activity, intent).map(RxGallery::uris).toSingle(new ArrayList<>());
    }

    public static Maybe<Uri> photoCapture(FragmentActivity activity) {
        return Maybe.defer(() -> {
            File file = File.createTempFile("photo_", ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
            return result(activity, intent).map(data -> uri);
        });
    }

    private static Maybe<Intent> result(FragmentActivity activity, Intent intent) {
        return Maybe.create(emitter -> {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "RxGallery").commitNow();
        });
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** Headless fragment: starts the intent once and emits its result, then removes itself. */
    public static class ResultFragment extends Fragment {
        private Intent intent;
        private MaybeEmitter<Intent> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (intent == null) {
                return;
            }
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                emitter.onError(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (emitter == null) {
                // Recreated without its subscriber: nobody waits for this result.
            } else if (resultCode == Activity.RESULT_OK) {
                emitter.onSuccess(data == null ? new Intent() : data);
            } else {
                emitter.onComplete();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
