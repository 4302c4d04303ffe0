/*
 * Binds a list of HairDresser entries into item_hairdresser rows and reuses row views through a
 * ViewHolder cached in each view's tag. getView fills in the name (with a fallback string
 * resource), position, order and collection counts, service items text and the head picture.
 * changeData swaps the backing list and triggers a rebind.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

public class HairDresserAdapter extends BaseAdapter {

    /**
     * Used both to read the fallback nickname string and as the context for image loading.
     */
    private Context mCtx;
    private List<HairDresser> mList;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;

    /**
     * The list is kept by reference, not copied, and must be non-null before getCount runs.
     */
    public HairDresserAdapter(Context ctx, List<HairDresser> list) {
        mCtx = ctx;
        mList = list;
        mInflater = LayoutInflater.from(ctx);
        mBitmapUtils = BitmapUtils.getInstance();
    }

    /**
     * 更新数据
     *
     * @param list
     */
    public void changeData(List<HairDresser> list) {
        // Replaces the reference and calls notifyDataSetChanged, so getCount and getView then run
        // against the new list.
        this.mList = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder;
        // A null convertView gets a new inflated row with its views cached in a ViewHolder tag. A
        // reused row takes its holder back from the tag.
        if (convertView == null) {
            viewHoder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hairdresser, null);
            viewHoder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHoder.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
            viewHoder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            viewHoder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHoder.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
            viewHoder.tv_service_item = (TextView) convertView.findViewById(R.id.tv_service_item);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        HairDresser hairDresser = mList.get(position);
        String name = hairDresser.getNickName();
        // A null or empty nickname falls back to the no_nickname string resource, so the name view
        // never shows blank for such entries.
        if (TextUtils.isEmpty(name)) {
            name = mCtx.getString(R.string.no_nickname);
        }
        viewHoder.tv_hairdresser.setText(name);
        // The position is prefixed with "-", so "Stylist" shows as "-Stylist".
        viewHoder.tv_position.setText("-" + hairDresser.getPosition());
        viewHoder.tv_order_num.setText(hairDresser.getOrderNum());
        viewHoder.tv_collection_num.setText(hairDresser.getCollectNum());
        // The item list's text is used: a list of "Cut" and "Dye" gives "[Cut, Dye]", shown as
        // "Cut, Dye". When items is null, tv_service_item is cleared.
        String item = hairDresser.getItems() != null ? hairDresser.getItems().toString() : null;
        // strip the surrounding brackets of the list text
        if (item != null)
            viewHoder.tv_service_item.setText(item.substring(1, item.length() - 1));
        else
            viewHoder.tv_service_item.setText("");

        // Every branch below sets the image, so a recycled row never keeps the previous stylist's
        // picture.
        List<Images> imagesList = hairDresser.getImg();
        // Only the first image is loaded; with no images, iv_head is cleared.
        if (imagesList != null && imagesList.size() > 0) {
            mBitmapUtils.display(mCtx, viewHoder.iv_head, imagesList.get(0).getPicNor());
        } else {
            viewHoder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }

        return convertView;
    }

    /**
     * Caches the six row views found in getView when a row is first inflated.
     */
    class ViewHolder {
        ImageView iv_head;
        TextView tv_hairdresser, tv_position, tv_order_num, tv_collection_num, tv_service_item;

    }
}
