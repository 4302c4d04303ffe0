/*
 * Binds DynamicPerson records into item_fans rows for a follow list, showing avatar, nickname,
 * description, sex icon and a follow toggle. Rows are recycled through a ViewHolder, and each bind
 * attaches new click listeners that capture that row's person. Tapping the toggle sends a follow
 * change through the shared Actions instance, and tapping the avatar opens OthersHomeActivity for
 * that user. The toggle icon is not changed on tap, so it only reflects a new state once
 * changeData supplies updated records.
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
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.List;

/**
 * 好友关注列表
 */
public class AttentionsAdapter extends BaseAdapter {

	private Context mCtx;
	private LayoutInflater mInflater;
	private List<DynamicPerson> mList;
	private BitmapUtils mBitmapUtils;
	private Actions mAction;

	/**
	 * The list is kept by reference and must not be null, since getCount and getView read it
	 * without a check.
	 */
	public AttentionsAdapter(Context ctx, List<DynamicPerson> list) {
		mCtx = ctx;
		mList = list;
		mAction = Actions.getInstance();
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(mCtx);
	}

	public void changeData(List<DynamicPerson> mData) {
		this.mList = mData;
		notifyDataSetChanged();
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
			convertView = mInflater.inflate(R.layout.item_fans, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//数据绑定
		final DynamicPerson dynamicPerson = mList.get(position);
		String nickName = dynamicPerson.getNickName();
		// A null or empty nickname is replaced by a fixed placeholder text.
		if(TextUtils.isEmpty(nickName)){
			nickName = "暂未设置昵称";
		}
		holder.tv_nickname.setText(nickName);
		holder.tv_desc.setText(dynamicPerson.getDescr());
		List<Images> img = dynamicPerson.getImg();
		if (img != null && img.size() > 0) {
			mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
		} else {
			holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		}

		//判断是否已关注
		final String isAttention = dynamicPerson.getIsAttention();
		// Only a non-empty value other than "1" counts as not followed: "0" shows the follow icon,
		// while null, "" and "1" all show the cancel icon.
		if (!TextUtils.isEmpty(isAttention) && !"1".equals(isAttention)) {	//未关注
			holder.iv_attention.setImageResource(R.drawable.fans_btn_attention);
		} else {
			holder.iv_attention.setImageResource(R.drawable.fans_btn_cancel_attention);
		}
		
		holder.iv_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same test as the icon, so the not-followed case sends "0" and every
				// other case sends "1"; the user ID goes in as both the first and third arguments.
				if (!TextUtils.isEmpty(isAttention) && !"1".equals(isAttention)) {
					mAction.setDynamicAttention(dynamicPerson.getUserID(), "0", dynamicPerson.getUserID());
				} else {
					mAction.setDynamicAttention(dynamicPerson.getUserID(), "1", dynamicPerson.getUserID());
				}
			}
		});
		
		//跳转
		holder.iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user ID travels under the "userid" extra, and the context given to the
				// constructor starts the screen.
				Intent intent = new Intent(mCtx, OthersHomeActivity.class);
				intent.putExtra("userid", dynamicPerson.getUserID());
				mCtx.startActivity(intent);
			}
		});

		// Sex "1" shows the male icon and "2" the female icon; any other value hides the view, so
		// a recycled row does not keep an earlier icon.
		if ("1".equals(dynamicPerson.getSex())) {
			holder.iv_sex.setVisibility(View.VISIBLE);
			holder.iv_sex.setImageResource(R.drawable.sex_male_samll);
		} else if ("2".equals(dynamicPerson.getSex())) {
			holder.iv_sex.setVisibility(View.VISIBLE);
			holder.iv_sex.setImageResource(R.drawable.sex_female_small);
		} else {
			holder.iv_sex.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		ImageView iv_sex;
		ImageView iv_attention;
		TextView tv_nickname;
		TextView tv_desc;
	}

}
