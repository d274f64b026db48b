/*
 * Draws a loading label centred in the view with two bars, one hanging from the top edge and one
 * rising from the bottom, that sweep left to right across it. The attribute loop in the
 * constructor fills the sizes and colours, and onMeasure sizes the view from the label. onMeasure
 * also resets both bars to the left edge, and onDraw paints them over the label. play() starts or
 * resumes a 0-to-2 ValueAnimator whose listener moves and resizes the bars, then requests a
 * redraw. stop() saves the play time so the next play() continues from that point.
 */
package com.rs.yunstone.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rs.yunstone.R;

public class TextProgressView extends View {
    /**
     * Kept only when no loadingText attribute is set; when the attribute is present, the value
     * from XML replaces it.
     */
    private String loadingText = "Loading...";
    private int textColor;
    private int rectColor;
    private int textSize;
    private int startRectWidth;
    private int midRectWidth;
    Paint paint;
    /**
     * Upper bar: its top stays at 0 and the animator moves its left, right and bottom edges.
     */
    RectF topRect = new RectF();
    /**
     * Lower bar: its bottom stays at the view height and the animator moves its left, right and
     * top edges.
     */
    RectF bottomF = new RectF();
    ValueAnimator animator;
    int translationX;
    /**
     * Play time saved by stop() and restored by play(), so the sweep resumes where it paused.
     */
    private long currentPlayTime;

    public TextProgressView(Context context) {
        this(context, null);
    }

    public TextProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextProgressView);
        // Only attributes actually present in XML are visited, so any size or colour not given
        // stays at its field value, which is 0 for the ints.
        int cs = typedArray.getIndexCount();

        for (int i = 0; i < cs; i++) {
            int index = typedArray.getIndex(i);

            switch (index) {
                case R.styleable.TextProgressView_midRectWidth:
                    midRectWidth = typedArray.getDimensionPixelSize(index, 100);
                    break;
                case R.styleable.TextProgressView_rectColor:
                    rectColor = typedArray.getColor(index, Color.BLUE);
                    break;
                case R.styleable.TextProgressView_startRectWidth:
                    startRectWidth = typedArray.getDimensionPixelSize(index, 20);
                    break;
                case R.styleable.TextProgressView_loadingText:
                    loadingText = typedArray.getString(index);
                    break;
                case R.styleable.TextProgressView_loadingTextColor:
                    textColor = typedArray.getColor(index, Color.BLUE);
                    break;
                case R.styleable.TextProgressView_loadingTextSize:
                    textSize = typedArray.getDimensionPixelSize(index, 40);
                    break;
            }
        }

        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // The paint is shared with the bars; drawRect switches it to rectColor and back again.
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float w = paint.measureText(loadingText);
        // The height is three text sizes and each bar starts at half of it; with textSize 40, h is
        // 120 and each bar is 60 tall.
        int h = textSize * 3;
        // Twice the label width, so drawText can centre the label by starting it a quarter of the
        // way in.
        int width = (int) (w * 2);

        // Each measure pass rebuilds both bars at the left edge with startRectWidth, discarding
        // any geometry the animator set.
        topRect = new RectF(0, 0, startRectWidth, h / 2);
        bottomF = new RectF(0, h / 2, startRectWidth, h);

        setMeasuredDimension(width, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawText(canvas);
        drawRect(canvas);
    }


    private void drawRect(Canvas canvas) {
        paint.setColor(rectColor);
        canvas.drawRect(topRect, paint);
        canvas.drawRect(bottomF, paint);
        // Restores the text colour so the next drawText call does not paint the label in the bar
        // colour.
        paint.setColor(textColor);
    }

    private void drawText(Canvas canvas) {
        canvas.save();
        // With a view width of 2w, starting at w/2 places the w-wide label in the centre, from w/2
        // to 3w/2.
        float startX = (getWidth() / 4);
        // The baseline sits at twice the text size, inside the 3-text-size height set by
        // onMeasure.
        canvas.translate(startX, textSize + textSize);
        canvas.drawText(loadingText, 0, 0, paint);
        canvas.restore();
    }

    public void play() {
        if (animator == null) {
            createAnimator();
        }

        // A second play() while the sweep is running would otherwise restart it from the saved
        // time.
        if (animator.isRunning()) {
            return;
        }

        animator.setCurrentPlayTime(currentPlayTime);
        animator.start();
    }

    private void createAnimator() {
        translationX = 0;


        // Values 0 to 1 move the bars from the left edge to the centre; values 1 to 2 move them
        // from the centre to the right edge.
        animator = ValueAnimator.ofFloat(0, 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // progress within the current half of the cycle, mirrored for the second half
                float value;
                // For the second half, value mirrors progress back down to 0 at the far edge, so
                // the size steps below shrink the bars again on the way out.
                if (animatedValue > 1) {
                    value = 2 - animatedValue;
                    translationX = (int) (getWidth() - (getWidth() - startRectWidth) / 2 * value - startRectWidth / 2);
                } else {
                    translationX = (int) (startRectWidth / 2 + (getWidth() - startRectWidth) / 2 * animatedValue);
                    value = animatedValue;
                }


                int start = getWidth() / 2 - startRectWidth / 2;

                float rectWidth;
                float rectHeight;

                if (value < 0.1f) {
                    rectHeight = getHeight() / 2;
                    rectWidth = startRectWidth;
                } else if (value < 0.3f) {
                    rectHeight = getHeight() / 2;
                    rectWidth = startRectWidth;
                } else if (value < 0.45f) {
                    // Between 0.3 and 0.45, the height and width interpolate linearly; with h 120,
                    // start 20, mid 100 and value 0.375, scale is 0.5, giving height 40 and width
                    // 60.
                    float scale = (value - 0.3f) / 0.15f;
                    rectHeight = getHeight() / 2 - (getHeight() / 2 - getHeight() / 6) * scale;
                    rectWidth = startRectWidth + (midRectWidth - startRectWidth) * scale;
                } else {
                    rectHeight = getHeight() / 6;
                    rectWidth = midRectWidth;
                }

                //当位移大于1 为减
                if (animatedValue > 1) {
                    // Second half: with width 200 and startRectWidth 20, start is 90; at
                    // animatedValue 1.5, value is 0.5, so the translation is 135 and the bar
                    // centre lands at 145.
                    translationX = start + (int) (start * (1 - value));
                } else {
                    translationX = (int) (start * (value));
                }

                // The bars stay centred on this x while their width changes, so they grow and
                // shrink symmetrically.
                float centerX = startRectWidth / 2 + translationX;
                float halfWidth = rectWidth / 2;
                float mLeft = topRect.left = centerX - halfWidth;
                float mRight = topRect.right = centerX + halfWidth;
                topRect.bottom = rectHeight;

                bottomF.left = mLeft;
                bottomF.right = mRight;
                // The lower bar mirrors the upper one, so both reach toward the middle by the same
                // height.
                bottomF.top = getHeight() - rectHeight;

                // postInvalidate is used because the update listener could run off the UI thread.
                postInvalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
    }

    public void stop() {
        if (animator != null) {
            // Must be read before cancel(); play() feeds this value back through
            // setCurrentPlayTime.
            currentPlayTime = animator.getCurrentPlayTime();
            animator.cancel();
        }
    }
}
