// Stand-in for the wglin image picker's org.wglin.imagepicker.ImagePicker (not served by any
// registry): picks through the system's picker and hands the chosen images on as file paths.
package org.wglin.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    static final String TAG = "ImagePicker";

    private static ImageLoader sImageLoader;

    /** The system picker draws its own thumbnails, so the loader is only kept. */
    public static void setImageLoader(ImageLoader imageLoader) {
        sImageLoader = imageLoader;
    }

    /**
     * Opens the system's image picker over activity; with maxCount above 1 the user may choose up
     * to that many. The listener hears only of a pick that gave images, not of a cancelled one.
     */
    public static void pick(FragmentActivity activity, int maxCount, OnImagePickerListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.mMaxCount = maxCount;
        fragment.mListener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public interface OnImagePickerListener {
        /** images are local file paths; the second argument is always null here. */
        void onImagesPicked(List<String> images, String s);

        void onCameraCallBack(String file);
    }

    /** Starts the picker once attached, hands on its result and removes itself. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_CODE = 1;

        int mMaxCount;
        OnImagePickerListener mListener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mListener == null) {
                // Restored by the system after its pick was lost with the old instance.
                remove();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            if (requestCode != REQUEST_CODE || mListener == null) {
                return;
            }
            List<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && paths.size() < Math.max(mMaxCount, 1); i++) {
                        addPath(paths, clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    addPath(paths, data.getData());
                }
            }
            if (!paths.isEmpty()) {
                mListener.onImagesPicked(paths, null);
            }
            mListener = null;
            remove();
        }

        /** A file Uri is used as it is; other Uris are copied to a file in the cache directory. */
        private void addPath(List<String> paths, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                return;
            }
            String extension = MimeTypeMap.getSingleton()
                    .getExtensionFromMimeType(requireContext().getContentResolver().getType(uri));
            File file = new File(requireContext().getCacheDir(), "picked_" + System.nanoTime() + "."
                    + (extension == null ? "jpg" : extension));
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                paths.add(file.getPath());
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "could not read " + uri, e);
            }
        }

        private void remove() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
