/*
 * Shows HairDresser beans as rows of item_hairdresser, with the nickname (or a fallback string),
 * the position after a dash, the order and collect counts, and the first image as the head
 * picture. Three boolean flags, set through their setters and all false by default, decide whether
 * the appointment button and the enter arrow appear and which background colour the button gets.
 * getView reads these flags every time it builds a row, so a changed flag shows once rows are
 * built again. Every call to getView inflates a new row instead of reusing convertView.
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
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

public class HairDresserInAppointmentAdapter extends BaseAdapter {

	private Context mCtx;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list show on the next
	 * refresh.
	 */
	private List<HairDresser> mList;
	private LayoutInflater mInflater;

	/**
	 * The setters below do not call notifyDataSetChanged, so rows already on screen keep their old
	 * look until they are rebuilt.
	 */
	private boolean mIsShowEnter;
	private boolean mOpenFlag;// 开业标志
	private boolean mIsShowAppointmentBtn;
	private BitmapUtils mBitmapUtils;
	public HairDresserInAppointmentAdapter(Context ctx, List<HairDresser> list) {
		super();
		mCtx = ctx;
		mList = list;
		mInflater = LayoutInflater.from(ctx);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * Swaps in the new list reference and redraws. The list must not be null, because getCount
	 * reads its size directly.
	 */
	public void changeData(List<HairDresser> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 预约按钮的显示和隐藏
	 * @param isShow(true:是 ；false:否)
	 */
	public void setIsAppointmentBtn(boolean isShow) {
		this.mIsShowAppointmentBtn = isShow;
	}
	/**
	 * 是否展示进入按钮
	 * @param isShowEnter
	 */
	public void setIsShowEnter(boolean isShowEnter) {
		this.mIsShowEnter = isShowEnter;
	}
	/**
	 * 添加开业标志
	 * @param openFlag
	 */
	public void setOpenFlag(boolean openFlag) {
		this.mOpenFlag = openFlag;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers must look rows up
		// in their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder and row are made on every call and convertView is ignored. The tag is set
		// here but never read back by this adapter.
		ViewHolder holder = new ViewHolder();
		View rl = mInflater.inflate(R.layout.item_hairdresser, null);
		holder.iv_head = (ImageView) rl.findViewById(R.id.iv_head);
		holder.iv_enter = (ImageView) rl.findViewById(R.id.iv_enter);
		holder.tv_hairdresser = (TextView) rl.findViewById(R.id.tv_hairdresser);
		holder.tv_position = (TextView) rl.findViewById(R.id.tv_position);
		holder.tv_order_num = (TextView) rl.findViewById(R.id.tv_order_num);
		holder.tv_collection_num = (TextView) rl
				.findViewById(R.id.tv_collection_num);
		holder.tv_service_item = (TextView) rl
				.findViewById(R.id.tv_service_item);
		holder.tv_appointment = (TextView) rl.findViewById(R.id.tv_appointment);
		rl.setTag(holder);
		HairDresser hairDresser = mList.get(position);
		String nickName = hairDresser.getNickName();
		// A null or empty nickname falls back to the no_nickname string resource.
		if (TextUtils.isEmpty(nickName)) {
			nickName = mCtx.getString(R.string.no_nickname);
		}
		holder.tv_hairdresser.setText(nickName);
		holder.tv_position.setText("-"+hairDresser.getPosition());
		holder.tv_order_num.setText(hairDresser.getOrderNum());
		holder.tv_collection_num.setText(hairDresser.getCollectNum());
		// The button appears only when enabled. When mOpenFlag is true it gets
		// appointment_unable_color, otherwise appointment_able_color.
		if (mIsShowAppointmentBtn) {
			holder.tv_appointment.setVisibility(View.VISIBLE);
			int unableColor = mCtx.getResources().getColor(R.color.appointment_unable_color);
			int ableColor = mCtx.getResources().getColor(R.color.appointment_able_color);
			if(mOpenFlag){
				holder.tv_appointment.setBackgroundColor(unableColor);
			}else{
				holder.tv_appointment.setBackgroundColor(ableColor);
			}
		} else {
			holder.tv_appointment.setVisibility(View.GONE);
		}
		if (mIsShowEnter) {
			holder.iv_enter.setVisibility(View.VISIBLE);
		} else {
			holder.iv_enter.setVisibility(View.GONE);
		}
		
		// The head picture is loaded only when the hairdresser has at least one image, and then
		// the first image's picNor is used. Otherwise the image keeps whatever the freshly
		// inflated layout shows.
		List<Images> img = hairDresser.getImg();
		if (img != null && img.size()>0) {
			mBitmapUtils.display(mCtx, holder.iv_head,img.get(0).getPicNor());;
		}
		return rl;
	}

	class ViewHolder {
		ImageView iv_head;
		ImageView iv_enter;
		TextView tv_hairdresser;
		TextView tv_position;
		TextView tv_order_num;
		TextView tv_collection_num;
		TextView tv_service_item;
		TextView tv_appointment;
	}

}
