/*
 * Shows one image cell per Data_Model in the list: onCreateViewHolder inflates item_row into a
 * RecyclerViewHolder, and onBindViewHolder decodes the model's resource image into that holder's
 * imageview.
 */
package com.miriza.horrorfacemaker.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miriza.horrorfacemaker.Modle.Data_Model;
import com.miriza.horrorfacemaker.R;
import com.miriza.horrorfacemaker.RecyclerViewHolder;

import java.util.ArrayList;

public class RecyclerView_Adapter_Sticker extends RecyclerView.Adapter<RecyclerViewHolder> {

    private ArrayList<Data_Model> arrayList;

    private Context context;


    public RecyclerView_Adapter_Sticker(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never reached with it.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder mainHolder, int i) {
        Data_Model model = arrayList.get(i);
        // getImage() is used as a resource id, and the bitmap is decoded anew on every bind.
        Bitmap image = BitmapFactory.decodeResource(context.getResources(),model.getImage());
        mainHolder.imageview.setImageBitmap(image);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout params, and false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_row, viewGroup, false);
        return new RecyclerViewHolder(view);
    }


}
