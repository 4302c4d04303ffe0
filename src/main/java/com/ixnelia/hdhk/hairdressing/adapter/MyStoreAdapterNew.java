/*
 * Binds the user's shops to compact rows with a picture, name, order count and audit state, each
 * with a three-dot button that shows or hides a copy/delete menu. Menu visibility is kept in
 * mShowMenuMap keyed by shop ID, read on every bind and flipped on each tap, so it follows the
 * shop rather than the recycled view. Copy and delete go through the hosting context, which has to
 * be a MyStoreActivity: they either start a screen for a result or confirm in a dialog and then
 * call deleteStore.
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
 * 我的店铺列表adapter(新版)
 */
public class MyStoreAdapterNew extends BaseAdapter {
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    private ArrayList<Shop> list;
    private Context mCtx;

    // 标记列表每个条目的菜单是否显示
    private HashMap<String, Boolean> mShowMenuMap = new HashMap<>();


    /**
     * The list reference is kept as given; later replacements go through changeData.
     */
    public MyStoreAdapterNew(Context ctx, ArrayList<Shop> list) {
        this.list = list;
        mCtx = ctx;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }


    public void changeData(ArrayList<Shop> list) {
        // A null list is ignored, so the adapter keeps its current data and getCount stays usable.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // Row count follows the current list, which therefore must be non-null.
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
        // The first bind inflates the row and caches its child views in a ViewHolder tag; recycled
        // rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_mystore_manager, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic); // 店铺头像
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more); // 三个点点击按钮
            holder.tv_copy = (TextView) convertView.findViewById(R.id.tv_copy); // 复制
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete); // 删除
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num); // 店铺订单数
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state); // 店铺状态
            holder.tv_store = (TextView) convertView.findViewById(R.id.tv_store); // 店铺名称
            holder.layout_item = convertView.findViewById(R.id.layout_item); // 店铺条目
            holder.layout_menu = convertView.findViewById(R.id.layout_menu); // copy 和 delete 布局
            holder.layout_state = convertView.findViewById(R.id.layout_state); // 审核中和审核失败布局
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Shop shop = list.get(position);

        //////*** 动态改变 不可重用 ***//////
        Boolean isShow = mShowMenuMap.get(shop.getID());
        // A shop with no map entry reads as null and is shown with the menu closed and the normal
        // dots icon.
        if (isShow != null && isShow) {
            holder.layout_menu.setVisibility(View.VISIBLE);//copy 和 delete 布局
            holder.iv_more.setImageResource(R.drawable.mystore_btn_menu_sel);
        } else {
            holder.layout_menu.setVisibility(View.GONE);
            holder.iv_more.setImageResource(R.drawable.mystore_btn_menu_nol);
        }
        // Captured finals let the listener below change this row's views directly instead of
        // rebinding the whole list.
        final ImageView iv_more = holder.iv_more;
        final View layout_menu = holder.layout_menu;
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is read again on each tap, so each tap flips the stored state. For
                // example, null becomes true and opens the menu, then true becomes false and
                // closes it.
                Boolean isShow = mShowMenuMap.get(shop.getID());
                if (isShow != null && isShow) {
                    mShowMenuMap.put(shop.getID(), false);
                    iv_more.setImageResource(R.drawable.mystore_btn_menu_nol);
                    layout_menu.setVisibility(View.GONE);
                } else {
                    mShowMenuMap.put(shop.getID(), true);
                    iv_more.setImageResource(R.drawable.mystore_btn_menu_sel);
                    layout_menu.setVisibility(View.VISIBLE);
                }
            }
        });
        //////*** END 动态改变 不可重用 END ***//////

        holder.tv_store.setText("店铺：" + shop.getName());
        // Name gets a label prefix while the order count is shown as returned by the shop.
        holder.tv_order_num.setText(shop.getOrderNum());

        // 审核状态
        holder.layout_state.setVisibility(View.GONE);
        // The state layout and copy button start hidden on every bind and are shown again only by
        // the matching branch below, which resets recycled rows.
        holder.tv_copy.setVisibility(View.GONE);

        // Flag "1" and "0" show the state layout with failure or review text; any other flag shows
        // no state and shows copy only when isBoss is "1".
        if (shop.getFlag().equals("1")) {
            // 审核失败
            holder.layout_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("审核失败");
        } else if (shop.getFlag().equals("0")) {
            // 审核中
            holder.layout_state.setVisibility(View.VISIBLE);
            holder.tv_state.setText("审核中...");
        } else {
            // 其余状态下，老板才可以复制
            if ("1".equals(shop.getIsBoss())) {
                holder.tv_copy.setVisibility(View.VISIBLE);
            }
        }
        List<Images> img = shop.getImg();
        // When the shop has images, the first one's source picture is shown; otherwise the picture is cleared.
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicSrc());
        } else {
            holder.iv_pic.setImageDrawable(null);
        }
        // 删除店铺按钮
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs isBoss "1". Flag "2" opens DeleteStoreActivity with request code
                // 100, flag "1" deletes by ID after confirmation, and any other flag only shows
                // the waiting toast.
                if ("1".equals(shop.getIsBoss())) {
                    if (shop.getFlag().equals("2")) {
                        Intent intent = new Intent(mCtx, DeleteStoreActivity.class);
                        // The whole Shop is passed as an extra, so Shop must be Parcelable or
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
                // Request code 101 tells MyStoreActivity this result comes from the copy screen,
                // not from the delete screen's 100.
                Intent intent = new Intent(mCtx, OpenStoreCopyActivity.class);
                intent.putExtra("shop", shop);
                ((MyStoreActivity) mCtx).startActivityForResult(intent, 101);
            }
        });
        return convertView;
    }

    // 删除确认
    private void showDeleteDialog(final String id) {
        // Only confirming calls deleteStore with the captured ID; the cancel button has a null
        // listener and just dismisses the dialog.
        new AlertDialog.Builder(mCtx).setTitle("删除店铺")
                .setMessage("　　该删除操作将立即生效，是否执行删除操作").setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MyStoreActivity) mCtx).deleteStore(id);
            }
        }).setNegativeButton(R.string.btn_cancel, null).create().show();
    }


    /**
     * Caches the row's child views found once at inflation so rebinding a recycled row skips the
     * lookups.
     */
    class ViewHolder {
        ImageView iv_pic; // 店铺头像
        ImageView iv_more; // 三个点点击按钮 打开或关闭menu

        TextView tv_copy; // 复制
        TextView tv_delete; // 删除
        TextView tv_order_num; // 店铺订单数
        TextView tv_state; // 审核失败或审核中
        TextView tv_store; // 店铺名称

        View layout_item; // 店铺条目
        View layout_menu; // copy 和 delete 布局
        View layout_state; // 审核中和审核失败布局
    }
}
