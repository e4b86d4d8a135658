/*
 * Checks SavedImageAlbums, which lists the JPEGs in an app-named folder under external storage and
 * shows the tapped one. openWith mounts storage and writes test images whose widths identify them;
 * open builds the activity and idles the looper so loading has finished. The tests cover the
 * listing, the toast shown without storage, sharing through a MediaStore content URI, and closing
 * from the home button.
 */
package com.miriza.horrorfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedImageAlbumsTest {

    /** Mounts storage and saves images of the given widths in the album's folder. */
    private SavedImageAlbums openWith(int... widths) throws Exception {
        // Storage must be mounted before open(), because the album reads the storage state as it
        // starts; without this the no-SDCARD path runs, as withoutStorageItSaysSoAndListsNothing
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        for (int width : widths) {
            // Each file is named after its width, so a decoded bitmap's width tells which file is
            // shown.
            try (FileOutputStream out = new FileOutputStream(new File(folder, width + ".jpg"))) {
                Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return open();
    }

    private SavedImageAlbums open() {
        SavedImageAlbums activity = Robolectric.buildActivity(SavedImageAlbums.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsSavedImagesAndShowsTheTappedOne() throws Exception {
        SavedImageAlbums activity = openWith(30, 60);
        assertEquals(2, activity.saveimage_gallery.getAdapter().getCount());
        activity.saveimage_gallery.performItemClick(null, 1, 1);
        // The list order is not assumed: the test checks which path sits at position 1 and expects
        // that image's width, 60 or 30.
        int expected = activity.images.get(1).endsWith("60.jpg") ? 60 : 30;
        assertEquals(expected, ((BitmapDrawable) activity.imgGallery.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutStorageItSaysSoAndListsNothing() {
        SavedImageAlbums activity = open();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.saveimage_gallery.getAdapter().getCount());
    }

    @Test
    public void shareSendsTheShownImageFromMediaStore() throws Exception {
        SavedImageAlbums activity = openWith(40);
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("There Is No Image Select", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.saveimage_gallery.performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString(), stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void homeClosesTheAlbum() {
        SavedImageAlbums activity = open();
        // android.R.id.home is the action bar's up button; the activity must finish when it is
        // pressed.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
