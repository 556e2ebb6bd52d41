/*
 * Supplies a fixed set of image resources to an adapter view. It holds one pre-built ImageView per
 * resource ID for as long as the adapter lives. getView returns the cached view for its position
 * and ignores convertView. setFocus recolors those same views to mark one as selected.
 */
package com.abc.oa;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 图片适配器
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private Integer[] imgeIDs;
    private ImageView[] imageViews;
    private int width;
    private int height;

    public ImageAdapter(Context context, Integer[] imageIDs, int width,
            int height) {
        this.context = context;
        this.imgeIDs = imageIDs;
        this.width = width;
        this.height = height;

        // One view per ID is created up front, so setFocus can reach the views that getView has
        // already handed out.
        this.imageViews = new ImageView[imageIDs.length];
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
        }

    }

    @Override
    public int getCount() {
        return imgeIDs.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, not the resource ID.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * selectedID must lie between 0 and count minus 1. Every view is painted black first, so only
     * the selected one stays yellow.
     */
    public void setFocus(int selectedID) {
        Log.e("Seqence", "setFocus");
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setBackgroundColor(Color.BLACK);
        }
        imageViews[selectedID].setBackgroundColor(Color.YELLOW);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
        Log.e("Seqence", "getView");
        this.imageViews[position].setImageResource(imgeIDs[position]);
        this.imageViews[position].setLayoutParams(new AbsListView.LayoutParams(
                width, height));
        // Each getView call sets the picture_frame background again, which replaces any color that
        // setFocus applied earlier.
        this.imageViews[position]
                .setBackgroundResource(android.R.drawable.picture_frame);
        return imageViews[position];
    }

}
