/*
 * Loads a photo from the path carried by the launching intent, lets the user stack draggable
 * sticker images over it inside a frame layout, then renders that frame to a JPEG for saving or
 * sharing. Six category buttons call selectRecyclerClick, which fills a horizontal RecyclerView
 * from one of the static resource arrays while selectRecycle records the chosen category. A single
 * item-touch listener reads that field to pick the drawable when a row is tapped, appends a new
 * sticker view to the frame and counts it in removeIndex, which the remove button uses to take
 * children off again. Save and share both snapshot the frame through its drawing cache and hand
 * the bitmap to bitmapConvertToFile, which also sets the time field that shareImage later relies
 * on to rebuild the file name.
 */
package com.miriza.horrorfacemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miriza.horrorfacemaker.Adapter.RecyclerView_Adapter_Sticker;
import com.miriza.horrorfacemaker.Modle.Data_Model;
import com.thuytrinh.android.collageviews.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageEditeActivity extends Activity implements View.OnClickListener {

    Uri uri;
    Bitmap bmp_Image_set;
    FrameLayout setFrameLayout;
    ImageView setImage;
    LinearLayout recycleLayout;
    ImageView imgEyes, imgMouth, imgHead, imgKnife, imgHat, imgOther, imgSave, imgShare;
    Button btnRemoveStc;
    private RecyclerView recyclerSticker;
    StickerImageView iv_sticker;
    /**
     * Millisecond timestamp, last written by bitmapConvertToFile just before it names a file;
     * shareImage rebuilds the shared file's path from it.
     */
    long time;
    /**
     * Grows by one for each placed sticker and becomes that sticker's view id, so ids start at 1.
     */
    int sticker_inc = 0;
    int stickerPlaced = 0;
    /**
     * Current category, 1 to 6, matching the branches in selectRecyclerClick and the tap listener;
     * starts at 1, the eyes.
     */
    int selectRecycle = 1;
    /**
     * Stickers added minus stickers removed; the remove button deletes the frame child at this
     * index and skips removal at zero, so it never goes negative.
     */
    int removeIndex;
    ArrayList<Data_Model> arrayList_sticker;
    RecyclerItemClickListener stickerClickListener;
    /**
     * Drawable ids per category; a tapped row position indexes straight into the current
     * category's array, so the adapter list must be built from the same array in the same order.
     */
    public static final Integer EYES[] = {R.mipmap.eyes1, R.mipmap.eyes2, R.mipmap.eyes3, R.mipmap.eyes4, R.mipmap.eyes5, R.mipmap.eyes6, R.mipmap.eyes7, R.mipmap.eyes8, R.mipmap.eyes9, R.mipmap.eyes10,R.mipmap.eyes11, R.mipmap.eyes12, R.mipmap.eyes13, R.mipmap.eyes14, R.mipmap.eyes15, R.mipmap.eyes16, R.mipmap.eyes17, R.mipmap.eyes18, R.mipmap.eyes19, R.mipmap.eyes20, R.mipmap.eyes21, R.mipmap.eyes22, R.mipmap.eyes23, R.mipmap.eyes24, R.mipmap.eyes25, R.mipmap.eyes26, R.mipmap.eyes27, R.mipmap.eyes28, R.mipmap.eyes29, R.mipmap.eyes30, R.mipmap.eyes31, R.mipmap.eyes32, R.mipmap.eyes33, R.mipmap.eyes34, R.mipmap.eyes35, R.mipmap.eyes36, R.mipmap.eyes37, R.mipmap.eyes38, R.mipmap.eyes39, R.mipmap.eyes40, R.mipmap.eyes41};
    public static final Integer MOUTH[] = {R.mipmap.mouth1, R.mipmap.mouth2, R.mipmap.mouth3, R.mipmap.mouth4, R.mipmap.mouth5, R.mipmap.mouth6, R.mipmap.mouth7, R.mipmap.mouth8, R.mipmap.mouth9, R.mipmap.mouth10,R.mipmap.mouth11, R.mipmap.mouth12, R.mipmap.mouth13, R.mipmap.mouth14, R.mipmap.mouth15, R.mipmap.mouth16, R.mipmap.mouth17, R.mipmap.mouth18, R.mipmap.mouth19, R.mipmap.mouth20, R.mipmap.mouth21, R.mipmap.mouth22, R.mipmap.mouth23, R.mipmap.mouth24, R.mipmap.mouth25, R.mipmap.mouth26, R.mipmap.mouth27, R.mipmap.mouth28, R.mipmap.mouth29, R.mipmap.mouth30, R.mipmap.mouth31, R.mipmap.mouth32, R.mipmap.mouth33, R.mipmap.mouth34, R.mipmap.mouth35, R.mipmap.mouth36, R.mipmap.mouth37, R.mipmap.mouth38, R.mipmap.mouth39, R.mipmap.mouth40, R.mipmap.mouth41};
    public static final Integer HEAD[] = {R.mipmap.head1, R.mipmap.head2, R.mipmap.head3, R.mipmap.head4, R.mipmap.head5, R.mipmap.head6, R.mipmap.head7, R.mipmap.head8, R.mipmap.head9, R.mipmap.head10,R.mipmap.head11, R.mipmap.head12, R.mipmap.head13, R.mipmap.head14, R.mipmap.head15, R.mipmap.head16, R.mipmap.head17, R.mipmap.head18, R.mipmap.head19, R.mipmap.head20, R.mipmap.head21, R.mipmap.head22, R.mipmap.head23, R.mipmap.head24,};
    public static final Integer KNIFE[] = {R.mipmap.k1, R.mipmap.k2, R.mipmap.k3, R.mipmap.k4, R.mipmap.k5, R.mipmap.k6, R.mipmap.k7, R.mipmap.k8, R.mipmap.k9, R.mipmap.k10,R.mipmap.k11, R.mipmap.k12, R.mipmap.k13};
    public static final Integer HAT[] = {R.mipmap.hat1, R.mipmap.hat2, R.mipmap.hat3, R.mipmap.hat4, R.mipmap.hat5, R.mipmap.hat6, R.mipmap.hat7, R.mipmap.hat8, R.mipmap.hat9, R.mipmap.hat10,R.mipmap.hat11, R.mipmap.hat12, R.mipmap.hat13, R.mipmap.hat14, R.mipmap.hat15};
    public static final Integer OTHER[] = {R.mipmap.o1, R.mipmap.o2, R.mipmap.o3, R.mipmap.o4, R.mipmap.o5, R.mipmap.o6, R.mipmap.o7, R.mipmap.o8, R.mipmap.o9, R.mipmap.o10,R.mipmap.o11, R.mipmap.o12, R.mipmap.o13, R.mipmap.o14, R.mipmap.o15, R.mipmap.o16};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageedit);
           /* Initialize id here */
        recycleLayout = findViewById(R.id.recycleLayout);
        setFrameLayout = findViewById(R.id.setFramelayout);
        setImage = findViewById(R.id.setImage);
        imgEyes = findViewById(R.id.imgEay);
        imgMouth = findViewById(R.id.imgMouth);
        imgHead = findViewById(R.id.imgHead);
        imgKnife = findViewById(R.id.imgKnife);
        imgHat = findViewById(R.id.imgHat);
        imgOther = findViewById(R.id.imgOther);
        imgSave = findViewById(R.id.imgSave);
        imgShare = findViewById(R.id.imgShare);
        recyclerSticker = findViewById(R.id.recycler_sticker);
        btnRemoveStc = findViewById(R.id.removeStickers);

        uri = getIntent().getData();
        // The intent's data Uri is turned into a string and decoded as a file path; decodeFile
        // returns null when nothing can be decoded, which leaves the image view empty.
        bmp_Image_set = BitmapFactory.decodeFile(String.valueOf(uri));
        setImage.setImageBitmap(bmp_Image_set);

        // Shows the eyes category on start and, on this first call, registers the sticker tap
        // listener.
        selectRecyclerClick(1);
        btnRemoveStc.setTypeface(Typeface.createFromAsset(getAssets(), "FEASFBRG.TTF"));

        imgEyes.setOnClickListener(this);
        imgMouth.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        imgKnife.setOnClickListener(this);
        imgHat.setOnClickListener(this);
        imgOther.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        btnRemoveStc.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                shareImage();
                break;

            case R.id.imgSave:
                saveImage();
                break;

            case R.id.removeStickers:
                // Example: after two sticker taps removeIndex is 2, so one press removes child 2
                // and the next removes child 1; a third press does nothing.
                if (removeIndex != 0) {
                    setFrameLayout.removeViewAt(removeIndex);
                    removeIndex--;
                }
                break;

            case R.id.imgEay:
                // selectRecycle must change together with the shown list, because the one
                // registered listener maps a tapped position through this field.
                selectRecycle = 1;
                selectRecyclerClick(1);
                break;

            case R.id.imgMouth:
                selectRecycle = 2;
                selectRecyclerClick(2);
                break;

            case R.id.imgHead:
                selectRecycle = 3;
                selectRecyclerClick(3);
                break;

            case R.id.imgKnife:
                selectRecycle = 4;
                selectRecyclerClick(4);
                break;

            case R.id.imgHat:
                selectRecycle = 5;
                selectRecyclerClick(5);
                break;

            case R.id.imgOther:
                selectRecycle = 6;
                selectRecyclerClick(6);
                break;
        }
    }

    private void selectRecyclerClick(int id) {
        // A fresh list and a new adapter are made on every call; an id outside 1 to 6 leaves the
        // list empty.
        arrayList_sticker = new ArrayList<>();
        if (id == 1) {
            for (int i = 0; i < EYES.length; i++) {
                arrayList_sticker.add(new Data_Model(EYES[i]));
            }
        } else if (id == 2) {
            for (int i = 0; i < MOUTH.length; i++) {
                arrayList_sticker.add(new Data_Model(MOUTH[i]));
            }
        } else if (id == 3) {
            for (int i = 0; i < HEAD.length; i++) {
                arrayList_sticker.add(new Data_Model(HEAD[i]));
            }
        } else if (id == 4) {
            for (int i = 0; i < KNIFE.length; i++) {
                arrayList_sticker.add(new Data_Model(KNIFE[i]));
            }
        } else if (id == 5) {
            for (int i = 0; i < HAT.length; i++) {
                arrayList_sticker.add(new Data_Model(HAT[i]));
            }
        } else if (id == 6) {
            for (int i = 0; i < OTHER.length; i++) {
                arrayList_sticker.add(new Data_Model(OTHER[i]));
            }
        }

        recyclerSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView_Adapter_Sticker adapter_sticker = new RecyclerView_Adapter_Sticker(this, arrayList_sticker);
        recyclerSticker.setAdapter(adapter_sticker);
        adapter_sticker.notifyDataSetChanged();

        // The listener reads selectRecycle, so one registration serves every category
        if (stickerClickListener == null) {
            stickerClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap builds a new sticker view with hidden controls and multi-touch
                    // dragging, adds it after the frame's existing children and bumps removeIndex
                    // so the remove button can reach it.
                    stickerPlaced = 1;
                    sticker_inc++;
                    iv_sticker = new StickerImageView(getApplicationContext());
                    iv_sticker.setId(sticker_inc);
                    if (selectRecycle == 1) {
                        iv_sticker.setImageResource(EYES[position]);
                    } else if (selectRecycle == 2) {
                        iv_sticker.setImageResource(MOUTH[position]);
                    } else if (selectRecycle == 3) {
                        iv_sticker.setImageResource(HEAD[position]);
                    } else if (selectRecycle == 4) {
                        iv_sticker.setImageResource(KNIFE[position]);
                    } else if (selectRecycle == 5) {
                        iv_sticker.setImageResource(HAT[position]);
                    } else if (selectRecycle == 6) {
                        iv_sticker.setImageResource(OTHER[position]);
                    }
                    iv_sticker.setControlItemsHidden(true);
                    iv_sticker.setOnTouchListener(new MultiTouchListener());
                    setFrameLayout.addView(iv_sticker);
                    removeIndex++;
                }
            });
            recyclerSticker.addOnItemTouchListener(stickerClickListener);
        }
    }

    private void saveImage() {
        time = System.currentTimeMillis();
        // The drawing cache renders the frame with its photo and stickers into one bitmap; it is
        // destroyed only after bitmapConvertToFile has finished compressing that bitmap.
        setFrameLayout.setDrawingCacheEnabled(true);
        setFrameLayout.buildDrawingCache();
        Bitmap b = setFrameLayout.getDrawingCache();
        // "full" is not a special name, so the file gets the quoted timestamp name.
        File saved = bitmapConvertToFile(b, "full");
        setFrameLayout.destroyDrawingCache();

        // bitmapConvertToFile returns null when writing failed.
        Toast.makeText(getApplicationContext(), saved != null ? "Your Image save Sucessfully :" + getString(R.string.app_name) : "Your Image could not be saved", Toast.LENGTH_SHORT).show();
    }

    private void shareImage() {
        time = System.currentTimeMillis();
        setFrameLayout.setDrawingCacheEnabled(true);
        setFrameLayout.buildDrawingCache();
        Bitmap b = setFrameLayout.getDrawingCache();
        File shared = bitmapConvertToFile(b, "share");
        setFrameLayout.destroyDrawingCache();
        if (shared == null) {
            Toast.makeText(getApplicationContext(), "Your Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);

        // This rebuilds the path bitmapConvertToFile wrote, which matches because that method
        // overwrote time just before naming the file, e.g. time 12345 gives 12345share.jpg in both
        // places.
        Uri uri = Uri.fromFile(new File(
                Environment.getExternalStoragePublicDirectory(getString(R.string.app_name)),
                time + "share" + ".jpg"));
        share.putExtra(Intent.EXTRA_STREAM, uri);

        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "send"));

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the public folder named after the app, then
     * asks the media scanner to index it. Returns the written file, or null for "edit" or when
     * writing failed.
     */
    public File bitmapConvertToFile(Bitmap bitmap, String name) {
        FileOutputStream out = null;
        File imgFile = null;
        time = System.currentTimeMillis();
        try {

            // For "edit" nothing is written and null is returned.
            if (!name.equals("edit")) {
                File getFolder = new File(
                        Environment.getExternalStoragePublicDirectory(getString(R.string.app_name)),
                        "");
                if (!getFolder.exists()) {
                    getFolder.mkdir();
                }
                // "blur" and "profile" write fixed names that replace the previous file each time;
                // "share" and every other name get a timestamp, other names wrapped in single
                // quotes, e.g. 12345 becomes '12345'.jpg.
                if (name.equals("blur")) {
                    imgFile = new File(getFolder, "IMG2.jpg");
                } else if (name.equals("share")) {
                    imgFile = new File(getFolder, time + "share" + ".jpg");
                } else if (name.equals("profile")) {
                    imgFile = new File(getFolder, "profile" + ".jpg");
                } else {
                    Log.d("datetume : ", time + "");
                    imgFile = new File(getFolder, "'" + time + "'" + ".jpg");
                }
			/* Picture Bitmap (Matrix) To Picture File Put In Storage */

                out = new FileOutputStream(imgFile);
                // A false result from compress is turned into an exception so the catch below
                // reports failure by returning null.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("JPEG not written: " + imgFile);
                }
                // Scanning makes the new file visible to gallery apps; both callbacks are empty,
                // so the method returns without waiting for the scan.
                MediaScannerConnection.scanFile(
                        this,
                        new String[]{imgFile.getAbsolutePath()},
                        null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            @Override
                            public void onMediaScannerConnected() {
                            }

                            @Override
                            public void onScanCompleted(String path, final Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        });

            }
        } catch (Exception e) {
            // Any exception from opening the stream, compressing or starting the scan lands here,
            // and the method then returns null.
            e.printStackTrace();
            imgFile = null;
        } finally {
            // Errors from flushing or closing are ignored, so the file is still returned if only
            // closing failed.
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
            }
        }
        return imgFile;
    }
}
