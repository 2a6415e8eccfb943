/*
 * Checks the gallery grid and the loader behind it: one loaded thumbnail per photo, cache hits
 * that never run their task, misses that run it and cache nothing, and the tag rule that decides
 * whether a finished task may set its photo.
 */
package com.zentenia.recibo.energia.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Relies on launch having cached this asset under this exact path key.
     */
    private static final String PHOTO = "Gallery188939/gallery_4/foto_1.jpg";

    @Test
    public void galleryOpensUnderItsTitleWithALoadedThumbnailPerPhoto() throws Exception {
        Activity activity = AppLauncher.launch();

        assertEquals(activity.getString(R.string.Gallery188939_activity_title),
                ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery188939_photo_files).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // The child count equals the photo count only while every cell fits on screen, because
        // RecyclerView creates children only for visible cells.
        assertEquals(photos, recycler.getChildCount());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull("thumbnail " + i, thumbnail.getDrawable());
        }
    }

    @Test
    public void loaderAnswersFromItsCacheAndStartsATaskOnlyOnAMiss() throws Exception {
        Activity activity = AppLauncher.launch();
        ImageLoader loader = ImageLoader.getInstance(activity);

        ImageLoadTask hitTask = new ImageLoadTask(new ImageView(activity), PHOTO);
        BitmapDrawable cached = loader.loadImage(PHOTO, hitTask);
        assertNotNull(cached);
        assertSame(cached, loader.loadImage(PHOTO, new ImageLoadTask(new ImageView(activity), PHOTO)));
        // The cache hit leaves its task PENDING, because loadImage never executed it.
        assertEquals(AsyncTask.Status.PENDING, hitTask.getStatus());

        // A photo that is not in the assets misses the cache, starts its task and shows nothing
        String missing = "Gallery188939/gallery_4/missing.jpg";
        ImageView view = new ImageView(activity);
        view.setTag(missing);
        ImageLoadTask missTask = new ImageLoadTask(view, missing);
        // A miss returns null and executes the task.
        assertNull(loader.loadImage(missing, missTask));
        assertEquals(AsyncTask.Status.RUNNING, missTask.getStatus());
        // get blocks until doInBackground has failed. awaitImages then runs the full 5 s, since no
        // image ever arrives.
        missTask.get();
        AppLauncher.awaitImages(view);
        assertNull(view.getDrawable());
        // The failure was not cached, so this is a miss again.
        assertNull(loader.loadImage(missing, new ImageLoadTask(view, missing)));
    }

    @Test
    public void taskSetsItsPhotoOnlyWhileTheViewIsStillTaggedWithIt() throws Exception {
        Activity activity = AppLauncher.launch();

        ImageView rebound = new ImageView(activity);
        // The tag names another photo, so the finished task must not set PHOTO.
        rebound.setTag("Gallery188939/gallery_4/foto_2.jpg");
        ImageLoadTask stale = new ImageLoadTask(rebound, PHOTO);
        stale.execute();
        // get waits for the background decode. awaitImages then idles the looper so that
        // onPostExecute can run its tag check.
        stale.get();
        AppLauncher.awaitImages(rebound);
        assertNull(rebound.getDrawable());

        ImageView tagged = new ImageView(activity);
        tagged.setTag(PHOTO);
        ImageLoadTask current = new ImageLoadTask(tagged, PHOTO);
        current.execute();
        current.get();
        AppLauncher.awaitImages(tagged);
        assertNotNull(tagged.getDrawable());
    }
}
