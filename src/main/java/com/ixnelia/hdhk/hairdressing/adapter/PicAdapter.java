/*
 * Shows a list of store images as equal squares, each of which opens a detail screen for the whole
 * image list at the tapped position. getView inflates a fresh row on each call, hides the row's
 * delete control and sizes the image to a third of the screen width less 40 dp. The click handler
 * casts the context to an Activity, so the adapter must be created with one.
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
import android.widget.RelativeLayout;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter {

    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private Context mCtx;
    private List<Images> mList;

    /**
     * The list is kept by reference, so later changes to it show after a refresh. It must be
     * non-null because getCount reads its size.
     */
    public PicAdapter(Context ctx, List<Images> list) {
        this.mCtx = ctx;
        this.mList = list;
        mInflater = LayoutInflater.from(mCtx);
        mBitmapUtils = BitmapUtils.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        final int pos = position;
        // convertView is not reused; every call inflates and binds a new row.
        View inflate = mInflater.inflate(R.layout.item_pic, null);
        ImageView iv_pic = (ImageView) inflate.findViewById(R.id.iv_pic);
        View deleteView = inflate.findViewById(R.id.iv_delete);
        deleteView.setVisibility(View.GONE);
        initImageView(iv_pic);
        Images images = mList.get(position);
        // A null entry still takes up a sized cell, but with no picture and no click action.
        if (images != null) {
            mBitmapUtils.display(mCtx, iv_pic, images.getPicNor());

            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mCtx, StoreImageDetailsActivity.class);
                    // The cast to ArrayList means the caller's list must be an ArrayList, or the
                    // click throws ClassCastException.
                    intent.putExtra("list", (ArrayList) mList);
                    intent.putExtra("position", pos);
                    intent.putExtra("load", true);
                    Activity act = (Activity) mCtx;
                    act.startActivity(intent);
                    act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                }
            });
        }
        return inflate;
    }

    private void initImageView(ImageView imgView) {
        // The cast requires the image's parent in item_pic to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // Example: on a 1080 px wide screen where 40 dp converts to 120 px, each side is (1080 -
        // 120) / 3 = 320 px.
        int width = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 40.0F);
        float wscale = (float) width / 3;
        lp.height = (int) (wscale);
        lp.width = (int) (wscale);
        imgView.setLayoutParams(lp);
    }
}
