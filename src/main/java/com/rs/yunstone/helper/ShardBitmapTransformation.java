/*
 * A Glide transformation that crops an image and masks it to a bubble shape. transform fills a
 * rounded rectangle plus a triangle with a shader over the cropped picture, drawing onto a pooled
 * bitmap with alpha, so the area outside the path is left undrawn. equals, hashCode and
 * updateDiskCacheKey all depend on the direction, width and height, and the last two also on the
 * ID, which Glide uses to tell cached results apart.
 */
package com.rs.yunstone.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Shapes a chat image as a speech bubble: the picture is centre-cropped to width x height and cut
 * to a rounded rectangle with a small arrow on the left (direction 0, received) or right
 * (direction 1, sent), like the bubble placeholders around it.
 */
public class ShardBitmapTransformation extends BitmapTransformation {
    private static final String ID = "com.rs.yunstone.helper.ShardBitmapTransformation";

    private final int mDirection;
    private final int mWidth;
    private final int mHeight;
    private final float mRadius;
    private final float mArrowWidth;
    private final float mArrowTop;

    /**
     * Sizes are in dp scaled by screen density: at density 2 the corner radius is 8 px and the
     * arrow is 12 px wide, starting 24 px from the top.
     */
    public ShardBitmapTransformation(Context context, int direction, int width, int height) {
        mDirection = direction;
        mWidth = width;
        mHeight = height;
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mArrowWidth = 6 * density;
        mArrowTop = 12 * density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A width or height of 0 or less falls back to the size Glide asks for.
        int width = mWidth > 0 ? mWidth : outWidth;
        int height = mHeight > 0 ? mHeight : outHeight;
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, width, height);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The crop already matches the output size, so the shader maps the picture pixel for
        // pixel; CLAMP matters only at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        boolean isSend = mDirection == 1;
        // The arrow strip is taken from one side. For a sent bubble 200 px wide with a 12 px
        // arrow, the rectangle spans 0 to 188, and the arrow runs from (188,24) through (200,36)
        // back to (188,48).
        float left = isSend ? 0 : mArrowWidth;
        float right = isSend ? width - mArrowWidth : width;
        Path path = new Path();
        path.addRoundRect(new RectF(left, 0, right, height), mRadius, mRadius, Path.Direction.CW);
        Path arrow = new Path();
        if (isSend) {
            arrow.moveTo(right, mArrowTop);
            arrow.lineTo(width, mArrowTop + mArrowWidth);
            arrow.lineTo(right, mArrowTop + 2 * mArrowWidth);
        } else {
            arrow.moveTo(left, mArrowTop);
            arrow.lineTo(0, mArrowTop + mArrowWidth);
            arrow.lineTo(left, mArrowTop + 2 * mArrowWidth);
        }
        arrow.close();
        path.addPath(arrow);

        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShardBitmapTransformation)) {
            return false;
        }
        ShardBitmapTransformation other = (ShardBitmapTransformation) o;
        return mDirection == other.mDirection && mWidth == other.mWidth && mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (mDirection + 31 * (mWidth + 31 * mHeight));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Three ints of four bytes each fill the 12-byte buffer.
        messageDigest.update(ByteBuffer.allocate(12).putInt(mDirection).putInt(mWidth).putInt(mHeight).array());
    }
}
