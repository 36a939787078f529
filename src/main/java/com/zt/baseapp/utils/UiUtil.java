package com.zt.baseapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Image loading into ImageViews through Glide. Paths may be URLs or local file paths.
 */
public class UiUtil {

    private UiUtil() {
    }

    public static void setImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * The placeholder is also shown when the load fails.
     */
    public static void setImage(ImageView imageView, String url, int placeholder) {
        setImage(imageView, url, placeholder, placeholder);
    }

    public static void setImage(ImageView imageView, String url, int placeholder, int error) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * Loads a local file without caching, since such files are often rewritten under the same path.
     */
    public static void setLocalImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(FileUtils.getFileByPath(path))
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Shows a frame of the video at path (Glide decodes video frames of local files).
     */
    public static void setVideoThumbImage(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path).asBitmap().into(imageView);
    }

    /**
     * Centre-cropped image with corners rounded by radius px; placeholder also on failure.
     */
    public static void setRoundImage(ImageView imageView, String url, int placeholder, int radius) {
        loadShaped(imageView, url, placeholder, placeholder, new ShapeTransformation(imageView.getContext(), radius, false));
    }

    /**
     * As setRoundImage, drawn in grey scale.
     */
    public static void setGrayImage(ImageView imageView, String url, int placeholder, int radius) {
        loadShaped(imageView, url, placeholder, placeholder, new ShapeTransformation(imageView.getContext(), radius, true));
    }

    /**
     * The image cropped to a circle and loaded at size x size px.
     */
    public static void setCircleImage(ImageView imageView, String url, int size, int placeholder, int error) {
        Glide.with(imageView.getContext()).load(url).override(size, size).placeholder(placeholder).error(error)
                .transform(new ShapeTransformation(imageView.getContext(), -1, false)).into(imageView);
    }

    private static void loadShaped(ImageView imageView, String url, int placeholder, int error, ShapeTransformation shape) {
        Context context = imageView.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .transform(new CenterCrop(context), shape).into(imageView);
    }

    /**
     * Rounds the corners of a bitmap by a radius, or crops its centre square to a circle when the
     * radius is negative; optionally removes its colour.
     */
    private static class ShapeTransformation extends BitmapTransformation {
        private final float mRadius;
        private final boolean mGray;

        ShapeTransformation(Context context, float radius, boolean gray) {
            super(context);
            mRadius = radius;
            mGray = gray;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            boolean circle = mRadius < 0;
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            if (circle) width = height = Math.min(width, height);
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate((width - toTransform.getWidth()) / 2f, (height - toTransform.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            if (mGray) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            Canvas canvas = new Canvas(result);
            if (circle) {
                canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            return "UiUtil.ShapeTransformation(" + mRadius + "," + mGray + ")";
        }
    }
}
