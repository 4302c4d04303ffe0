/*
 * Feeds a ListView of wallet income and spending entries, each row showing the entry text, an
 * optional customer nickname, the trade amount, the resulting balance, and the entry time split
 * into a month-day line and an hour-minute line. changeData swaps in the caller's list and
 * redraws, while getView reuses row views through a ViewHolder kept in each view's tag.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.GetDetailIncome;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetDetailIncomeAdapter extends BaseAdapter {
    private Activity mCtx;
    private LayoutInflater mInflater;
    private ArrayList<GetDetailIncome.DetailBean> mList;
    private final BitmapUtils mBitmapUtils;

    /**
     * Starts with an empty list, so rows appear only after changeData; ctx must be an Activity or
     * the cast throws.
     */
    public GetDetailIncomeAdapter(Context ctx, ArrayList<GetDetailIncome.DetailBean> list) {
        mCtx = (Activity) ctx;
        mInflater = LayoutInflater.from(ctx);
        mList = new ArrayList<>();
        mBitmapUtils = BitmapUtils.getInstance();
    }

    public void changeData(ArrayList<GetDetailIncome.DetailBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_wallet_detail, null);
            holder.tv_time_day = (TextView) view.findViewById(R.id.tv_time_day);
            holder.tv_time_hour = (TextView) view.findViewById(R.id.tv_time_hour);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        GetDetailIncome.DetailBean detailBean = mList.get(i);
        holder.tv_type.setText(detailBean.getContent());
        // The nickname line is cleared explicitly when absent so a recycled row does not keep the
        // previous entry's customer.
        if (!TextUtils.isEmpty(detailBean.getNickName())) {
            holder.tv_id.setText("顾客：" + detailBean.getNickName());
        } else {
            holder.tv_id.setText("");
        }
        holder.tv_num.setText(detailBean.getTradeCost());
        holder.tv_balance.setText("余额" + detailBean.getBalance());
        String tv_time_hour, tv_time_day;
        // getTime is read as seconds since the epoch, possibly fractional: "1500000000.5" becomes
        // 1500000000500 ms after the multiply and long cast; a null or non-numeric value makes
        // parseDouble throw.
        Double time = Double.parseDouble(detailBean.getTime());

        // Both formatters use the device's default time zone and locale and are built anew on
        // every bind.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatter1 = new SimpleDateFormat("MM-dd");

        tv_time_hour = formatter.format(new Date((long) (time * 1000)));
        tv_time_day = formatter1.format(new Date((long) (time * 1000)));
        holder.tv_time_hour.setText(tv_time_hour);
        holder.tv_time_day.setText(tv_time_day);

        return view;
    }

    class ViewHolder {
        TextView tv_type, tv_id, tv_num, tv_balance, tv_time_day, tv_time_hour;
    }
}
