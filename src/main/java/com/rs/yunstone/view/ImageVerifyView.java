/*
 * All sizes derive from the width. The picture is width by width/2, the piece is a square a
 * quarter of the picture's height, and the slider strip sits at the bottom. newPuzzle chooses the
 * picture and the hole, and picture() decodes and scales lazily when drawing. onTouchEvent moves
 * mPieceX while the thumb is dragged. verify judges the release, then either schedules a new
 * puzzle or animates the piece back and starts one on the last frame. Touches are refused while
 * passed or while that animation runs.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Slide captcha: a picture with a square hole cut at a random place, and a slider below it that
 * moves the missing piece along the picture. Letting go with the piece over the hole passes; a
 * miss puts the slider back and cuts a new hole (so does a pass, a second later). Each release is
 * reported to the VerifyEventHandler.
 */
public class ImageVerifyView extends View {
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    /**
     * The caller's ids, copied. Duplicates make a picture more likely to be picked.
     */
    private final List<Integer> mImageResList = new ArrayList<>();
    private VerifyEventHandler mHandler;
    /**
     * Resource id of the current picture. While it is 0, picture() decodes nothing and the grey
     * card is drawn.
     */
    private int mImageRes;
    /**
     * Scaled to the current size. It is set to null when the size or the picture changes and
     * decoded again on the next draw.
     */
    private Bitmap mBitmap;
    /**
     * Left and top of the hole, and the piece's left, in view pixels.
     */
    private float mHoleX, mHoleY, mPieceX;
    /**
     * Finger x and piece x at ACTION_DOWN. A move puts the piece at mDownPieceX plus the finger's
     * travel since then.
     */
    private float mDownX, mDownPieceX;
    /**
     * If the down misses the thumb, onTouchEvent returns false and the rest of that gesture does
     * not reach this view.
     */
    private boolean mDragging;
    /**
     * Set by verify on a hit. It turns the thumb green and blocks touches until newPuzzle clears
     * it.
     */
    private boolean mPassed;
    /**
     * The slide back after a miss. Touches are refused while it runs.
     */
    private ValueAnimator mAnimator;

    public ImageVerifyView(Context context) {
        this(context, null);
    }

    public ImageVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageResList(List<Integer> imageResList) {
        mImageResList.clear();
        mImageResList.addAll(imageResList);
        newPuzzle();
    }

    public void setVerifyEventHandler(VerifyEventHandler handler) {
        mHandler = handler;
    }

    private int imageHeight() {
        // For a 600px wide view the picture is 600 by 300.
        return getWidth() / 2;
    }

    private float pieceSize() {
        // For example, 75px for a 600px wide view.
        return imageHeight() / 4f;
    }

    private float sliderHeight() {
        return 44 * mDensity;
    }

    private float maxPieceX() {
        // The furthest right the piece's left edge may go while the piece stays inside the width,
        // for example 525 with width 600.
        return getWidth() - pieceSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height is the picture, a 12dp gap, then the slider. The spec may still override it
        // through resolveSize, and onDraw keeps the slider at the bottom either way.
        int height = width / 2 + (int) (sliderHeight() + 12 * mDensity);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size makes the scaled bitmap and the hole position stale.
        mBitmap = null;
        newPuzzle();
    }

    /**
     * Picks a picture and a place for the hole, and puts the piece back at the start.
     */
    private void newPuzzle() {
        mPassed = false;
        mPieceX = 0;
        // An empty list keeps the current picture.
        if (!mImageResList.isEmpty()) {
            int res = mImageResList.get(mRandom.nextInt(mImageResList.size()));
            // Picking the same picture again keeps the bitmap already scaled.
            if (res != mImageRes) {
                mImageRes = res;
                mBitmap = null;
            }
        }
        // Before the first layout the width is 0, so the hole is placed later, when onSizeChanged
        // calls here.
        if (getWidth() > 0) {
            float piece = pieceSize();
            // The hole stays at least one and a half pieces from the left, so the piece never
            // starts over it. With width 600 and piece 75, minX is 112.5, the hole's x falls in
            // 112.5..525 and its y in 0..225.
            float minX = piece * 1.5f;
            mHoleX = minX + mRandom.nextFloat() * Math.max(0, maxPieceX() - minX);
            mHoleY = mRandom.nextFloat() * (imageHeight() - piece);
        }
        invalidate();
    }

