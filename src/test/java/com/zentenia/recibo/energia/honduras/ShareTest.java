/*
 * Follows a shared photo from the long-press menu to the bytes another app would read through its
 * content Uri. It also checks that a Uri naming no asset fails to open.
 */
package com.zentenia.recibo.energia.honduras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharingTheThirdPhotoStreamsExactlyItsAssetBytes() throws Exception {
        Activity gallery = AppLauncher.launch();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // A long press on the third cell opens the photo's menu as an AlertDialog.
        recycler.getChildAt(2).performLongClick();
        // The dialog is shown only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // The menu holds Share alone: wallpaperEnabled is false
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, menu.getAdapter().getCount());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(0).toString());
        shadowOf(menu).performItemClick(0);

        // Robolectric records the chooser instead of showing it. The share Intent travels inside
        // it as EXTRA_INTENT.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        String asset = "Gallery188939/gallery_4/" + gallery.getResources().getStringArray(R.array.Gallery188939_photo_files)[2];
        // The shared Uri is opened the way another app would open it, through the content
        // resolver.
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
             InputStream expected = gallery.getAssets().open(asset)) {
            // readAllBytes needs Java 9 or later.
            assertArrayEquals(expected.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test
    public void aUriNamingNoAssetGivesFileNotFound() throws Exception {
        Activity gallery = AppLauncher.launch();
        Uri uri = Uri.parse("content://com.zentenia.recibo.energia.honduras.provider.FileAssetProvider/Gallery188939/gallery_4/none.jpg");
        try {
            // The open must throw FileNotFoundException. fail raises an AssertionError, which this
            // catch does not swallow.
            gallery.getContentResolver().openInputStream(uri).close();
            fail();
        } catch (FileNotFoundException expected) {
        }
    }
}
