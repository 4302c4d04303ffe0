/*
 * Shows a read-only grid of images, where tapping one opens StoreImageDetailsActivity at that
 * image. The delete icon from the item layout is always hidden.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;

public class SelectPictureAdapter3 extends BaseAdapter {

    private Context mCtx;
    private ArrayList<Images> list;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;

    /**
     * The list is kept by reference and must be non-null, because getCount reads it directly.
     */
    public SelectPictureAdapter3(Context ctx, ArrayList<Images> list) {
        super();
        this.mCtx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.mBitmapUtils = BitmapUtils.getInstance();
    }
    /**
     * A null list is ignored and the current images stay.
     */
    public void changeData(ArrayList<Images> list) {
        if(list != null){
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no per-row state
        // carries over between positions.
        View view = mInflater.inflate(R.layout.item_selector_pic, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_card);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final Images image = list.get(position);
        iv_delete.setVisibility(View.GONE);
        mBitmapUtils.display(mCtx, iv, image.getPicSrc());
        final int pos = position;
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list with the tapped position. mCtx is cast to Activity, so the
                // adapter must be built with an Activity context or a tap throws
                // ClassCastException.
                Intent intent = new Intent(mCtx, StoreImageDetailsActivity.class);
                intent.putExtra("list", list);
                intent.putExtra("position", pos);
                Activity act = (Activity) mCtx;
                act.startActivity(intent);
                act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
            }
        });

        return view;
    }
}
