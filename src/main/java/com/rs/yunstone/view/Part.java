/*
 * Represents one rectangular tile of a large image shown by HugeImageView. Drawing a tile without
 * a bitmap fills its area black and starts a single Glide load of that region. When the load
 * succeeds, the bitmap is stored and the view is asked to refresh the tile's area. reset and
 * release give the tile a new generation, so any result from an earlier request is discarded.
 * release also frees the bitmap and allows a fresh request on the next draw.
 */
package com.rs.yunstone.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.rs.yunstone.app.App;
import com.rs.yunstone.app.GlideApp;
import com.rs.yunstone.helper.URLConstants;

public class Part {
    public Bitmap bitmap;
    public RectF mappedBounds = new RectF();
    public RectF location;
    long generation;//时间，在request前被initial，在release完成后被更新
    Paint paint = new Paint();
    HugeImageView hugeImageView;
    /**
     * Ensures draw starts at most one load until release clears this flag.
     */
    private boolean hasRequest = false;
    private String partUrl;
    /**
     * The value of generation when the current request started. A result is dropped if
     * generation has changed since then.
     */
    long requestGeneration;

    public Part(){
        generation = System.currentTimeMillis();
    }

    public Part(HugeImageView hugeImageView, RectF location,String url) {
        this.hugeImageView = hugeImageView;
        this.location = location;
        paint.setColor(Color.BLACK);
        // The tile's location (left, top, width, height) is appended to the image path, so the
        // server returns only this region.
        this.partUrl = URLConstants.BASE_URL+url+"?scaling=1|10000|10000|1|"+location.left+"|"+location.top+"|"+location.width()+"|"+location.height();
        generation = System.currentTimeMillis();
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is drawn at the tile's own unscaled coordinates. Any zoom or pan must
            // already be applied to the canvas.
            canvas.drawBitmap(bitmap, location.left, location.top, null);
        }
        else {
            if (!hasRequest) {//未请求，去请求
                loadBitmap();
                hasRequest = true;
            }
            // A black rectangle fills the tile area while the image is loading or after it has
            // failed.
            canvas.drawRect(location, paint);//填充背景
        }
    }

    public void drawEmpty(Canvas canvas) {
        canvas.drawRect(location, paint);//填充背景
    }

    public boolean intersect(RectF in ,Matrix matrix) {
        mappedBounds.set(location.left, location.top, location.right, location.bottom);
        // The tile is mapped into screen space by the current matrix before testing overlap with
        // the visible rectangle.
        matrix.mapRect(mappedBounds);
        // intersect also shrinks mappedBounds to the overlap; only the boolean is used.
        return mappedBounds.intersect(in);
    }

    public void loadBitmap() {
        // The generation is captured when the load starts and compared again when the result
        // arrives.
        requestGeneration = generation;
        String url = partUrl;
        GlideApp.with(App.mContext).asBitmap().load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .listener(new RequestListener<Bitmap>() {
                              @Override
                              public boolean onResourceReady(Bitmap bmp, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                  //  generation是为了保证之获得最新的request
                                  if(requestGeneration != generation) {
                                      // Returning true tells Glide the result was handled, so no
                                      // Target receives it, and stale results are simply dropped.
                                      return true;
                                  }
                                  bitmap = bmp;
                                  if(hugeImageView != null) {
                                      hugeImageView.refresh(location);
                                  }
                                  return true;
                              }
                              @Override
                              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                  // A failure leaves bitmap null and hasRequest true, so the tile
                                  // stays black and draw does not retry.
                                  return false;
                              }
                          }
                ).submit((int)location.width(),(int)location.height());
    }

    public void reset(HugeImageView hugeImageView,String url, RectF location){
        this.hugeImageView = hugeImageView;
        this.partUrl = URLConstants.BASE_URL+url+"?scaling=1|10000|10000|1|"+location.left+"|"+location.top+"|"+location.width()+"|"+location.height();
        this.location = location;
        // A new generation makes any request started before reset be ignored.
        generation = System.currentTimeMillis();
    }

    public void release(){
        hugeImageView = null;
        if(bitmap != null) {
            // Recycling frees the pixel memory right away, and draw checks isRecycled before using
            // any bitmap it still holds.
            bitmap.recycle();
        }
        bitmap = null;
        // Clearing the flag lets the next draw request the tile again.
        hasRequest = false;
        generation = System.currentTimeMillis();
    }

    public Rect getRect(){
        // Float edges are truncated toward zero, so fractional bounds shrink to whole pixels.
        return new Rect((int)location.left, (int)location.top, (int)location.right,(int)location.bottom);
    }

}
