/*
 * Lists collected hairdressers, reusing row views through a tagged ViewHolder and binding the
 * name, position, counts, description and first avatar image. A "more" button toggles a collection
 * panel. The panel's state is kept in a map keyed by the hairdresser's ID, so it survives row
 * reuse and is restored on each bind. The collect icon mirrors isCollect. Tapping it forwards the
 * hairdresser's user ID, not the map's ID key, with a flag to Actions.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

public class CollectionHairdresserAdapter extends BaseAdapter {
    /**
     * Open or closed panel state per hairdresser ID; an absent key means closed, and the map
     * outlives the recycled row views.
     */
    private HashMap<String, Boolean> mShowMenuMap = new HashMap<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference; it must be non-null because getCount reads its size.
     */
    private List<HairDresser> mList;
    private BitmapUtils mBitmapUtils;

    public CollectionHairdresserAdapter(Context ctx, List<HairDresser> list) {
        context = ctx;
        mList = list;
        mBitmapUtils = BitmapUtils.getInstance();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void changeData(List<HairDresser> list) {
        mList = list;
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
        ViewHolder holder;
        // Inflates and looks up children only for a new row; reused rows fetch them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mycollection_hairdresser, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.layout_collection = convertView.findViewById(R.id.layout_collection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HairDresser hairDresser = mList.get(position);
        holder.tv_name.setText(hairDresser.getNickName());
        // Position and description get fixed prefixes, so a null value shows as the text "null"
        // after the prefix.
        holder.tv_position.setText(" - " + hairDresser.getPosition());
        holder.tv_collection_num.setText(hairDresser.getCollectNum());
        holder.tv_order_num.setText(hairDresser.getOrderNum());
        // The head is first reset to a placeholder; the branch below then sets either the first
        // image through display or, when the list is null or empty, the launcher icon.
        holder.iv_head.setImageResource(R.drawable.waterfall_item_bg);
        holder.tv_desc.setText("简介：" + hairDresser.getDesc());
        List<Images> img = hairDresser.getImg();
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(context, holder.iv_head, img.get(0).getPicNor());
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_launcher);
        }
        // 菜单控制
        Boolean isShowMenu = mShowMenuMap.get(hairDresser.getID());
        if (isShowMenu != null && isShowMenu) {
            holder.layout_collection.setVisibility(View.VISIBLE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
        } else {
            holder.layout_collection.setVisibility(View.GONE);
            holder.iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
        }
        //收藏状态
        if ("1".equals(hairDresser.getIsCollect())) {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_sel);
        } else {
            holder.iv_collection.setImageResource(R.drawable.collection_btn_collection_nol);
        }
        final View layout_collection = holder.layout_collection;
        final ImageView iv_more = holder.iv_more;
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles and saves in one step, so the next bind of this hairdresser matches what
                // is on screen.
                Boolean isShowMenu = mShowMenuMap.get(hairDresser.getID());
                if (isShowMenu == null || !isShowMenu) {
                    mShowMenuMap.put(hairDresser.getID(), true);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_sel);
                    layout_collection.setVisibility(View.VISIBLE);
                } else {
                    mShowMenuMap.put(hairDresser.getID(), false);
                    iv_more.setImageResource(R.drawable.waterfall_btn_menu_nol);
                    layout_collection.setVisibility(View.GONE);
                }
            }
        });
        holder.iv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "0" when isCollect is "0" and "1" for any other value, keyed by getUserID;
                // this handler does not update the icon.
                if ("0".equals(hairDresser.getIsCollect())) {
                    Actions.getInstance().addHairDresserCollectionV2(hairDresser.getUserID(), "0");
                } else {
                    Actions.getInstance().addHairDresserCollectionV2(hairDresser.getUserID(), "1");
                }
            }
        });
        holder.layout_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    /**
     * One row's child views, looked up once at inflation.
     */
    class ViewHolder {
        ImageView iv_head;
        ImageView iv_collection;
        ImageView iv_more;
        TextView tv_name;
        TextView tv_position;
        TextView tv_order_num;
        TextView tv_collection_num;
        TextView tv_desc;
        View layout_collection;
    }
}
