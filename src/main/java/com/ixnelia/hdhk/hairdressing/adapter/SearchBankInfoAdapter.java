package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.SearchBankInfo;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * Banks to choose from when binding a card. The bank named at construction gets the checked mark.
 * Tapping a row returns its name to the calling screen with result code 5 under "bankname" and
 * closes the list.
 */
public class SearchBankInfoAdapter extends BaseAdapter {

	/**
	 * The result code FillBankInfoActivity waits for.
	 */
	private static final int RESULT_BANK = 5;

	private Activity mCtx;
	private LayoutInflater mInflater;
	private ArrayList<SearchBankInfo.BankInfoBean> mList;
	private BitmapUtils mBitmapUtils;
	private String mSelectedName;

	/**
	 * The context must be an Activity; the cast throws ClassCastException otherwise. The list is
	 * kept by reference and must not be null.
	 */
	public SearchBankInfoAdapter(Context ctx, ArrayList<SearchBankInfo.BankInfoBean> list, String selectedName) {
		mCtx = (Activity) ctx;
		mInflater = LayoutInflater.from(ctx);
		mList = list;
		mSelectedName = selectedName;
		mBitmapUtils = BitmapUtils.getInstance();
	}

	public void changeData(ArrayList<SearchBankInfo.BankInfoBean> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_search_bank, parent, false);
			holder = new ViewHolder();
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.img_choose = (ImageView) convertView.findViewById(R.id.img_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SearchBankInfo.BankInfoBean bank = mList.get(position);
		holder.tv_bank_name.setText(bank.getBankName());
		mBitmapUtils.display(mCtx, holder.img_logo, bank.getImgUrl());
		// Every row is set, so a recycled view never keeps an earlier mark.
		if (bank.getBankName() != null && bank.getBankName().equals(mSelectedName)) {
			holder.img_choose.setImageResource(R.drawable.wallet_choose_on);
		} else {
			holder.img_choose.setImageResource(R.drawable.wallet_choose_no);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("bankname", bank.getBankName());
				mCtx.setResult(RESULT_BANK, intent);
				mCtx.finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_logo;
		TextView tv_bank_name;
		ImageView img_choose;
	}
}
