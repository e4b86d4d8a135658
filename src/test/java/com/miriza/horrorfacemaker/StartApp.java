package com.miriza.horrorfacemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's start under Robolectric, not a test: mvn test -Dtest=StartApp -Dphoto=PATH opens the
 * editor on that photo as the launcher does; with -Dalbum=true it opens the album with the photo
 * saved in its folder. It writes a PNG of the window under target/ and prints where it is.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity;
        if (Boolean.getBoolean("album")) {
            File folder = new File(Environment.getExternalStorageDirectory(),
                    RuntimeEnvironment.getApplication().getString(R.string.app_name));
            folder.mkdirs();
            Files.copy(photo.toPath(), new File(folder, photo.getName()).toPath());
            activity = Robolectric.buildActivity(SavedImageAlbums.class).setup().get();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN).setData(Uri.parse(photo.getAbsolutePath()));
            activity = Robolectric.buildActivity(ImageEditeActivity.class, intent).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getName() + "; its window: " + png);
    }
}
