/*
 * Backs a list view of recommended users, showing each user's nickname, an end date and an avatar
 * in a recycled row. The adapter keeps its own list, which changeData refills before asking the
 * view to redraw. getView reuses row views through a ViewHolder stored as the view's tag.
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
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.RecommendUser;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserAdapter extends BaseAdapter {

    /**
     * Adapter-owned list. changeData copies the caller's items into it rather than keeping the
     * caller's list, so later edits to that list are not seen until the next changeData.
     */
    private List<RecommendUser> mList;
    private final Context mAct;
    private final LayoutInflater mInflater;
    private final BitmapUtils mBitmapUtils;

    public RecommendUserAdapter(Context act) {
        mList = new ArrayList<RecommendUser>();
        mAct = act;
        mInflater = LayoutInflater.from(act);
        mBitmapUtils = BitmapUtils.getInstance();
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears all rows.
     */
    public void changeData(List<RecommendUser> list) {
        if(list!=null){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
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
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a fresh row. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_recommend_user, null);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecommendUser ru = mList.get(position);
        String nickname = ru.getNickName();
        // A null or empty nickname falls back to a fixed placeholder text.
        if(TextUtils.isEmpty(nickname)){
            nickname = "暂未设置昵称";
        }
        holder.tv_nickname.setText(nickname);
        holder.tv_date.setText("收益截止时间："+ TimeUtil.getFormatDate(ru.getOutTime(), "yyyy.MM.dd HH:mm"));
        List<Images> imgs = ru.getImg();
        // The first image's picNor is used as the avatar. With no images, the launcher circle
        // drawable is set so that a recycled row doesn't keep another user's picture.
        if(imgs!=null&&imgs.size()>0) {
            mBitmapUtils.display(mAct, holder.iv_head, imgs.get(0).getPicNor());
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }
        // Both branches are needed because rows are recycled. With 3 users, only position 2 hides
        // the divider, and a reused row must have it shown again.
        if(position == mList.size()-1){
            // 是最后一条
            holder.v_line.setVisibility(View.GONE);
        } else  {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_nickname;
        TextView tv_date;
        ImageView iv_head;
        View v_line;
    }
}
