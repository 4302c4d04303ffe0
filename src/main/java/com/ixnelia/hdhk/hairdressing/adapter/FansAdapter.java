/*
 * Shows a list of DynamicPerson records as rows inflated from item_fans, keeping each row's child
 * views in a ViewHolder stored as the row's tag so that recycled rows skip the lookups. getView
 * fills the nickname, description, avatar, follow button and sex icon from the record at the given
 * position. A tap on the follow icon goes to Actions.setDynamicAttention, and a tap on the avatar
 * opens OthersHomeActivity with the record's user id. The list is held by reference and swapped
 * through changeData, which then asks the attached list view to redraw.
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

/**
 * 我的粉丝适配器
 *
 */
public class FansAdapter extends BaseAdapter {
    /**
     * Backing data read directly by getCount and getView; it must be non-null whenever the adapter
     * is attached, because the count reads its size with no check.
     */
    private List<DynamicPerson> mList;
    private Context mCtx;
    private Actions mAction;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    /**
     * Caches the Actions and BitmapUtils singletons and one inflater, so getView does not look
     * them up again for every row.
     */
    public FansAdapter(Context ctx, List<DynamicPerson> list) {
        this.mCtx = ctx;
        this.mList = list;
        mAction = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(mCtx);
    }

    /**
     * Keeps the caller's list itself rather than a copy, then notifyDataSetChanged makes the list
     * view call getCount and getView again against the new data.
     */
    public void changeData(List<DynamicPerson> mList) {
        this.mList = mList;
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
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so a new row is inflated and its
        // holder is built once; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fans, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners created below capture the record for this
        // position, not whatever the row shows after it is reused.
        final DynamicPerson dynamicPerson = mList.get(position);
        String nickName = dynamicPerson.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = "暂未设置昵称";
        }
        viewHolder.tv_nickname.setText(nickName);
        viewHolder.tv_desc.setText(dynamicPerson.getDescr());
        List<Images> img = dynamicPerson.getImg();
        // The avatar comes from the first image's getPicNor; with no images, the default drawable
        // is set explicitly so a reused row does not keep the previous person's picture.
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, viewHolder.iv_head, img.get(0).getPicNor());
        } else {
            viewHolder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }
        if ("1".equals(dynamicPerson.getIsAttention())) {
            viewHolder.iv_attention.setImageResource(R.drawable.fans_btn_cancel_attentioned);
        } else {
            viewHolder.iv_attention.setImageResource(R.drawable.fans_btn_attention);
        }
        // A new listener is set on every bind, so a reused row always acts on its current record;
        // "1" in getIsAttention sends "1", any other value including null sends "0", and the user
        // id is passed as both first and third argument.
        viewHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(dynamicPerson.getIsAttention())) {
                    mAction.setDynamicAttention(dynamicPerson.getUserID(), "1", dynamicPerson.getUserID());
                } else {
                    mAction.setDynamicAttention(dynamicPerson.getUserID(), "0", dynamicPerson.getUserID());
                }
            }
        });
        viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                intent.putExtra("userid", dynamicPerson.getUserID());
                mCtx.startActivity(intent);
            }
        });
        // "1" shows sex_male_samll and "2" shows sex_female_small; VISIBLE is set again in both
        // cases because a reused row may have been hidden by the else branch.
        if ("1".equals(dynamicPerson.getSex())) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setImageResource(R.drawable.sex_male_samll);
        } else if ("2".equals(dynamicPerson.getSex())) {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            viewHolder.iv_sex.setImageResource(R.drawable.sex_female_small);
        } else {
            viewHolder.iv_sex.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        ImageView iv_sex;
        ImageView iv_attention;
        TextView tv_desc;
        TextView tv_nickname;
    }

}
