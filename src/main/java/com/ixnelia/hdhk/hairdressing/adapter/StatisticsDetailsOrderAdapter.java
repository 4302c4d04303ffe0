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

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDAllOrdersActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsAbnormalActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.HDOrderDetailsNormalActivity;
import com.ixnelia.hdhk.hairdressing.constants.Constants;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Orders;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class StatisticsDetailsOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Orders> mList;
	private Context mCtx;
	private BitmapUtils mBitmapUtils;
	private final int mColorBlack;
	private final int mColorRed;
	private String mType;
	private String mFrom;
	private String mHairdresserId;

	public StatisticsDetailsOrderAdapter(Context ctx, List<Orders> list) {
		mCtx = ctx;
		mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(ctx);
		mColorBlack = ctx.getResources().getColor(R.color.black);
		mColorRed = ctx.getResources().getColor(R.color.red);
	}

    public void changeData(List<Orders> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    public void setHDId(String hairdresserid) {
        this.mHairdresserId = hairdresserid;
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
            convertView = mInflater.inflate(R.layout.layout_statistics_details_order, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);
			holder.tv_heji = (TextView) convertView.findViewById(R.id.tv_heji);
			holder.tv_real_receiver = (TextView) convertView.findViewById(R.id.tv_real_receiver);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);

            holder.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
            holder.tv_appoint_time = (TextView) convertView.findViewById(R.id.tv_appoint_time);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_price_type = (TextView) convertView.findViewById(R.id.tv_price_type);
			holder.tv_price_difference = (TextView) convertView.findViewById(R.id.tv_price_difference);
            holder.layout_price_difference = convertView.findViewById(R.id.layout_price_difference);
			holder.layout_heji = convertView.findViewById(R.id.layout_heji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Orders orders = mList.get(position);

        String userNickyName = orders.getUserNickName();
        if (TextUtils.isEmpty(userNickyName))
            userNickyName = "暂未设置昵称";

        holder.tv_hairdresser.setText(userNickyName);
        holder.tv_price.setText("￥" + orders.getItemOffCost());

        if ("0".equals(orders.getShopOffType())) {
            holder.tv_price_type.setText("管家价：");
            holder.tv_price.setTextColor(mColorBlack);
        } else {
            holder.tv_price_type.setText("活动价：");
            holder.tv_price.setTextColor(mColorRed);
        }

        holder.tv_item_name.setText(orders.getItemName());

        holder.tv_appoint_time.setText(TimeUtil.formateDate(orders.getDate()) + " " +
                TimeUtil.getSelectedTime(orders.getSelectTime()));


        holder.tv_number.setText("订单编号：" + orders.getOrderCode());

        holder.tv_order_state.setText(Constants.getOrderState(orders.getFlag()));

		holder.tv_real_receiver.setText("实收款：￥" + orders.getRealRecv());

		if ("2".equals(mType)) {
			if ("1".equals(orders.getMemberFlag())) {
				holder.layout_heji.setVisibility(View.VISIBLE);
				holder.tv_heji.setText("合计：￥" + orders.getItemNowCost() + "(到店支付) ");
			} else {
				holder.layout_heji.setVisibility(View.GONE);
				if ("1".equals(orders.getIsSurance())) // 是否已购买预约险，0否，1是
					holder.tv_real_receiver.append("(已购预约险)");
			}
		} else if ("1".equals(mType)) {
		}

		if ("1".equals(orders.getAddCostFlag())) { // 加价标识，0表示无加价，1表示有加价
            holder.layout_price_difference.setVisibility(View.VISIBLE);
        } else {
            holder.layout_price_difference.setVisibility(View.GONE);
        }
        holder.tv_price_difference.setText(orders.getAddCost());

        List<Images> img = orders.getImg();
        if (img != null && img.size() > 0) {
            mBitmapUtils.display(mCtx, holder.iv_pic, img.get(0).getPicNor());
        } else {
            holder.iv_pic.setImageResource(R.drawable.waterfall_item_bg);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if ("2".equals(mType)) {
                    intent.setClass(mCtx, HDOrderDetailsNormalActivity.class);
                } else {
                    intent.setClass(mCtx, HDOrderDetailsAbnormalActivity.class);
                }
				if ("hdmanager".equals(mFrom)) {
					intent.putExtra("isfromstore", true);
					orders.setBarberID(mHairdresserId);
				} else if ("store".equals(mFrom)) {
					intent.putExtra("isfromstore", true);
				} else {
					intent.putExtra("isfromstore", false);
				}
                intent.putExtra("order", orders);
                mCtx.startActivity(intent);
            }
        });

		if ("hdmanager".equals(mFrom) || "store".equals(mFrom)) {
			holder.iv_user.setVisibility(View.GONE);
		} else {
			holder.iv_user.setVisibility(View.VISIBLE);
			holder.iv_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HDAllOrdersActivity.goBookCustomerInfo(mCtx, orders.getUserID(), orders.getIsMember());
				}
			});
		}
        return convertView;
    }

    class ViewHolder {
		TextView tv_desc;
		TextView tv_order_state;
		ImageView iv_pic;
		ImageView iv_user;
		TextView tv_hairdresser;
		TextView tv_appoint_time;
		TextView tv_item_name;
		TextView tv_number;
		TextView tv_price;
		TextView tv_heji;
		TextView tv_real_receiver;
		TextView tv_price_type;
		TextView tv_price_difference;
        View layout_price_difference;
		View layout_heji;
    }

}
