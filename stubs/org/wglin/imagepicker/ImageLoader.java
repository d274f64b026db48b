// Stand-in for the wglin image picker's org.wglin.imagepicker.ImageLoader (not served by any
// registry): how the picker's own thumbnails would be loaded.
package org.wglin.imagepicker;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, String path, ImageView imageView);
}
