/*
 * Keeps the ImageView with id imageview from one row, so binding can set its sticker without a new
 * lookup.
 */
package com.miriza.horrorfacemaker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * Holds the sticker image of one item_row.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageview;

    public RecyclerViewHolder(View view) {
        super(view);
        imageview = view.findViewById(R.id.imageview);
    }
}
