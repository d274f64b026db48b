/*
 * Displays one bitmap that the user can pan and pinch-zoom; onDraw places it through a matrix
 * built from mScale, mTransX and mTransY. setImage() either shows a ready bitmap at once, or
 * decodes a uri on a new thread and posts the result back to the main thread, where only the most
 * recent source is shown. fit() sets the starting scale so the whole image fits, and centres it.
 * The two gesture detectors then change scale and translation, and every change passes through
 * clampAndInvalidate() to keep the image in bounds. Listener callbacks come from show() and from
 * the decode failure path.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a big image that can be dragged and pinch-zoomed (up to 4 times the fitted size). An image
 * given by uri is decoded off the main thread, scaled down by a power of two so that its longer side
 * stays under twice the screen's. A tap is a click.
 */
public class SubsamplingScaleImageView extends View {
    /**
     * Largest zoom as a multiple of mMinScale: an image fitted at 0.27 can grow to 1.08.
     */
    private static final float MAX_ZOOM = 4f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnImageEventListener mListener;
    private Bitmap mBitmap;
    private ImageSource mPending;
    private float mScale;
    private float mMinScale;
    private float mTransX;
    private float mTransY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the current one, so they
                // are subtracted to move the image with the finger.
                mTransX -= distanceX;
                mTransY -= distanceY;
                clampAndInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        mListener = listener;
    }

    public void setImage(final ImageSource source) {
        // Recorded first, so that a decode still running for an older source can see it was
        // replaced and drop its result.
        mPending = source;
        if (source.bitmap != null) {
            show(source.bitmap);
            return;
        }
        // Limit for the decoded longer side: twice the larger screen dimension, for example 4320
        // px on a 1080 x 2160 display.
        final int maxSide = 2 * Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = decode(source, maxSide);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setImage() call has replaced this source, so this result is
                        // discarded.
                        if (mPending != source) {
                            return;
                        }
                        if (result != null) {
                            show(result);
                        } else if (mListener != null) {
                            mListener.onImageLoadError(failure);
                        }
                    }
                });
            }
        }.start();
    }

    private Bitmap decode(ImageSource source, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(source.uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits. An 8000 px side with a 4320 limit
        // gives 8000 > 4320, then 4000 <= 4320, so inSampleSize is 2.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContext().getContentResolver().openInputStream(source.uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source.uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void show(Bitmap bitmap) {
        mBitmap = bitmap;
        // fit() does nothing until the view has a size; onSizeChanged() calls it again once it
        // does.
        fit();
        if (mListener != null) {
            mListener.onReady();
            mListener.onImageLoaded();
        }
    }

    private void fit() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Takes the smaller ratio so the whole image fits. A 4000 x 3000 bitmap in a 1080 x 1920
        // view gives min(0.27, 0.64) = 0.27, so it shows at 1080 x 810 and is centred with mTransY
        // = 555.
        mMinScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mScale = mMinScale;
        mTransX = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mTransY = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamps the new scale between mMinScale and MAX_ZOOM times it, then recomputes factor as
        // the step actually taken, so the next lines use the clamped change.
        float scale = Math.max(mMinScale, Math.min(mScale * factor, mMinScale * MAX_ZOOM));
        factor = scale / mScale;
        // Keeps the image point under the focus fixed: its distance from the image's left edge
        // grows by factor.
        mTransX = focusX - (focusX - mTransX) * factor;
        mTransY = focusY - (focusY - mTransY) * factor;
        mScale = scale;
        clampAndInvalidate();
    }

    /**
     * Keeps a side smaller than the view centred and a larger side covering the view.
     */
    private void clampAndInvalidate() {
        if (mBitmap == null) {
            return;
        }
        float width = mBitmap.getWidth() * mScale;
        float height = mBitmap.getHeight() * mScale;
        // A side no larger than the view is centred. A larger side may only move between aligning
        // its far edge with the view's (view width minus image width) and aligning its near edge
        // with 0.
        mTransX = width <= getWidth() ? (getWidth() - width) / 2 : Math.max(getWidth() - width, Math.min(0, mTransX));
        mTransY = height <= getHeight() ? (getHeight() - height) / 2 : Math.max(getHeight() - height, Math.min(0, mTransY));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return super.onTouchEvent(event);
        }
        // While zoomed in the drag belongs to the image, not to a pager around it.
        if (getParent() != null) {
            // Keeps the parent from taking the gesture while zoomed beyond the fit or while two or
            // more fingers are down; at the fitted scale, a one-finger drag can still go to the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(mScale > mMinScale || event.getPointerCount() > 1);
        }
        // Both detectors see every event: the scale detector drives zoom(), and the gesture
        // detector drives panning and taps.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        // Scale first, then translate, so a bitmap point (x, y) lands at (x * mScale + mTransX, y
        // * mScale + mTransY).
        mMatrix.setScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    /**
     * Image events. This view decodes the whole image once, so it reports onReady, onImageLoaded
     * and onImageLoadError; it has no preview or tiles to report on.
     */
    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();
    }
}
