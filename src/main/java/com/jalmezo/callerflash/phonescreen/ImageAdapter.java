/*
 * Grid adapter that shows one remote image per ImageSetterGetter, loaded by Glide into a square
 * image view with center cropping. getCount is the list size. Each cell's progress bar is hidden
 * once Glide reports the load finished, whether it succeeded or failed.
 */
package com.jalmezo.callerflash.phonescreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    List<ImageSetterGetter> imagesSetterGetter;

    public ImageAdapter(Context context, List<ImageSetterGetter> imageSetterGetters) {
        mContext = context;
        this.imagesSetterGetter = imageSetterGetters;
    }

    public int getCount() {
        return imagesSetterGetter.size();
    }

    /**
     * Returns null for items and 0 for IDs, so callers must look entries up in their own list by
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new item view for each image referenced by the Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
         // get layout from view_layout.xml
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on every call and convertView is not reused, so each call
        // builds a new view and starts a new Glide request.
        View gridView = inflater.inflate(R.layout.view_layout, parent, false);

        SquareImageView image = gridView.findViewById(R.id.productImage);
        final ProgressBar prb=gridView.findViewById(R.id.homeprogress);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(imagesSetterGetter.get(position).getImageUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                prb.setVisibility(View.GONE);
                // Returning false from both callbacks lets Glide go on to put the error drawable
                // or the loaded image into the target itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                prb.setVisibility(View.GONE);
                return false;
            }
        }).into(image);
     return gridView;
    }

}
