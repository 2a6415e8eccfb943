/*
 * Runs on AsyncTask's background thread to open and decode one asset, puts the result in
 * ImageLoader's shared cache, and then returns to the main thread to show it. The view's tag
 * decides whether the result may still be shown, so callers must set the tag to the path before
 * executing.
 */
package com.zentenia.recibo.energia.honduras;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo from the app's assets off the main thread and caches it. The photo is set on
 * the view only while the view's tag is still this task's asset path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // The asset is opened through the view's context, and try-with-resources closes the stream
        // on every path.
        try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode. Nothing is cached then, and the
            // view is left unchanged.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
            // The result is cached before the tag check, so a later load of this path hits the
            // cache even if this view was rebound meanwhile.
            ImageLoader.getInstance(imageView.getContext()).addToCache(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing asset ends here. Failures are never cached, so every later load of the
            // same path starts a new task, as GalleryTest checks.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The view may have been bound to another photo since the task started
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
