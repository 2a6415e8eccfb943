/*
 * Drives the detail screen the way the gallery starts it: a tap on a thumbnail, an Intent carrying
 * index_position, and the Up arrow back to the grid. The first test checks that the shown drawable
 * is the very object held in ImageLoader's cache. The second test checks that indexes outside the
 * photo list show nothing.
 */
package com.zentenia.recibo.energia.honduras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void tapOnASecondThumbnailShowsTheSecondPhotoAndUpGoesBackToTheGrid() throws Exception {
        Activity gallery = AppLauncher.launch();
        // The launcher screen must show no Up arrow.
        assertEquals(0, ((AppCompatActivity) gallery).getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // The click is not sent to the system. Robolectric records the started Intent, and it is
        // read back on the next line.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery188939_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // The detail screen is built by hand from the recorded Intent, because the click did not
        // start it.
        Activity content = Robolectric.buildActivity(Gallery188939_Content.class, started).setup().visible().get();
        ImageView photo = content.findViewById(R.id.photo);
        AppLauncher.awaitImages(photo);
        String second = "Gallery188939/gallery_4/" + gallery.getResources().getStringArray(R.array.Gallery188939_photo_files)[1];
        // After loading, this call is a cache hit and runs no task, so assertSame holds only when
        // the view shows the cached object itself.
        assertSame(ImageLoader.getInstance(content).loadImage(second, new ImageLoadTask(photo, second)), photo.getDrawable());
        assertEquals(gallery.getString(R.string.Gallery188939_activity_title),
                ((AppCompatActivity) content).getSupportActionBar().getTitle());

        // clickMenuItem returns true only if onOptionsItemSelected handled home, which needs the
        // material theme and a loadable parent class.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery188939.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(content.isFinishing());
    }

    @Test
    public void positionOutsideTheListShowsNoPhoto() {
        // 3 lies past the list only while the list holds at most three photos.
        for (int position : new int[]{-1, 3}) {
            Intent intent = new Intent().putExtra("index_position", position);
            // No task starts for these indexes, so the view has no drawable right after setup,
            // without waiting.
            Activity content = Robolectric.buildActivity(Gallery188939_Content.class, intent).setup().get();
            assertNull(((ImageView) content.findViewById(R.id.photo)).getDrawable());
        }
    }
}
