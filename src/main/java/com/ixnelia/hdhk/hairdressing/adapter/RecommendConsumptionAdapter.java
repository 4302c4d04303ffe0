/*
 * Feeds an expandable list that mixes two kinds of group in one list: monthly income records,
 * whose children are that month's income entries, and recommended users, who have no children. The
 * group type comes from whether an entry is a ConsumptionRecorder, and every other entry is bound
 * as a RecommendUser. changeData copies a new list in and refreshes. The month label and child
 * rows follow the same rules for both kinds of data: the current year and month are captured at
 * construction, and the "more" link on a group's fifth entry opens HdAuditResultActivity with that
 * record's month and total.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HdAuditResultActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionDetails;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionRecorder;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.RecommendUser;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecommendConsumptionAdapter extends BaseExpandableListAdapter {


    private final Activity mAct;
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private final BitmapUtils mBitmapUtils;
    /**
     * Raw list holding ConsumptionRecorder and RecommendUser objects. Anything that is not a
     * ConsumptionRecorder is cast to RecommendUser when drawn, so other types would throw.
     */
    private List mList = new ArrayList();
    private final LayoutInflater mInflater;

    /**
     * The "more" link is enabled until setShowMore(false) is called; the new value shows on the
     * next redraw.
     */
    private boolean mIsShowMore = true;

    public RecommendConsumptionAdapter(Activity act) {
        this.mAct = act;
        mInflater = LayoutInflater.from(act);
        mBitmapUtils = BitmapUtils.getInstance();

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * A null argument is ignored. Otherwise entries are copied into the adapter's own list,
     * replacing the old ones.
     */
    public void changeData(List list){
        if (list!=null){
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setShowMore(boolean isShowMore){
        this.mIsShowMore = isShowMore;
    }
    @Override
    public int getGroupCount() {
        // No footer group is added, so an empty list shows no groups at all.
        return mList.size();
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Example: the list [record, user, user] gives types 0, 1, 1.
        Object o = mList.get(groupPosition);
        return (o instanceof ConsumptionRecorder)?0:1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Object o = mList.get(groupPosition);
        int size = 0;
        // User groups, and records with a null detail list, report 0 children, so user rows never
        // expand.
        if (o instanceof  ConsumptionRecorder){
            ConsumptionRecorder consumptionRecorder = (ConsumptionRecorder) o;
            if (consumptionRecorder!=null) {
                List<ConsumptionDetails> detail = consumptionRecorder.getDetail();
                if (detail != null) {
                    size = detail.size();
                }
            }

        }

        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroupConsumption holderConcumption = null;
        ViewHolderUser holderUser = null;
        // Holders are filled only for this position's type, relying on the list recycling views by
        // the type getGroupType reports.
        int type = getGroupType(groupPosition);
        if (convertView==null){
            switch (type){
                case 0:
                    holderConcumption = new ViewHolderGroupConsumption();
                    convertView = mInflater.inflate(R.layout.item_recommend_consumption_group, null);

                    holderConcumption.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
                    holderConcumption.tv_total = (TextView) convertView.findViewById(R.id.tv_total);

                    convertView.setTag(holderConcumption);
                    break;
                case 1:
                    holderUser = new ViewHolderUser();
                    convertView = mInflater.inflate(R.layout.item_recommend_user, null);

                    holderUser.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                    holderUser.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    holderUser.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                    holderUser.line = convertView.findViewById(R.id.v_line);

                    convertView.setTag(holderUser);
                    break;


            }
        }else{
            switch (type){
                case 0:
                    holderConcumption = (ViewHolderGroupConsumption) convertView.getTag();
                    break;
                case 1:
                    holderUser =  (ViewHolderUser) convertView.getTag();
                    break;


            }
        }

        switch (type){
            case 0:

                final ConsumptionRecorder recorder = (ConsumptionRecorder) mList.get(groupPosition);

                String yearMonth = recorder.getMonth();
                // When the year part matches the current year and the text after "-" equals mMonth
                // + 1 as a string, the label reads "this month". For example, month part "3" with
                // mMonth 2 matches, but "03" would not. Other months of this year show the number
                // followed by "month", and other years show the raw string.
                if(yearMonth.startsWith(mYear+"")){
                    String[] s = yearMonth.split("-");
                    String month =s[1];
                    if(TextUtils.equals(mMonth+1+"",month)){
                        holderConcumption.tv_month.setText("本月");
                    }else{
                        holderConcumption.tv_month.setText(month + "月");
                    }
                }else{
                    holderConcumption.tv_month.setText(yearMonth);
                }
                // The record total is shown after a "total income" label with a yuan sign.
                holderConcumption.tv_total.setText("合计收益：￥"+recorder.getTotal());
                break;
            case 1:
                final RecommendUser user = (RecommendUser) mList.get(groupPosition);

                String nickName = user.getNickName();
                // A null or empty nickname becomes a "nickname not set yet" placeholder.
                if(TextUtils.isEmpty(nickName)){
                    nickName = "暂未设置昵称";
                }
                holderUser.tv_nickname.setText(nickName);
                // The user's cut-off time is formatted as "yyyy.MM.dd HH:mm" after an "income
                // cut-off time" label.
                holderUser.tv_date.setText("收益截止时间："+ TimeUtil.getFormatDate(user.getOutTime(),"yyyy.MM.dd HH:mm"));

                List<Images> img = user.getImg();
                // The first image's normal picture is the avatar. Otherwise the default circular
                // icon is set, which also clears a picture left in a recycled view.
                if(img!=null&&img.size()>0){
                    mBitmapUtils.display(mAct,holderUser.iv_head,img.get(0).getPicNor());
                }else
                    holderUser.iv_head.setImageResource(R.drawable.ic_launcher_circle);


                // The divider is hidden only when the last group is a user row, so it does not
                // draw below the final entry.
                if(groupPosition==getGroupCount()-1){
                    holderUser.line.setVisibility(View.GONE);
                }else
                    holderUser.line.setVisibility(View.VISIBLE);
                break;

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_recommend_consumption_child,null);
            holder = new ViewHolderChild();

            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.line = convertView.findViewById(R.id.line);

            convertView.setTag(holder);
        }else{
            holder =(ViewHolderChild) convertView.getTag();
        }

        // Children are requested only for record groups, because user groups report zero children,
        // so this cast holds.
        final ConsumptionRecorder recorder = (ConsumptionRecorder) mList.get(groupPosition);
        ConsumptionDetails details = recorder.getDetail().get(childPosition);
        // The "more" link appears only on the last entry of a group, only when show-more is on and
        // that entry is at index 4, meaning the group has exactly five entries.
        if(childPosition==getChildrenCount(groupPosition)-1){
            if(mIsShowMore){
                if(childPosition==4){
                    //最后一个
                    holder.tv_more.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);

                    // The listener captures this group's record and is reset on every bind. Only
                    // month and total are passed as extras here.
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击更多
                            Intent intent = new Intent(mAct, HdAuditResultActivity.class);
                            intent.putExtra("month",recorder.getMonth());
                            intent.putExtra("total",recorder.getTotal());
                            mAct.startActivity(intent);
                        }
                    });

                }else{

                    holder.tv_more.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);

                }
            }else{
                holder.tv_more.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
        }else{
            // Rows that are not last keep the divider. The last row hides it unless the "more"
            // link is shown.
            holder.tv_more.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);

        }

        // The time is formatted as "MM-dd HH:mm" and split at the space; if fewer than two parts
        // result, the date and time fields are both left empty.
        String formatDate = TimeUtil.getFormatDate(details.getTime(), "MM-dd HH:mm");
        String[] split = formatDate.split(" ");

        String date = "";
        String time = "";
        if(split!=null&&split.length>1){
            date = split[0];
            time = split[1];
        }
        holder.tv_date.setText(date);
        holder.tv_time.setText(time);
        holder.tv_item.setText("项目："+details.getItemName());
        String nickName = details.getNickName();
        if(TextUtils.isEmpty(nickName)){
            nickName = "暂未设置昵称";
        }
        holder.tv_nickname.setText(nickName);
        holder.tv_total.setText("+￥"+details.getIncome());

        List<Images> img = details.getImg();
        // The same avatar rule as the user rows applies: the first image, or else the default
        // circular icon.
        if(img!=null&&img.size()>0){
            mBitmapUtils.display(mAct,holder.iv_head,img.get(0).getPicNor());
        }else
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the nickname, cut-off date, avatar and divider views of a recommended-user group.
     */
    class ViewHolderUser{
        TextView tv_nickname;
        TextView tv_date;
        ImageView iv_head;
        View line;


    }
    class ViewHolderChild {
        TextView tv_time;
        TextView tv_date;
        TextView tv_nickname;
        TextView tv_item;
        TextView tv_total;
        TextView tv_more;
        ImageView iv_head;
        View line;


    }


    /**
     * Holds the month label and total views of a record header.
     */
    class ViewHolderGroupConsumption {

        TextView tv_month;
        TextView tv_total;


    }
}
