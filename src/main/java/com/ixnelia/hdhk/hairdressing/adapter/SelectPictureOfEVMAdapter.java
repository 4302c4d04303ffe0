/*
 * Shows a grid of picked images where any image can be deleted and one can be marked as the cover
 * with a checkbox. mCheckedIndex is the single selection shared by all rows, and every change to
 * it or to the list ends in notifyDataSetChanged so all rows redraw with the right checked state.
 * onlineList separately tracks images passed in through setOnlineList. Callers read the result
 * back through getOnlineList and getCheckedIndex.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPictureOfEVMAdapter extends BaseAdapter {
    private Context mCtx;
    private ArrayList<Images> list;
    /**
     * Holds images added through setOnlineList. Deleting an image removes it here too, so this
     * keeps only those images that are still shown.
     */
    private List<Images> onlineList = new ArrayList<>();
    /**
     * Position of the cover image, starting at the first one. The delete handler keeps it inside
     * the list's range.
     */
    private int mCheckedIndex = 0;

    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private boolean mIsShowCheckBox;

    /**
     * With this constructor mIsShowCheckBox stays false, so the checkbox is hidden.
     */
    public SelectPictureOfEVMAdapter(Context ctx, ArrayList<Images> list) {
        super();
        this.mCtx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.mBitmapUtils = BitmapUtils.getInstance();
    }

    public SelectPictureOfEVMAdapter(Context ctx, ArrayList<Images> list, boolean isShowCheckBox) {
        super();
        this.mCtx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.mIsShowCheckBox = isShowCheckBox;
        this.mBitmapUtils = BitmapUtils.getInstance();
    }

    public void changeData(ArrayList<Images> list) {
        if(list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to onlineList, so repeated calls accumulate. The shown list, by contrast, is
     * replaced by the passed one and shared with the caller.
     */
    public void setOnlineList(ArrayList<Images> list) {
        this.onlineList.addAll(list);
        this.list = list;
        notifyDataSetChanged();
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
        // Rows are inflated fresh on each call. Because of this, the checked state set below
        // happens before the listener is attached and does not trigger it.
        View view = mInflater.inflate(R.layout.item_selector_pic_of_evm, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_card);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        final CheckBox cb_cover = (CheckBox) view.findViewById(R.id.cb_cover);

        final Images image = list.get(position);

        final int pos = position;
        mBitmapUtils.display(mCtx, iv, image.getPicSrc());


        if(mIsShowCheckBox){
            cb_cover.setVisibility(View.VISIBLE);
            if (position == mCheckedIndex) {
                cb_cover.setChecked(true);
            } else {
                cb_cover.setChecked(false);
            }
            // Keeps exactly one box checked. Checking another box moves the index and redraws, so
            // the previously checked row comes back unchecked.
            cb_cover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckedIndex = pos;
                        notifyDataSetChanged();
                    } else {
                        // 当前状态更改前本就是被选中的状态，那么将其重新设为true
                        if (mCheckedIndex == pos) {
                            cb_cover.setChecked(true);
                        }
                    }
                }
            });
        } else {
            cb_cover.setVisibility(View.GONE);
        }

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only camera images have the file at picSrc deleted from storage. Other images
                // are only removed from the list.
                if (image.isCamera()) {
                    //获取路径
                    String path = image.getPicSrc();
                    //文件
                    File tempFile = new File(path);
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                list.remove(image);
                // Keeps the index on the same image when an earlier one is removed: deleting
                // position 1 while the index is 3 makes it 2. Deleting the checked image itself
                // leaves the index on the image that moves up into its place.
                if (pos < mCheckedIndex) {
                    mCheckedIndex--;
                }

                // 判断集合内是否包含 删除的这张图片， 如果包含，需要移除！
                if (onlineList.contains(image)) {
                    onlineList.remove(image);
                }

                // 如果当前被选中的项比总个数还多，需要再重新选中一个 ， 比如当前选中第4个，只有三个了，会选中第一个
                if (mCheckedIndex >= list.size()) {
                    mCheckedIndex = 0;
                }

                // Redraws so that the positions each row captured at bind time match the shortened
                // list.
                notifyDataSetChanged();
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCtx is cast to Activity, so this adapter needs an Activity context for the tap
                // to work.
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

    /**
     * Returns the live list held by the adapter, which later deletes keep changing.
     */
    public List<Images> getOnlineList() {
        return onlineList;
    }

    /**
     * Returns 0 when the list is empty, as well as when the first image is the cover.
     */
    public int getCheckedIndex() {
        return mCheckedIndex;
    }
}
