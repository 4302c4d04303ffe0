/*
 * Shows shops with a checkbox each and keeps the selected shops in mCheckedList, linked to an
 * outside select-all checkbox. Tapping select-all fills or empties the selection and redraws. Each
 * row's checkbox adds or removes its shop and updates select-all, and binding echoes the current
 * selection onto recycled rows. setIsLoadAll says whether every shop is in mList, which decides if
 * select-all may turn on by itself. getCheckedList serialises the selection as a JSON array of
 * IDs.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyStoreOrderStatisticsAdapter extends BaseAdapter {

    private ArrayList<Shop> mList;
    /**
     * Selected shops in the order they were chosen; contains and remove rely on Shop's equals.
     */
    private ArrayList<Shop> mCheckedList = new ArrayList<>();

    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private Context mCtx;

    private CheckBox mCb_all;
    private boolean isLoadAll;

    public MyStoreOrderStatisticsAdapter(Context ctx, ArrayList<Shop> list, CheckBox cb_all) {
        mList = list;
        mCtx = ctx;
        mCb_all = cb_all;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);

        //全选
        cb_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean checked = mCb_all.isChecked();
                if (checked) {
                    mCheckedList.clear();
                    mCheckedList.addAll(mList);
                } else {
                    mCheckedList.clear();
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 刷新适配器数据
     */
    public void changeData(ArrayList<Shop> list) {

        // A null list is ignored and the old one is kept.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * 是否全部加载完
     */
    public void setIsLoadAll(boolean isLoadAll) {
        this.isLoadAll = isLoadAll;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_store_order_statistics, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_audit_state);
            holder.tv_store_num = (TextView) convertView.findViewById(R.id.tv_store_num);
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.cb_item = (CheckBox) convertView.findViewById(R.id.cb_item);
            holder.v_bottom = convertView.findViewById(R.id.v_bottom);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final Shop shop = mList.get(position);

        // Set before the setChecked calls below. On a recycled row the state change then fires
        // this shop's listener, not the one bound to the shop shown there before.
        holder.cb_item.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (!mCheckedList.contains(shop)) {
                        mCheckedList.add(shop);
                    }
                } else {
                    if (mCheckedList.contains(shop)) {
                        mCheckedList.remove(shop);
                    }
                }

                //判断是否加载完
                if (isLoadAll) {

                    if (mCheckedList.containsAll(mList)) {
                        mCb_all.setChecked(true);
                    } else {
                        mCb_all.setChecked(false);
                    }
                } else if (!isChecked) {
                    mCb_all.setChecked(false);
                }
            }
        });
        //回显
        if (mCb_all.isChecked()) {
            holder.cb_item.setChecked(true);
            if (!mCheckedList.contains(shop)) {
                mCheckedList.add(shop);
            }
        } else if (mCheckedList.contains(shop)) {
            holder.cb_item.setChecked(true);
        } else {
            holder.cb_item.setChecked(false);

        }

        holder.tv_store_name.setText("店铺名字：" + shop.getName());
        holder.tv_addr.setText("店铺地址：" + shop.getProvince() + shop.getCity() + shop.getArea() + shop.getAddress());
        holder.tv_store_num.setText(shop.getShopCode());
        List<Images> img = shop.getImg();
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicSrc());
        } else {
            holder.iv_head.setImageDrawable(null);
        }

        return convertView;

    }

    /**
     * 获取选中店铺的json格式字符串，未选中时返回空串
     */

    public String getCheckedList() {
        // Returns "" when nothing is selected. Otherwise IDs 5 and 7 give [{"ID":"5"},{"ID":"7"}],
        // with a comma before every entry except the first.
        if (mCheckedList.size() == 0) {
            return "";
        }
        StringBuffer result = new StringBuffer();
        result.append("[");
        for (int i = 0; i < mCheckedList.size(); i++) {
            Shop shop = mCheckedList.get(i);
            if (i == 0) {
                result.append("{\"ID\":\"" + shop.getID() + "\"}");


            } else {
                result.append(",{\"ID\":\"" + shop.getID() + "\"}");
            }
        }
        result.append("]");
        return result.toString();
    }

    class ViewHolder {
        ImageView iv_head;
        TextView tv_store_name;
        TextView tv_addr;
        TextView tv_store_num;
        ImageView iv_state;
        CheckBox cb_item;
        View v_bottom;

    }
}
