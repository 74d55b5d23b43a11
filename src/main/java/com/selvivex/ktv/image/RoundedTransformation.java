/*
 * Glide bitmap transformation that center-crops the decoded image to the requested size. It then
 * draws the result into an ARGB_8888 bitmap shaped as a rounded rectangle with the given pixel
 * radius.
 */
package com.selvivex.ktv.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedTransformation extends BitmapTransformation {
    /**
     * Corner radius used by this instance.
     */
    private float radius = 0.0f;

    public RoundedTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) return null;
        // ARGB_8888 keeps an alpha channel, so the area outside the corners stays transparent even
        // when the source was decoded as RGB_565.
        Bitmap destBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (destBitmap == null) {
            destBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The shader paints the source pixels at the same coordinates, so only the outline
        // changes; e.g. a 200x200 image with radius 20 loses a 20-pixel arc at each corner.
        canvas.drawRoundRect(rect, radius, radius, paint);

        return destBitmap;
    }
}
