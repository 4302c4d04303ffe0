/*
 * Shows people from a dynamic search as rows with an avatar, nickname, description, sex icon and
 * follow button. Rows are recycled through a ViewHolder, and each bind sets the state of every
 * child view. Each bind also attaches click listeners: one starts the other user's home page, and
 * one sends a follow change through the shared Actions instance. The list is held by reference,
 * not copied, and changeData swaps it for another.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

public class SearchDynamicUsreAdapter extends BaseAdapter {

    private Context mCtx;
    private List<DynamicPerson> mList;
    private Actions mAction;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;

    /**
     * The list must be non-null, since getCount and getView read it directly.
     */
    public SearchDynamicUsreAdapter(Context ctx, List<DynamicPerson> list) {
        this.mCtx = ctx;
        this.mList = list;
        this.mAction = Actions.getInstance();
        this.mInflater = LayoutInflater.from(ctx);
        this.mBitmapUtils = BitmapUtils.getInstance();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Replaces the reference and redraws. There is no null check, and the adapter now shares the
     * passed list with the caller.
     */
    public void changeData(List<DynamicPerson> list) {
        this.mList = list;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fans, null);
            holder = new ViewHolder();

            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so that the click listeners below capture this row's person.
        final DynamicPerson dp = mList.get(position);
        String nickname = dp.getNickName();
        if(TextUtils.isEmpty(nickname)){
            nickname = "暂未设置昵称";
        }
        holder.tv_nickname.setText(nickname);
        holder.tv_desc.setText(dp.getDescr());

        List<Images> imgs = dp.getImg();
        if(imgs!=null&&imgs.size()>0) {
            mBitmapUtils.display(mCtx, holder.iv_head, imgs.get(0).getPicNor());
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }

        final String isAttention = dp.getIsAttention();
        String isSelf = dp.getIsSelf();
        // An isSelf of "1" hides the follow button on the user's own row. Otherwise the button is
        // shown again, because the row may be a recycled one that was hidden.
        if("1".equals(isSelf)){
            holder.iv_attention.setVisibility(View.GONE);
        } else {
            holder.iv_attention.setVisibility(View.VISIBLE);
            // An empty or "1" value is treated as already followed and shows the cancel image. Any
            // other value shows the follow image.
            if(TextUtils.isEmpty(isAttention)||"1".equals(isAttention)){
                holder.iv_attention.setImageResource(R.drawable.fans_btn_cancel_attention);
            } else {
                holder.iv_attention.setImageResource(R.drawable.fans_btn_attention);
            }
            // The listener uses the isAttention captured at bind time. It sends "1" when the row
            // showed followed and "0" otherwise, passing the same user id as both id arguments.
            // Setting it replaces any listener left from an earlier bind of this recycled view.
            holder.iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(isAttention)||"1".equals(isAttention)){
                        // 说明已关注 取消关注
                        mAction.setDynamicAttention(dp.getUserID(), "1", dp.getUserID());
                    } else {
                        // 说明未关注 添加关注
                        mAction.setDynamicAttention(dp.getUserID(), "0", dp.getUserID());
                    }
                }
            });
        }

        // Opens OthersHomeActivity with the row's user id under the "userid" extra. This listener
        // is set on every row, including the user's own.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到他人主页
                Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                intent.putExtra("userid", dp.getUserID());
                mCtx.startActivity(intent);
            }
        });

        // 显示性别
        if("1".equals(dp.getSex())){
            // 男
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.drawable.sex_male_samll);
        } else if("2".equals(dp.getSex())) {
            // 女
            holder.iv_sex.setVisibility(View.VISIBLE);
            holder.iv_sex.setImageResource(R.drawable.sex_female_small);
        } else {
            // Any sex value other than "1" or "2", including null, hides the icon. The VISIBLE
            // calls above undo this on recycled rows.
            holder.iv_sex.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        ImageView iv_sex;
        TextView tv_nickname;
        TextView tv_desc;
        ImageView iv_attention;
    }
}
