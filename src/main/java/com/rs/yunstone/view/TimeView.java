/*
 * Shows a countdown as hours, minutes and seconds in three square rounded boxes separated by two
 * colons. setTime takes a number of seconds and starts a Run, a Runnable posted on the view's own
 * message queue. Each Run step lowers the shared total by one, reformats the three two-digit
 * strings, redraws while the view is attached, and posts itself again one second later. When the
 * total reaches 0, the step calls the OnTimeEndListener instead. stop() and a new setTime both
 * mark the old Run as exited and remove it from the queue, so only one countdown advances at a
 * time.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rs.yunstone.R;
import com.rs.yunstone.util.DensityUtils;

import java.lang.ref.WeakReference;

public class TimeView extends View {
    int colorBg = Color.BLACK;
    int colorText = Color.WHITE;
    int colorSpace = Color.GREEN;
    int textPadding = 6;
    int spacePadding = 4;
    /**
     * Width reference for the digit boxes: every box is sized to fit this two-character string, so
     * measuring stays the same as the digits change.
     */
    String maxLargeText = "88";
    String hourText = "00";
    String minuteText = "00";
    String secondText = "00";
    String space = ":";
    private boolean drawText = true;
    /**
     * Remaining seconds; the Run lowers it by one on each tick.
     */
    long total;


    RectF hourRectF = new RectF();
    RectF minuteRectF = new RectF();
    RectF secondRectF = new RectF();

    float defaultTextSize;
    float textSize;
    private float maxTextWith;
    private float spaceWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxTextWith = textPaint.measureText(maxLargeText);
        spaceWidth = textPaint.measureText(space);

        // Three boxes, each the reference text width plus textPadding on both sides, plus two
        // colon gaps, each the colon width plus spacePadding on both sides, plus the view's
        // horizontal padding.
        int width = (int) (maxTextWith * 3 + 2 * textPadding * 3 + (spaceWidth * 2 + 4 * spacePadding)) + getPaddingLeft() + getPaddingRight();
        // The box height equals the box width, so the boxes come out square.
        int height = (int) (maxTextWith + 2 * textPadding)+getPaddingTop()+getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        defaultTextSize = DensityUtils.sp2px(context, 12);
        textSize = defaultTextSize;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeView);
        int cs = typedArray.getIndexCount();

        for (int i = 0; i < cs; i++) {
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.TimeView_colorBg:
                    colorBg = typedArray.getColor(index, Color.BLACK);
                    break;
                case R.styleable.TimeView_spacePadding:
                    spacePadding = typedArray.getDimensionPixelSize(index, spacePadding);
                    break;
                case R.styleable.TimeView_colorSpace:
                    colorSpace = typedArray.getColor(index, Color.GREEN);
                    break;
                case R.styleable.TimeView_textPadding:
                    textPadding = typedArray.getDimensionPixelSize(index, textPadding);
                    break;
                case R.styleable.TimeView_textSize:
                    // The default passed here is used only if the attribute is not a dimension;
                    // when the attribute is absent, textSize keeps the 12sp value set above.
                    textSize = typedArray.getDimensionPixelSize(index, (int) defaultTextSize);
                    break;
                case R.styleable.TimeView_colorText:
                    colorText = typedArray.getColor(index, Color.WHITE);
                    break;
            }
        }
        typedArray.recycle();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(colorText);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setDither(true);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(colorBg);

        spacePaint = new Paint();
        spacePaint.setColor(colorSpace);
        spacePaint.setTextSize(textSize);
        spacePaint.setDither(true);
        spacePaint.setAntiAlias(true);

    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    final int rXY = 8;
    Paint bgPaint;
    Paint textPaint;
    Paint spacePaint;

    @Override
    protected void onDraw(Canvas canvas) {
        initRectF();
        canvas.drawRoundRect(hourRectF, rXY, rXY, bgPaint);
        canvas.drawRoundRect(minuteRectF, rXY, rXY, bgPaint);
        canvas.drawRoundRect(secondRectF, rXY, rXY, bgPaint);

        canvas.save();
        // x is hourRectF.right plus spacePadding, putting the first colon just inside the gap
        // after the hour box; the text baseline is textSize below this origin.
        canvas.translate(hourRectF.width() + spacePadding+getPaddingLeft(), textPadding / 2 +getPaddingTop());
        canvas.drawText(space, 0, textSize, spacePaint);
        canvas.restore();

        canvas.save();
        // This equals minuteRectF.right plus spacePadding, the start of the second gap.
        canvas.translate(hourRectF.width() + minuteRectF.width() + spaceWidth + spacePadding * 3+getPaddingLeft(), textPadding / 2+getPaddingTop());
        canvas.drawText(space, 0, textSize, spacePaint);
        canvas.restore();

        canvas.save();
        canvas.translate(textPadding+getPaddingLeft(), textPadding / 2 +getPaddingTop());
        canvas.drawText(hourText, 0, textSize, textPaint);
        canvas.restore();

        canvas.save();
        // This equals minuteRectF.left plus textPadding, so the minute digits sit inside their
        // box.
        canvas.translate(hourRectF.width() + spacePadding * 2 + spaceWidth + textPadding+getPaddingLeft(), textPadding / 2+getPaddingTop());
        canvas.drawText(minuteText, 0, textSize, textPaint);
        canvas.restore();

        canvas.save();
        // This equals secondRectF.left plus textPadding.
        canvas.translate(hourRectF.width() + minuteRectF.width() + spacePadding * 4 + spaceWidth * 2 + textPadding+getPaddingLeft(), textPadding / 2+getPaddingTop());
        canvas.drawText(secondText, 0, textSize, textPaint);
        canvas.restore();
    }

    private void initRectF() {
        // The boxes are laid out once, on the first draw; changes to padding or text size after
        // that do not move them.
        if (hourRectF.width() != 0) return;

        hourRectF.left = getPaddingLeft();
        hourRectF.right = hourRectF.left + maxTextWith + 2 * textPadding;
        hourRectF.top = getPaddingTop();
        // The bottom is set from the width, which keeps every box square.
        hourRectF.bottom = hourRectF.top + hourRectF.width();

        minuteRectF.top = getPaddingTop();
        minuteRectF.left = hourRectF.right + spaceWidth + spacePadding * 2;
        minuteRectF.right = minuteRectF.left + hourRectF.width();
        minuteRectF.bottom = minuteRectF.top + minuteRectF.width();


        secondRectF.top = getPaddingTop();
        secondRectF.left = minuteRectF.right + spaceWidth + spacePadding * 2;
        secondRectF.right = secondRectF.left + minuteRectF.width();
        secondRectF.bottom = secondRectF.top + secondRectF.width();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While detached, the countdown keeps ticking but skips the redraws.
        drawText = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        drawText = false;
    }

    Run runnable;

    public void onDestroy() {
        stop();
    }

    public void setTime(long time) {
        total = time;
        // Zero only stores the value; it neither starts a countdown nor stops one already running.
        if (total == 0) return;
        if (total < 0) {
            stop();
            total = 0;
            hourText = "00";
            minuteText = "00";
            secondText = "00";
            postInvalidate();

            // After a negative time, the display shows 00:00:00 and the end listener fires two
            // seconds later.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnTimeEndListener != null) mOnTimeEndListener.onTimeEnd();
                }
            }, 2000);
            return;
        }
        // Cancels any earlier countdown so two Runs never lower the same total.
        if (runnable != null) {
            removeCallbacks(runnable);
            runnable.exit();
        }
        autoReduceTime();
    }


    public void stop() {
        if (runnable != null) {
            // The exit flag covers a run that has already left the queue; removeCallbacks drops
            // the pending one.
            runnable.exit();
            removeCallbacks(runnable);
        }
    }

    private void autoReduceTime() {
        runnable = new Run(TimeView.this);
        // post, not postDelayed, so the first decrement happens at once; setTime(61) shows
        // 00:01:00 straight away.
        post(runnable);
    }

    /**
     * Holds the view only through a WeakReference, so the queued runnable does not keep the view
     * alive; if the view has been collected, the step does nothing.
     */
    private static class Run implements Runnable {
        boolean exit;
        WeakReference<TimeView> reference;

        public Run(TimeView timeView) {
            reference = new WeakReference<>(timeView);
        }

        @Override
        public void run() {
            if (exit) return;

            TimeView timeView = reference.get();
            if (timeView == null) return;

            timeView.total -= 1;
            int hour = (int) (timeView.total / 3600);
            // With total 3724: hour is 1, minute is 62 % 60 = 2 and second is 4, which shows as
            // 01:02:04; hours of 100 or more show three digits.
            int minute = (int) (timeView.total / 60 % 60);
            int second = (int) (timeView.total % 60);

            if (hour < 10) {
                timeView.hourText = "0" + hour;
            } else {
                timeView.hourText = String.valueOf(hour);
            }

            if (minute < 10) {
                timeView.minuteText = "0" + minute;
            } else {
                timeView.minuteText = String.valueOf(minute);
            }

            if (second < 10) {
                timeView.secondText = "0" + second;
            } else {
                timeView.secondText = String.valueOf(second);
            }

            if (timeView.drawText) timeView.postInvalidate();

            // On reaching 0, the listener fires and nothing is re-posted, so the countdown ends.
            if (timeView.total == 0) {
                if (timeView.mOnTimeEndListener != null) timeView.mOnTimeEndListener.onTimeEnd();
                return;
            } else if (timeView.total < 0) {
                timeView.removeCallbacks(this);
                return;
            }

            timeView.postDelayed(this, 1000);
        }

        public void exit() {
            exit = true;
        }
    }

    public void setColor(int colorBg) {
        this.colorBg = colorBg;
        // Only the box background changes; the digits and colons keep their paints.
        bgPaint.setColor(this.colorBg);
        invalidate();
    }

    OnTimeEndListener mOnTimeEndListener;

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        this.mOnTimeEndListener = onTimeEndListener;
    }

    public interface OnTimeEndListener {
        void onTimeEnd();
    }

}
