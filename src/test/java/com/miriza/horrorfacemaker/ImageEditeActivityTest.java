/*
 * Drives ImageEditeActivity under Robolectric through what the user sees and does: opening on a
 * photo given as the intent's data, filling the sticker strip per category, placing, dragging and
 * removing stickers, and saving or sharing the frame as a JPEG. Each test builds a fresh activity
 * with open(), then acts through real touch events on the strip or performClick on buttons. It
 * idles the main looper wherever posted work must finish before asserting. Frame children are
 * expected to be the photo at index 0, followed by the stickers in placement order.
 */
package com.miriza.horrorfacemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageEditeActivityTest {

    /**
     * Writes a 200x100 JPEG to a temp file and passes its absolute path, not a file: URI, as the
     * intent data; opensThePhotoWithTheEyesStrip checks that these dimensions come back. Idling
     * the looper lets anything posted during setup run before the test looks.
     */
    private ImageEditeActivity open() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().setData(Uri.parse(photo.getAbsolutePath()));
        ImageEditeActivity activity = Robolectric.buildActivity(ImageEditeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a single-pointer event whose down time and event time are the same, at (x, y) in the
     * receiving view's own coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Taps the centre of the item at the given adapter position: a DOWN, a 50 ms pause, then an UP
     * at the same point, which RecyclerItemClickListener's GestureDetector takes as a single tap.
     * The item's left and top are relative to the strip, which matches dispatching to the strip.
     * The item must already be laid out, or findViewByPosition returns null.
     */
    private static void tapItem(ImageEditeActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.recycler_sticker);
        View item = strip.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(strip, MotionEvent.ACTION_DOWN, x, y);
        SystemClock.sleep(50);
        touch(strip, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Robolectric records which resource id a drawable was created from; this reads that id back
     * for a sticker view.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling first lets a pending layout run after a category switch. The strip must then hold one
     * row per sticker in the category, and the first row's bitmap must come from the category's
     * first resource id.
     */
    private static void assertStrip(ImageEditeActivity activity, Integer[] stickers) {
        RecyclerView strip = activity.findViewById(R.id.recycler_sticker);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stickers.length, strip.getAdapter().getItemCount());
        RecyclerViewHolder first = (RecyclerViewHolder) strip.findViewHolderForAdapterPosition(0);
        Bitmap shown = ((BitmapDrawable) first.imageview.getDrawable()).getBitmap();
        assertEquals((int) stickers[0], shadowOf(shown).getCreatedFromResId());
    }

    @Test
    public void opensThePhotoWithTheEyesStrip() throws Exception {
        ImageEditeActivity activity = open();
        Bitmap photo = ((BitmapDrawable) activity.setImage.getDrawable()).getBitmap();
        assertEquals(200, photo.getWidth());
        assertEquals(100, photo.getHeight());
        assertStrip(activity, ImageEditeActivity.EYES);
    }

    @Test
    public void eachCategoryButtonFillsTheStrip() throws Exception {
        ImageEditeActivity activity = open();
        // buttons and categories pair up by index. imgEay comes last, so the strip switches away
        // from EYES and back, and returning to the starting category must refill it.
        int[] buttons = {R.id.imgMouth, R.id.imgHead, R.id.imgKnife, R.id.imgHat, R.id.imgOther, R.id.imgEay};
        Integer[][] categories = {ImageEditeActivity.MOUTH, ImageEditeActivity.HEAD, ImageEditeActivity.KNIFE,
                ImageEditeActivity.HAT, ImageEditeActivity.OTHER, ImageEditeActivity.EYES};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertStrip(activity, categories[i]);
        }
    }

    @Test
    public void aTapPlacesThatCategorysSticker() throws Exception {
        ImageEditeActivity activity = open();
        activity.findViewById(R.id.imgMouth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping positions 2 and then 3 adds two stickers. The frame must then hold 3 children;
        // the newest, with id 2 and image MOUTH[3], sits at index 2, and the first has id 1.
        tapItem(activity, 2);
        tapItem(activity, 3);
        FrameLayout frame = activity.setFrameLayout;
        assertEquals(3, frame.getChildCount());
        StickerImageView second = (StickerImageView) frame.getChildAt(2);
        assertEquals(2, second.getId());
        assertEquals((int) ImageEditeActivity.MOUTH[3], resourceOf(second));
        assertEquals(1, frame.getChildAt(1).getId());
    }

    @Test
    public void aStickerFollowsTheFinger() throws Exception {
        ImageEditeActivity activity = open();
        tapItem(activity, 0);
        View sticker = activity.setFrameLayout.getChildAt(1);
        // Worked numbers: the finger moves from (10,10) to (40,30), so the sticker is expected to
        // shift by 30 in x and 20 in y.
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sticker, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(20f, sticker.getTranslationY(), 0.01f);
    }

    @Test
    public void removeDropsTheNewestStickerAndNeverThePhoto() throws Exception {
        ImageEditeActivity activity = open();
        View remove = activity.findViewById(R.id.removeStickers);
        // Remove on a frame that holds only the photo keeps the count at 1. After two placements,
        // one remove drops the id 2 sticker, and further removes past the last sticker still leave
        // the photo as child 0.
        remove.performClick();
        assertEquals(1, activity.setFrameLayout.getChildCount());
        tapItem(activity, 0);
        tapItem(activity, 1);
        remove.performClick();
        assertEquals(2, activity.setFrameLayout.getChildCount());
        assertEquals(1, activity.setFrameLayout.getChildAt(1).getId());
        remove.performClick();
        remove.performClick();
        assertEquals(1, activity.setFrameLayout.getChildCount());
        assertTrue(activity.setFrameLayout.getChildAt(0) == activity.setImage);
    }

    @Test
    public void aSecondEditorStartsWithItsOwnCategoryAndStickers() throws Exception {
        // The first editor switches to HEAD and places two stickers. The second, opened afresh,
        // must start on EYES and hold only its own sticker, so one remove takes it back to the
        // photo alone. The current category and the sticker list must therefore belong to each
        // instance.
        ImageEditeActivity first = open();
        first.findViewById(R.id.imgHead).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(first, 0);
        tapItem(first, 1);
        ImageEditeActivity second = open();
        tapItem(second, 2);
        assertEquals((int) ImageEditeActivity.EYES[2], resourceOf((ImageView) second.setFrameLayout.getChildAt(1)));
        second.findViewById(R.id.removeStickers).performClick();
        assertEquals(1, second.setFrameLayout.getChildCount());
    }

    @Test
    public void saveWritesTheFrameAsAJpeg() throws Exception {
        ImageEditeActivity activity = open();
        tapItem(activity, 0);
        activity.findViewById(R.id.imgSave).performClick();
        // The saved JPEG must match the frame's laid-out width and height, not the photo's
        // 200x100.
        File[] saved = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(activity.setFrameLayout.getWidth(), jpeg.getWidth());
        assertEquals(activity.setFrameLayout.getHeight(), jpeg.getHeight());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Image save Sucessfully"));
    }

    @Test
    public void shareSendsTheFileJustWritten() throws Exception {
        ImageEditeActivity activity = open();
        activity.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared file name is digits followed by share.jpg, the same pattern
        // bitmapConvertToFile gives the share kind below.
        assertTrue(shared.getName().matches("\\d+share\\.jpg"));
        assertTrue(shared.length() > 0);
    }

    @Test
    public void aFailedWriteIsNeitherSavedNorShared() throws Exception {
        ImageEditeActivity activity = open();
        File folder = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name));
        // Replacing the folder with a plain file of the same name makes writes into it fail. Save
        // must then toast the failure, share must start nothing, and bitmapConvertToFile must
        // return null.
        assertTrue(folder.delete() && folder.createNewFile());
        activity.findViewById(R.id.imgSave).performClick();
        assertEquals("Your Image could not be saved", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imgShare).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.bitmapConvertToFile(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "blur"));
    }

    @Test
    public void bitmapConvertToFileNamesByKind() throws Exception {
        ImageEditeActivity activity = open();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The kind edit returns null and writes nothing. The other four kinds each get their own
        // name: a fixed name for blur and profile, digits before share.jpg, and digits in single
        // quotes for full.
        assertNull(activity.bitmapConvertToFile(bitmap, "edit"));
        File folder = Environment.getExternalStoragePublicDirectory(activity.getString(R.string.app_name));
        assertTrue(!folder.exists() || folder.list().length == 0);
        String[][] names = {{"blur", "IMG2\\.jpg"}, {"profile", "profile\\.jpg"},
                {"share", "\\d+share\\.jpg"}, {"full", "'\\d+'\\.jpg"}};
        for (String[] name : names) {
            File file = activity.bitmapConvertToFile(bitmap, name[0]);
            assertTrue(file.getName(), file.getName().matches(name[1]));
            assertTrue(file.length() > 0);
        }
    }
}
