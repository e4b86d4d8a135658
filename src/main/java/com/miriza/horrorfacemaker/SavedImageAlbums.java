/*
 * Lists every file in the app-named folder at the root of external storage as a thumbnail strip
 * and shows the tapped one in a large image view. The path list images is filled once in onCreate
 * and read by both the Gallery click handler and the inner adapter, so its order decides which
 * file each position shows. The share menu item sends the bitmap last decoded by a tap, after
 * inserting it into the media store to obtain a content Uri. A banner ad is requested with the
 * current device registered as a test device.
 */
package com.miriza.horrorfacemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class SavedImageAlbums extends AppCompatActivity {
    /**
     * Stays null when external storage is not mounted, which skips the listing and leaves the
     * strip empty.
     */
    File directory;
    /**
     * Bitmap of the last tapped item; the share menu item sends this one.
     */
    Bitmap bmp;
    ArrayList<String> images;
    Gallery saveimage_gallery;
    LinearLayout layoutGallery,layoutText;
    ImageView imgGallery;
    Uri bmpUri;
    String pathofBmp;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image_albums);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Saved Images");
        images = new ArrayList<>();

        /* Initiallize */
        layoutText = findViewById(R.id.layoutText);
        layoutGallery =  findViewById(R.id.layoutgallery);
        imgGallery = findViewById(R.id.imgGallery);
        saveimage_gallery = findViewById(R.id.saveImage_gallery);
        setAd();
        /* Directory */
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        }
        else
        {
            directory = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
        }
        if (directory != null && directory.isDirectory())
        {
            File[] listfiles = directory.listFiles();
            // listFiles returns null on an I/O error; every entry, subfolders included, is added
            // in the unsorted order listFiles gives.
            if (listfiles != null && listfiles.length > 0)
            {
                for (int i = 0; i < listfiles.length; i++)
                {
                    String filepath = listfiles[i].getAbsolutePath();
                    System.out.println("Data " + filepath);
                    images.add(filepath);
                }
            }
        }

        saveimage_gallery.setAnimationDuration(3000);
        saveimage_gallery.setAdapter(new ImageAdapter(this));
        saveimage_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Decodes the full file again for the large view rather than reusing the
                // thumbnail.
                bmp = BitmapFactory.decodeFile(images.get(position));
                imgGallery.setImageBitmap(bmp);
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.share:
                // Sharing needs an image in imgGallery; insertImage copies bmp into the media
                // store and returns its content Uri string, or null on failure, in which case the
                // send is skipped.
                if(imgGallery.getDrawable()!=null){
                    pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "title",null);
                    if (pathofBmp == null) {
                        Toast.makeText(getApplicationContext(), "Your Image could not be saved", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    bmpUri = Uri.parse(pathofBmp);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(shareIntent);
                }else {
                    Toast.makeText(getApplicationContext(),"There Is No Image Select",Toast.LENGTH_SHORT).show();
                }

                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Other items go to the framework, and its result is returned.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Adapter over images where item and id are both the position; each getView inflates a new row
     * and decodes its file, ignoring convertView.
     */
    class ImageAdapter extends BaseAdapter
    {
        public ImageAdapter(Activity localContext)
        {
            context = localContext;
        }
        @Override
        public int getCount()
        {
            return images.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            View rowView = context.getLayoutInflater().inflate(R.layout.activity_gallaryrondimg, null, true);

            ImageView rowImage = rowView.findViewById(R.id.filter_image);

            rowImage.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
            return rowView;
        }

        private final Activity context;
    }

    private void setAd(){
        MobileAds.initialize(this,getString(R.string.app_id));
        // The device's ANDROID_ID is registered as a test device, so ad requests from this device
        // are served as test ads.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(android_id)
                .build();
        adView.loadAd(adRequest);

    }

}