    private Bitmap picture() {
        // Decoding waits for a non-zero width because the bitmap is scaled to width by width/2.
        if (mBitmap == null && mImageRes != 0 && getWidth() > 0) {
            Bitmap source = BitmapFactory.decodeResource(getResources(), mImageRes);
            if (source != null) {
                mBitmap = Bitmap.createScaledBitmap(source, getWidth(), imageHeight(), true);
            }
        }
        return mBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int imageHeight = imageHeight();
        float piece = pieceSize();
        Bitmap picture = picture();
        // the picture, or a plain grey card when it cannot be decoded
        if (picture != null) {
            canvas.drawBitmap(picture, 0, 0, mPaint);
        } else {
            mPaint.setColor(Color.parseColor("#c8d4cc"));
            canvas.drawRect(0, 0, width, imageHeight, mPaint);
        }
        // the hole
        mPaint.setColor(0x99000000);
        canvas.drawRect(mHoleX, mHoleY, mHoleX + piece, mHoleY + piece, mPaint);
        // the piece
        mRect.set(mPieceX, mHoleY, mPieceX + piece, mHoleY + piece);
        if (picture != null) {
            // The piece shows the part of the picture under the hole, drawn at the piece's x on
            // the hole's row.
            Rect src = new Rect((int) mHoleX, (int) mHoleY, (int) (mHoleX + piece), (int) (mHoleY + piece));
            canvas.drawBitmap(picture, src, mRect, mPaint);
        } else {
            mPaint.setColor(Color.parseColor("#7fa08c"));
            canvas.drawRect(mRect, mPaint);
        }
        // mPaint is shared by every fill, so the stroke style for the white border is switched
        // back to FILL right after.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * mDensity);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // the slider track, its hint and its thumb
        float top = getHeight() - sliderHeight();
        float radius = sliderHeight() / 2;
        mRect.set(0, top, width, getHeight());
        mPaint.setColor(Color.parseColor("#eeeeee"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        String hint = mPassed ? "验证通过" : "向右拖动滑块填充拼图";
        // Taking half of descent plus ascent centres the text on the slider's middle line.
        canvas.drawText(hint, width / 2f, top + radius - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        // The thumb is as wide as the piece and uses the same x, so the thumb and the piece always
        // line up.
        mRect.set(mPieceX, top, mPieceX + piece, getHeight());
        mPaint.setColor(Color.parseColor(mPassed ? "#00af67" : "#3a8ee6"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPassed || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // only the thumb can be dragged
                mDragging = event.getY() >= getHeight() - sliderHeight()
                        && event.getX() >= mPieceX && event.getX() <= mPieceX + pieceSize();
                mDownX = event.getX();
                mDownPieceX = mPieceX;
                if (mDragging) {
                    // Keeps scrolling parents from taking over a drag that started on the thumb.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                // Clamped to 0..maxPieceX(). From 0, a 700px move in a 600px view gives 525.
                mPieceX = Math.max(0, Math.min(maxPieceX(), mDownPieceX + event.getX() - mDownX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancelled gesture leaves the piece where it is and gives no verdict.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    verify();
                }
                return true;
        }
        return false;
    }

    private void verify() {
        // A hit is within 5dp either side of the hole, for example 10px at density 2.
        mPassed = Math.abs(mPieceX - mHoleX) <= 5 * mDensity;
        if (mPassed) {
            // Snaps the piece into the hole exactly.
            mPieceX = mHoleX;
            invalidate();
            // a fresh puzzle waits for the user coming back to this screen
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    newPuzzle();
                }
            }, 1000);
        } else {
            // Slides from where it was released back to 0 over 300ms.
            mAnimator = ValueAnimator.ofFloat(mPieceX, 0);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPieceX = (Float) animation.getAnimatedValue();
                    // On the last frame newPuzzle resets mPieceX to 0 and places a new hole.
                    if (animation.getAnimatedFraction() >= 1f) {
                        newPuzzle();
                    }
                    invalidate();
                }
            });
            mAnimator.start();
        }
        // The handler runs right away, after the delayed reset or the slide-back has been
        // scheduled.
        if (mHandler != null) {
            mHandler.onVerify(mPassed);
        }
    }

    public interface VerifyEventHandler {
        void onVerify(boolean success);
    }
}
