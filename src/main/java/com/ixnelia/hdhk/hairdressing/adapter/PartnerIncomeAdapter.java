/*
 * Feeds an expandable list with one header group per monthly income record, whose children are
 * that month's individual income entries, followed by one extra footer group. changeData copies a
 * new record list in and refreshes the list. setShowMore and setType are only read when rows are
 * bound, so they should be set before the list draws. The current year and month are captured once
 * at construction and decide whether a header is labelled "this month". A group's last child can
 * show a "more" link that opens HdAuditResultActivity with that record's month, total and the
 * stored type.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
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
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PartnerIncomeAdapter extends BaseExpandableListAdapter {


    private final Context mCtx;
    /**
     * Captured once in the constructor, so the "this month" label refers to the date the adapter
     * was created; mMonth is the zero-based Calendar month, where January is 0.
     */
    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private final BitmapUtils mBitmapUtils;
    private final LayoutInflater mInflater;
    /**
     * The adapter owns this list; changeData copies entries into it, so later edits to the
     * caller's list do not reach the rows until changeData is called again.
     */
    private List<ConsumptionRecorder> mList = new ArrayList<>();
    private boolean mIsShowMore;
    private String mType;

    public PartnerIncomeAdapter(Context context) {
        this.mCtx = context;
        mInflater = LayoutInflater.from(mCtx);
        mBitmapUtils = BitmapUtils.getInstance();

        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

    }


    /**
     * A null argument is ignored and the previous rows stay; an empty list clears every record,
     * which leaves only the footer group.
     */
    public void changeData(List list) {
        if (list != null) {
            this.mList.clear();
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the flag; the new value shows on the next redraw because no refresh is triggered
     * here.
     */
    public void setShowMore(boolean isShowMore) {
        this.mIsShowMore = isShowMore;
    }

    /**
     * The stored value is passed as the "type" extra when a "more" link is clicked.
     */
    public void setType(String type){
        this.mType = type;
    }
    @Override
    public int getGroupCount() {
        // One group is added after the records as a footer, so with no records the count is 1.
        return mList.size()+1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Only the footer position equals the list size; with 3 records, positions 0 to 2 are type
        // 0 and position 3 is type 1.
        if (groupPosition == mList.size()) {
            return 1;
        } else {
            return 0;
        }

    }



    @Override
    public int getChildrenCount(int groupPosition) {
        // The footer position, and records whose detail list is null, report no children.
        if (groupPosition < mList.size()) {
            ConsumptionRecorder consumptionRecorder = mList.get(groupPosition);
            List<ConsumptionDetails> detail = consumptionRecorder.getDetail();
            if (detail != null) {
                return detail.size();
            }
        }

        return 0;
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
        // Only the holder that matches this position's type is set; reusing the tag relies on the
        // list passing back a convertView of the same type, which getGroupTypeCount allows for.
        int type = getGroupType(groupPosition);
        ViewHolderGroup holderGroup = null;
        ViewHolderGroupNull holderGroupNull = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    holderGroup = new ViewHolderGroup();
                    convertView = mInflater.inflate(R.layout.item_recommend_consumption_group, null);

                    holderGroup.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
                    holderGroup.tv_total = (TextView) convertView.findViewById(R.id.tv_total);

                    convertView.setTag(holderGroup);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_recommend_consumption_group_null, null);
                    holderGroupNull = new ViewHolderGroupNull();
                    holderGroupNull.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);

                    convertView.setTag(holderGroupNull);
                    break;
            }

        } else {
            switch (type) {
                case 0:
                    holderGroup = (ViewHolderGroup) convertView.getTag();
                    break;
                case 1:
                    holderGroupNull = (ViewHolderGroupNull) convertView.getTag();
                    break;

            }
        }

        switch (type) {
            case 0:

                final ConsumptionRecorder recorder = mList.get(groupPosition);

                String yearMonth = recorder.getMonth();
                // Example: when the month string's year part equals the current year and its part
                // after "-" is "3" while mMonth is 2, "3" equals mMonth + 1 and the label reads
                // "this month". Other months of the current year show the number followed by
                // "month", and other years show the raw string. The comparison is textual, so "03"
                // does not equal "3".
                if (yearMonth.startsWith(mYear + "")) {
                    String[] s = yearMonth.split("-");
                    String month = s[1];
                    if (TextUtils.equals(mMonth + 1 + "", month)) {
                        holderGroup.tv_month.setText("本月");
                    } else {
                        holderGroup.tv_month.setText(month + "月");
                    }
                } else {
                    holderGroup.tv_month.setText(yearMonth);
                }
                // The record total is shown after a "total income" label with a yuan sign.
                holderGroup.tv_total.setText("合计收益：￥" + recorder.getTotal());
                break;
            case 1:

                // A group count of 1 means no records, so the footer shows an empty-state message;
                // otherwise the text is cleared because a recycled footer may still hold the
                // message.
                if (getGroupCount()==1) {
                    holderGroupNull.tv_bottom.setText("这里空空的！！！");
                }else{
                    holderGroupNull.tv_bottom.setText("");
                }
                break;

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recommend_consumption_child, null);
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
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        final ConsumptionRecorder recorder = mList.get(groupPosition);
        ConsumptionDetails details = recorder.getDetail().get(childPosition);
        // The "more" link is considered only for a group's last child, and shown only when
        // show-more is on and that child sits at index 4, meaning the group has exactly five
        // entries.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            if (mIsShowMore) {
                if (childPosition == 4) {
                    //最后一个
                    holder.tv_more.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);

                    // The listener captures this group's record and is set again on every bind, so
                    // a recycled row opens the month it currently shows.
                    holder.tv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击更多
                            Intent intent = new Intent(mCtx, HdAuditResultActivity.class);
                            intent.putExtra("month", recorder.getMonth());
                            intent.putExtra("total", recorder.getTotal());
                            intent.putExtra("type", mType);
                            mCtx.startActivity(intent);
                        }
                    });

                } else {

                    holder.tv_more.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);

                }
            } else {
                holder.tv_more.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }
        } else {
            // Rows that are not last keep their divider. The last row hides both the link and the
            // divider unless the link is shown.
            holder.tv_more.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);

        }

        // The entry time is formatted as "MM-dd HH:mm" and split at the space into date and time;
        // if fewer than two parts come back, both fields are cleared.
        String formatDate = TimeUtil.getFormatDate(details.getTime(), "MM-dd HH:mm");
        String[] split = formatDate.split(" ");

        String date = "";
        String time = "";
        if (split != null && split.length > 1) {
            date = split[0];
            time = split[1];
        }
        holder.tv_date.setText(date);
        holder.tv_time.setText(time);
        holder.tv_item.setText("项目：" + details.getItemName());
        String nickName = details.getNickName();
        // A null or empty nickname is replaced with a "nickname not set yet" placeholder.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "暂未设置昵称";
        }
        holder.tv_nickname.setText(nickName);
        holder.tv_total.setText("+￥" + details.getIncome());

        List<Images> img = details.getImg();
        // The first image's normal picture is used as the avatar. Otherwise the default circular
        // icon is set, which also replaces an avatar left in a recycled view.
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
        } else {
            holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Holds the month label and total views of a record header.
     */
    class ViewHolderGroup {

        TextView tv_month;
        TextView tv_total;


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
     * Holds the text view of the footer group.
     */
    class ViewHolderGroupNull {


        TextView tv_bottom;


    }
}
