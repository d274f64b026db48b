// Stand-in for the linwg image browser's linwg.GlideLoaderStrategy (not served by any registry):
// loads the browser's images through Glide.
package linwg;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import linwg.strategy.ImageLoaderFactory;

public class GlideLoaderStrategy implements ImageLoaderFactory.LoaderStrategy {

    @Override
    public void load(ImageView view, String url, Drawable placeholder) {
        // As a bitmap, so the download button can hand the shown image on.
        Glide.with(view.getContext()).asBitmap().load(url).placeholder(placeholder).into(view);
    }
}
