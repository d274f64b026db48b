/*
 * LinearLayout that paints its own background: a rectangle whose bottom edge is a V pointing down
 * to the centre, filled with bgColor and outlined in borderColor. The shape is redrawn from the
 * current size on every onDraw. Colours, border width and V depth come from XML attributes, and
 * each keeps its field value when its attribute is not set.
 */
package com.rs.yunstone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rs.yunstone.R;

public class TriangleBottomLayout extends LinearLayout {
    int borderColor = Color.parseColor("#c1c1c1");
    int bgColor = Color.parseColor("#f5f5f5");
    int borderWidth = 1;
    /**
     * Depth of the V in pixels: the side edges stop this far above the bottom and the tip touches
     * the bottom.
     */
    int triangleHeight = 20;
    Paint paint;
    Path path;


    public TriangleBottomLayout(Context context) {
        this(context, null);
    }

    public TriangleBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setStrokeWidth(1);
        paint.setDither(true);
        paint.setAntiAlias(true);
        // Rounds the joints of the path, including the tip of the V, by a radius of 4.
        paint.setPathEffect(new CornerPathEffect(4));

        path = new Path();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleBottomLayout);
        int sum = ta.getIndexCount();
        for (int i = 0; i < sum; i++) {
            int index = ta.getIndex(i);
            switch (index) {
                case R.styleable.TriangleBottomLayout_borderColor:
                    borderColor = ta.getColor(index, Color.parseColor("#c1c1c1"));
                    break;
                case R.styleable.TriangleBottomLayout_borderWidth:
                    borderWidth = ta.getDimensionPixelSize(index, 1);
                    break;
                case R.styleable.TriangleBottomLayout_bgColor:
                    bgColor = ta.getColor(index, Color.parseColor("#f5f5f5"));
                    break;
                case R.styleable.TriangleBottomLayout_triangleHeight:
                    triangleHeight = ta.getDimensionPixelSize(index, 20);
                    break;
            }
        }
        ta.recycle();
        // A LinearLayout skips onDraw by default; without this call, the background shape would
        // never be painted.
        setWillNotDraw(false);
    }

    public TriangleBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        //填充
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, h - triangleHeight);
        // The tip sits at the bottom centre; with h 100 and triangleHeight 20, the sides end at y
        // 80 and the tip is at (w/2, 100).
        path.lineTo(w / 2, h);
        path.lineTo(w, h - triangleHeight);
        path.lineTo(w, 0);
        // This closes the fill back at the top-left corner.
        path.lineTo(0, 0);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawPath(path, paint);

        //边框
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, h - triangleHeight);
        path.lineTo(w / 2, h);
        path.lineTo(w, h - triangleHeight);
        // The border path stops at the top-right corner, so the top edge is never stroked.
        path.lineTo(w, 0);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        canvas.drawPath(path, paint);
        // Children are drawn after onDraw, so they appear on top of this shape.
        super.onDraw(canvas);
    }
}
