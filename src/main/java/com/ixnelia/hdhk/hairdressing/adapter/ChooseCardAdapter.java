/*
 * Lists bank card entries and marks the one whose bank name equals sure_bankname as chosen. Each
 * row shows the bank logo, the bank name, the last three characters of the card number and the
 * card type. Tapping a row does not change the adapter. Instead it sends an in-app broadcast that
 * carries that card, and whatever receives it decides what happens next.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.GetBankCard;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;

public class ChooseCardAdapter extends BaseAdapter {
	private Activity mCtx;
	private LayoutInflater mInflater;
	private ArrayList<GetBankCard.BankInfoBean> mList;
	private final BitmapUtils mBitmapUtils;
	private String sure_bankname;

	/**
	 * The Context must be an Activity, since it is cast to one. sure_bankname stays fixed for the
	 * adapter's lifetime, and mList must be non-null.
	 */
	public ChooseCardAdapter(Context mCtx, ArrayList<GetBankCard.BankInfoBean> mList,String sure_bankname) {
		this.mCtx = (Activity) mCtx;
		mInflater = LayoutInflater.from(mCtx);
		this.mList = mList;

		mBitmapUtils = BitmapUtils.getInstance();
		this.sure_bankname = sure_bankname;
	}

	public void changeData(ArrayList<GetBankCard.BankInfoBean> listMore){
		mList = listMore;
		this.notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.item_withdraw_choose,null);
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_search);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.tv_bank_id = (TextView) convertView.findViewById(R.id.tv_bank_id);
			holder.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GetBankCard.BankInfoBean bankInfoBean = mList.get(position);
		// The match uses the bank name alone, so several cards from the same bank are all marked;
		// getBankName must not be null.
		if(bankInfoBean.getBankName().equals(sure_bankname)){
			holder.img_choose.setImageResource(R.drawable.wallet_choose_on);
		}
		else{
			holder.img_choose.setImageResource(R.drawable.wallet_choose_no);
		}
		mBitmapUtils.display(mCtx, holder.img_logo, bankInfoBean.getImgUrl());
		String carNo = bankInfoBean.getCardNo();
		// Keeps the last three characters, so "12345" gives "345"; a card number shorter than
		// three characters makes substring throw.
		String carNo_lost = carNo.substring(carNo.length()-3,carNo.length());
		holder.tv_bank_id.setText("尾号"+carNo_lost+bankInfoBean.getCardType());
		holder.tv_bank_name.setText(bankInfoBean.getBankName());
		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The broadcast uses the action "银行选择" and is limited to this app's package. The
				// whole bean goes into an extra under the same key, which putExtra accepts only as
				// a Serializable or a Parcelable.
				Intent intent = new Intent();
				intent.setAction("银行选择");
				intent.setPackage(mCtx.getPackageName());
				intent.putExtra("银行选择", bankInfoBean);
				mCtx.sendBroadcast(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_logo;
		ImageView img_choose;
		LinearLayout linear;
		TextView tv_bank_name;
		TextView tv_bank_id;
	}

}
