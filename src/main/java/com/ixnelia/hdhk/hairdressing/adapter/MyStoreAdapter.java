/*
 * Binds the user's shops to expandable rows showing code, order and collection counts, name,
 * address, the user's relation to the shop, an audit badge and a head image. Each row's arrow
 * toggles an action panel, and the expanded state is kept in isShowMap keyed by shop ID so it
 * follows the shop rather than the recycled view. The delete and copy buttons report back to the
 * hosting MyStoreActivity, which has to be the adapter's context: they start DeleteStoreActivity
 * or OpenStoreCopyActivity for a result, or confirm in a dialog and then call its deleteStore
 * method.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.DeleteStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.OpenStoreCopyActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的店铺列表adapter
 *
 */
public class MyStoreAdapter extends BaseAdapter {
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    private ArrayList<Shop> list;
    private Context mCtx;

    /** 标记列表每个条目是否显示或隐藏 **/
    private HashMap<String, Boolean> isShowMap = new HashMap<String, Boolean>();


    public MyStoreAdapter(Context ctx, ArrayList<Shop> list) {
        this.list = list;
        mCtx = ctx;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }


    /**
     * A null argument is ignored, so the adapter keeps showing its current list instead of
     * dropping it.
     */
    public void changeData(ArrayList<Shop> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // Row count follows the current list; the constructor's list must therefore be non-null.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once at inflation and stored in the tag; recycled rows reuse
        // the holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_store, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
            // 审核状态
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_audit_state);
            // 店铺编号
            holder.tv_store_num = (TextView) convertView.findViewById(R.id.tv_store_num);
            // 店铺订单数
            holder.tv_hd_order_num = (TextView) convertView.findViewById(R.id.tv_hd_order_num);
            // 店铺收藏数
            holder.tv_hd_collection_num = (TextView) convertView.findViewById(R.id.tv_hd_collection_num);
            // 店名
            holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            // 店铺地址
            holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            // 删除
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            // 复制
            holder.tv_copy = (TextView) convertView.findViewById(R.id.tv_copy);
            holder.tv_enter = (TextView) convertView.findViewById(R.id.tv_enter);
            // 身份
            holder.tv_identify = (TextView) convertView.findViewById(R.id.tv_identify);
            // 按钮
            holder.layout_action = convertView.findViewById(R.id.layout_action);
            // 中间的分隔线
            holder.line = convertView.findViewById(R.id.line);
            // 底部的空间
            holder.v_bottom = convertView.findViewById(R.id.v_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Shop shop = list.get(position);
        // 动态改变 不可重用
        final ImageView iv_down = holder.iv_down;
        // These final copies, together with iv_down above, let the click listener change exactly
        // the views of the row it was bound with. A new listener is set on each bind, so the
        // captured views and shop always match.
        final View layout_action = holder.layout_action;
        final View line = holder.line;
        // Visibility comes from the map, not from the view, because a recycled view still shows
        // the previous shop's state. A shop that was never toggled has no entry, gets null, and is
        // shown collapsed with the down arrow.
        Boolean isShow = isShowMap.get(shop.getID());
        if (isShow != null && isShow) {
            holder.layout_action.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.iv_down.setImageResource(R.drawable.mystore_btn_enter_up);
        } else {
            holder.layout_action.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.iv_down.setImageResource(R.drawable.mystore_btn_enter_down);
        }
        // The toggle writes the map and changes this row's views directly, without a full
        // notifyDataSetChanged. The separator line follows the action panel's visibility.
        holder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is read again at click time rather than using the isShow captured at
                // bind, so repeated taps alternate between open and closed.
                Boolean isShow = isShowMap.get(shop.getID());
                if (isShow != null && isShow) {
                    isShowMap.put(shop.getID(), false);
                    layout_action.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    iv_down.setImageResource(R.drawable.mystore_btn_enter_down);
                } else {
                    isShowMap.put(shop.getID(), true);
                    layout_action.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    iv_down.setImageResource(R.drawable.mystore_btn_enter_up);
                }
            }
        });
        // Only "0", "1" and "2" set a label; any other value leaves the text as it was.
        String isBoss = shop.getIsBoss();
        if ("0".equals(isBoss)) {
            holder.tv_identify.setText("店长");
        } else if ("1".equals(isBoss)) {
            holder.tv_identify.setText("老板");
        } else if ("2".equals(isBoss)) {
            holder.tv_identify.setText("股东");
        }
        holder.tv_hd_order_num.setText(shop.getOrderNum());
        holder.tv_hd_collection_num.setText(shop.getCollectNums());
        holder.tv_store_name.setText("店铺名字:" + shop.getName());
        // Province and address are joined with no separator between them.
        holder.tv_addr.setText("店铺地址:" + shop.getProvince() + shop.getAddress());
        holder.tv_store_num.setText(shop.getShopCode());
        // 审核状态
        holder.iv_state.setVisibility(View.GONE);
        holder.tv_copy.setVisibility(View.GONE);
        // Flag "1" shows the failure badge, "0" the in-review badge, and any other flag shows no
        // badge but shows the copy button when isBoss is "1".
        if (shop.getFlag().equals("1")) {
            // 审核失败
            holder.iv_state.setImageResource(R.drawable.mystore_image_audit_faild);
            holder.iv_state.setVisibility(View.VISIBLE);
        } else if (shop.getFlag().equals("0")) {
            // 审核中
            holder.iv_state.setImageResource(R.drawable.mystore_image_auditing);
            holder.iv_state.setVisibility(View.VISIBLE);
        } else {
            // 其余状态下，老板才可以复制
            if ("1".equals(shop.getIsBoss())) {
                holder.tv_copy.setVisibility(View.VISIBLE);
            }
        }
        List<Images> img = shop.getImg();
        // The head image is set from the first image's source picture when at least one image
        // exists, and cleared otherwise.
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicSrc());
        } else {
            holder.iv_head.setImageDrawable(null);
        }
        // 删除店铺按钮
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only isBoss "1" may delete. With flag "2" the shop goes to DeleteStoreActivity
                // under request code 100, flag "1" asks for confirmation and then deletes by ID,
                // and any other flag only shows the waiting toast.
                if ("1".equals(shop.getIsBoss())) {
                    if (shop.getFlag().equals("2")) {
                        Intent intent = new Intent(mCtx, DeleteStoreActivity.class);
                        // The whole Shop goes in as an extra, so Shop has to be Parcelable or
                        // Serializable for this putExtra call to compile.
                        intent.putExtra("shop", shop);
                        ((MyStoreActivity) mCtx).startActivityForResult(intent, 100);
                    } else if (shop.getFlag().equals("1")) {// 审核失败
                        showDeleteDialog(shop.getID());
                    } else {// 审核中
                        ToastUtils.showToast("店铺正在审核中，请耐心等待");
                    }
                } else {
                    ToastUtils.showToast("您没有权限执行此操作");
                }
            }
        });
        // 复制开店信息
        holder.tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy uses request code 101, which keeps its result apart from the delete
                // screen's 100 in MyStoreActivity.
                Intent intent = new Intent(mCtx, OpenStoreCopyActivity.class);
                intent.putExtra("shop", shop);
                ((MyStoreActivity) mCtx).startActivityForResult(intent, 101);
            }
        });
        return convertView;
    }

    // 删除确认
    private void showDeleteDialog(final String id) {
        // Only the positive button acts, passing the shop ID to MyStoreActivity.deleteStore; the
        // negative button's null listener just dismisses the dialog.
        new AlertDialog.Builder(mCtx).setTitle("删除店铺")
                .setMessage("　　该删除操作将立即生效，是否执行删除操作").setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MyStoreActivity) mCtx).deleteStore(id);
            }
        }).setNegativeButton(R.string.btn_cancel, null).create().show();
    }

    /**
     * Holds each row's child views after the single lookup at inflation, so binding a recycled row
     * needs no further findViewById calls.
     */
    class ViewHolder {
        ImageView iv_head; // 店铺头像
        ImageView iv_down; ImageView iv_state; // 上方显示审核失败或是审核中
        TextView tv_store_num; TextView tv_hd_order_num; // 店铺订单数
        TextView tv_hd_collection_num; // 店铺收藏数
        TextView tv_store_name; TextView tv_addr; TextView tv_delete; TextView tv_copy; TextView tv_enter; TextView tv_identify; View layout_action; // 按钮
        View line; View v_bottom;
    }
}
