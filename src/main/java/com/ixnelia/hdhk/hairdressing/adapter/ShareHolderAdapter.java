/*
 * Lists a store's boss, manager and shareholders in one list whose roles come from row position.
 * Row 0 is labelled boss, row 1 manager, and every later row a shareholder. Section headers appear
 * on rows 0 and 2. Shareholder rows get a delete button only when the current user is the boss,
 * and tapping it hands that row's ID back to ShareHolderActivity.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.ShareHolderActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.ShareHolder;

import java.util.List;

public class ShareHolderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ShareHolder> mList;
	private ShareHolderActivity mActivity;
	/**
	 * "1" means the viewer is the boss; any other value hides every delete button. Setting it does
	 * not redraw.
	 */
	private String mIsBoss;

	public ShareHolderAdapter(ShareHolderActivity activity, List<ShareHolder> list) {
		mInflater = LayoutInflater.from(activity);
		mActivity = activity;
		mList = list;
	}

	public void changeData(List<ShareHolder> list) {
		mList = list;
		notifyDataSetChanged();
	}
	
	public void setIsBoss(String isBoss){
		mIsBoss = isBoss;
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
		// Row views are recycled through the holder, so every visibility below is set in both
		// branches to clear state left by an earlier row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_share_holder, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.tv_identity = (TextView) convertView
					.findViewById(R.id.tv_identity);
			holder.v_divider = convertView.findViewById(R.id.v_divider);
			holder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShareHolder shareHolder = mList.get(position);
		String remarkName = shareHolder.getRemarkName();
		if(TextUtils.isEmpty(remarkName)){
			remarkName = "暂未设置昵称";
		}
		holder.tv_name.setText(remarkName);
		String phone = shareHolder.getPhone();
		// The phone arrives Base64-encoded and is decoded before display; a null phone throws
		// here.
		byte[] b = Base64.decode(phone.getBytes(), Base64.NO_WRAP);
		String phone1 = new String(b);
		holder.tv_phone.setText(phone1);
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion is delegated to the activity with this row's boss ID; the adapter does
				// not change its own list.
				mActivity.deleteShareHolder(shareHolder.getMajorBossID());
			}
		});
		// Roles depend only on position, so the list must be ordered boss, manager, then
		// shareholders.
		if(position == 0){
			holder.tv_identity.setText("老板");		
		}else if(position == 1){
			holder.tv_identity.setText("店长");
		}else{
			holder.tv_identity.setText("股东");
		}
		if(position < 2){
			//老板店长删除按钮不显示
			holder.iv_delete.setVisibility(View.GONE);
		}else{
			//股东行，当前用户是老板时才显示删除按钮
			if("1".equals(mIsBoss)){
				holder.iv_delete.setVisibility(View.VISIBLE);
			}else{
				holder.iv_delete.setVisibility(View.GONE);
			}
		}
		// Rows 0 and 2 start a section and show a title instead of the divider; every other row
		// shows the divider.
		if (position == 0 || position == 2) {
			// 分组的第一行显示分组标题
			holder.tv_sort.setVisibility(View.VISIBLE);
			holder.v_divider.setVisibility(View.GONE);
			if (position == 0) {
				holder.tv_sort.setText("认证身份");
			} else {
				holder.tv_sort.setText("股东");
			}
		} else {
			holder.tv_sort.setVisibility(View.GONE);
			holder.v_divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_sort;
		View v_divider;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_identity;
		ImageView iv_delete;
	}
}
