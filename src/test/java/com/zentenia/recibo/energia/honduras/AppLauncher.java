/*
 * Holds the shared launch path of the UI tests. launch resolves the package's launch intent to its
 * activity class, runs that activity until it is resumed and visible, and then polls until every
 * ImageView holds a drawable. ContentTest, GalleryTest and ShareTest all start from launch, so the
 * thumbnails are already loaded and cached when their assertions run. start adds a render of the
 * whole window.
 */
package com.zentenia.recibo.energia.honduras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: the launcher activity, shown with its thumbnails, is
 * drawn to target/gallery.png. Run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Photos: " + recycler.getAdapter().getItemCount());

        View decor = activity.getWindow().getDecorView();
        // The decor view has a real size only because launch made the activity visible. NATIVE
        // graphics mode is what makes draw produce actual pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist under the working directory.
        try (OutputStream out = new FileOutputStream("target/gallery.png")) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/gallery.png");
    }

    /**
     * Starts the manifest's MAIN/LAUNCHER activity, visible, and waits for its thumbnails.
     */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is read from the resolved launch component, so the test follows whatever
        // activity the manifest marks as the launcher.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume. visible attaches its window
        // so that the RecyclerView lays out its cells.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        awaitImages(activity.findViewById(R.id.recycler));
        return activity;
    }

    /**
     * Runs the main looper until every ImageView under the given view shows an image, or 5 s pass.
     */
    static void awaitImages(View root) throws InterruptedException {
        // 100 rounds of 50 ms cap the wait at 5 s. A timeout ends silently, so callers must assert
        // on the images themselves.
        for (int i = 0; i < 100 && !allLoaded(root); i++) {
            Thread.sleep(50);
            // Idling the main looper delivers the onPostExecute calls that background decodes have
            // posted, and sleeping first gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean allLoaded(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        // Recursion covers nested layouts. A group holding no ImageView counts as loaded.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!allLoaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        // Views that are neither ImageViews nor groups do not hold up the wait.
        return true;
    }
}
