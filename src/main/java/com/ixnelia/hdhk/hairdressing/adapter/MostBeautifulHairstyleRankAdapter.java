/*
 * Binds festival ranking entries to list rows showing avatar, nickname, rank, vote count,
 * description and a grid of pictures. The owner passes the list, a role string and a vote-state
 * string, and can later swap the list with changeData or update role and vote state through the
 * setters. The setters do not refresh the list, so a new value only applies to rows bound
 * afterwards. The vote button sends the entry's user id to the shared Actions instance, and
 * tapping the row opens that user's home screen.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.HDFestivalRank;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

/**
 * 美发排行榜适配器
 */
public class MostBeautifulHairstyleRankAdapter extends BaseAdapter {

    private Context mCtx;
    private List<HDFestivalRank> mList;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private Actions mActions;
    private String mRole;// 用户身份
    private String mIsVote; // 投票状态，为"0"时可投票

    public MostBeautifulHairstyleRankAdapter(Context ctx, List<HDFestivalRank> list, String role, String isVote) {
        mList = list;
        mCtx = ctx;
        mRole = role;
        mIsVote = isVote;
        // Actions and BitmapUtils are fetched once through getInstance here and reused for every
        // row bound later.
        mActions = Actions.getInstance();
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(ctx);
    }

    /**
     * Only stores the value; visible rows keep their old vote-button state until they are rebound.
     */
    public void setRole(String role) {
        mRole = role;
    }

    public void setIsVote(String isVote) {
        mIsVote = isVote;
    }

    /**
     * Swaps in the new list reference and asks the attached list view to rebind its visible rows.
     */
    public void changeData(List<HDFestivalRank> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count follows the current list, so the list must be non-null whenever the view
        // asks for it.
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
        // A row is inflated and its child views cached in a ViewHolder tag only the first time;
        // recycled rows reach the same views through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_most_beautiful_hairstyle, null);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.gv_pic = (GridView) convertView.findViewById(R.id.gv_pic);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_rank_num = (TextView) convertView.findViewById(R.id.tv_rank_num);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_vote_num = (TextView) convertView.findViewById(R.id.tv_vote_num);
            holder.tv_vote = (TextView) convertView.findViewById(R.id.tv_vote);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HDFestivalRank hdFestivalRank = mList.get(position);

        holder.tv_content.setText(hdFestivalRank.getDescr());
        String nickName = hdFestivalRank.getNickName();
        // Both null and empty nicknames fall back to the placeholder text.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "暂未设置昵称";
        }
        holder.tv_nickname.setText(nickName);
        holder.tv_rank_num.setText(hdFestivalRank.getCurRank());
        holder.tv_vote_num.setText(hdFestivalRank.getVoteNum());

        // 设置头像
        List<Images> img = hdFestivalRank.getImg();
        // Only the first element of img is used as the avatar; a null or empty list shows the
        // bundled circle icon instead.
        if (img == null || img.size() == 0) {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        } else {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
        }

        List<Images> pic = hdFestivalRank.getPic();
        // A new PicAdapter is built on every bind, so a recycled row's grid always shows this
        // entry's pictures; the grid is hidden when there are none.
        if (pic != null && pic.size() > 0) {
            PicAdapter picAdapter = new PicAdapter(mCtx, pic);
            holder.gv_pic.setAdapter(picAdapter);
            holder.gv_pic.setVisibility(View.VISIBLE);
        } else {
            holder.gv_pic.setVisibility(View.GONE);
        }

        // The constant comes first in both comparisons, so a null role or vote state disables the
        // button rather than throwing; voting is enabled only when both equal "0".
        if ("0".equals(mRole) && "0".equals(mIsVote)) {// 显示可投票
            holder.tv_vote.setEnabled(true);
            holder.tv_vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActions.voteForUser(hdFestivalRank.getUserID());
                }
            });
        } else {
            holder.tv_vote.setEnabled(false);
        }

        // The row click listener is set again on every bind so it carries the current entry's user
        // id under the "userid" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, OthersHomeActivity.class);
                intent.putExtra("userid", hdFestivalRank.getUserID());
                mCtx.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_head;
        GridView gv_pic;
        TextView tv_nickname; // 昵称
        TextView tv_rank_num; // 排名
        TextView tv_content; // 描述
        TextView tv_vote_num; //投票数
        TextView tv_vote; // 投票按钮
    }
}
