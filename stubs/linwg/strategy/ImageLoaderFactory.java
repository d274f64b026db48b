// Stand-in for the linwg image browser's linwg.strategy.ImageLoaderFactory (not served by any
// registry): holds the loader that ImageBrowser shows its images with.
package linwg.strategy;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoaderFactory {

    private static LoaderStrategy sStrategy;

    public static void set(LoaderStrategy strategy) {
        sStrategy = strategy;
    }

    public static LoaderStrategy get() {
        return sStrategy;
    }

    /** Loads the image at url into view, showing placeholder (may be null) until it arrives. */
    public interface LoaderStrategy {
        void load(ImageView view, String url, Drawable placeholder);
    }
}
