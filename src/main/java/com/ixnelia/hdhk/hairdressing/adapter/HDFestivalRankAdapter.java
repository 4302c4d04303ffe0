/*
 * Feeds a ranking list for a festival vote: each row shows a contestant's first picture, rank,
 * nickname, position, fan, order and vote counts and description, with fallback text when nickname
 * or position is empty. A vote button calls Actions.voteForHD with the contestant's user ID, but
 * only when the viewer's role is neither "1" nor "2" and isVote is not "1". Tapping the row body
 * opens OthersHomeActivity for that user. Role and vote state live in fields that setRole and
 * setIsVote update and getView reads on each bind.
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
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

public class HDFestivalRankAdapter extends BaseAdapter {
    private Context mCtx;
    private List<HDFestivalRank> mList;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private Actions mActions;
    private String mRole;
    private String mIsVote;

    /**
     * Keeps the given list by reference, so it must be non-null for getCount to work.
     */
    public HDFestivalRankAdapter(Context ctx, List<HDFestivalRank> list, String role, String isVote) {
        this.mCtx = ctx;
        this.mList = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.mBitmapUtils = BitmapUtils.getInstance();
        this.mActions = Actions.getInstance();
        this.mRole = role;
        this.mIsVote = isVote;
    }

    public void changeData(List<HDFestivalRank> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; visible rows keep their old vote button state until the caller
     * triggers a redraw, for example through changeData or notifyDataSetChanged.
     */
    public void setRole(String role) {
        this.mRole = role;
    }

    public void setIsVote(String isVote) {
        this.mIsVote = isVote;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hd_festival_rank, null);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_rank_num = (TextView) convertView.findViewById(R.id.tv_rank_num);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_fans_num = (TextView) convertView.findViewById(R.id.tv_fans_num);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_vote_num = (TextView) convertView.findViewById(R.id.tv_vote_num);
            holder.tv_vote = (TextView) convertView.findViewById(R.id.tv_vote);
            holder.layout_content = convertView.findViewById(R.id.layout_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HDFestivalRank rank = mList.get(position);
        List<Images> img =  rank.getImg();
        // Falls back to the launcher icon when there are no images, which also replaces a picture
        // left in a recycled row.
        if(img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicNor());
        } else {
            holder.iv_pic.setImageResource(R.drawable.ic_launcher);
        }
        holder.tv_rank_num.setText(rank.getCurRank());
        String name = rank.getNickName();
        if(TextUtils.isEmpty(name)) name = "暂未设置昵称";
        holder.tv_name.setText(name);
        String position_ = rank.getPosition();
        if(TextUtils.isEmpty(position_)) position_ = "暂无职位";
        // A leading dash is added to the position, e.g. "Stylist" shows as "-Stylist".
        holder.tv_position.setText("-" + position_);
        holder.tv_fans_num.setText(rank.getFanNum());
        holder.tv_order_num.setText(rank.getOrderNum());
        holder.tv_vote_num.setText(rank.getVoteNum());
        holder.tv_desc.setText(rank.getDescr());
        // Roles "1" and "2" can never vote; for any other role an isVote of "1" also disables the
        // button. A disabled view does not fire its click listener, so a listener left over from a
        // recycled row does not run.
        if("1".equals(mRole) || "2".equals(mRole)) {
            holder.tv_vote.setEnabled(false);
        } else {
            if("1".equals(mIsVote)) {
                holder.tv_vote.setEnabled(false);
            } else {
                holder.tv_vote.setEnabled(true);
                // Rebound on every enabled bind so the vote goes to the contestant the row
                // currently shows.
                holder.tv_vote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActions.voteForHD(rank.getUserID());
                    }
                });
            }
        }

        // Rebound on every bind so a recycled row opens the profile of the user it now shows,
        // passing the ID as the userid extra.
        holder.layout_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                intent.putExtra("userid", rank.getUserID());
                mCtx.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_pic;
        TextView tv_rank_num, tv_name, tv_position, tv_fans_num, tv_order_num, tv_desc, tv_vote_num, tv_vote;
        View layout_content;
    }
}
