/*
 * Binds Judgement records into rows of R.layout.item_judgement_myself, following the same recycle,
 * reset and bind steps as JudgementAdapter but with no mode switch. getView restores each row's
 * defaults, then fills in the nickname, comment, item name, date, all three star ratings, avatar
 * and up to four pictures. Each picture opens StoreImageDetailsActivity at its index. changeData
 * swaps the backing list and asks the list widget to redraw.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Judgement;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心评论页适配器
 */
public class JudgementOfMyselfAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private List<Judgement> mList;
	private BitmapUtils mBitmapUtils;

	public JudgementOfMyselfAdapter(Context context, List<Judgement> list) {
		// The cast needs an Activity context or it throws ClassCastException; the Activity is used
		// for startActivity and overridePendingTransition.
		mActivity = (Activity) context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then asks the list widget to rebind
	 * its visible rows.
	 */
	public void changeData(List<Judgement> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0; getView reads mList
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and cache child views only when no recycled row is passed in; reused rows get
		// their holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_judgement_myself,null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_storename = (TextView) convertView.findViewById(R.id.tv_storename);
			holder.tv_hdname = (TextView) convertView.findViewById(R.id.tv_hdname);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.rb_service = (RatingBar) convertView.findViewById(R.id.rb_service);
			holder.rb_quality = (RatingBar) convertView.findViewById(R.id.rb_quality);
			holder.rb_impression = (RatingBar) convertView.findViewById(R.id.rb_impression);
			holder.layout_pic = convertView.findViewById(R.id.layout_pic);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//各个控件的默认状态
		holder.iv_head.setImageResource(R.drawable.ic_launcher);
		// Together with the avatar reset above, this returns a recycled row to its defaults, so a
		// previous entry's avatar and pictures do not carry over to an entry without them.
		holder.iv_head.setOnClickListener(null);
		holder.layout_pic.setVisibility(View.GONE);
		holder.iv_0.setVisibility(View.GONE);
		holder.iv_1.setVisibility(View.GONE);
		holder.iv_2.setVisibility(View.GONE);
		holder.iv_3.setVisibility(View.GONE);
		Judgement judgement = mList.get(position);
		//昵称
		String nickname = judgement.getNickName();
		// A null or empty nickname falls back to a fixed placeholder, and it is shown in the
		// tv_hdname view.
		if (TextUtils.isEmpty(nickname)) {
			nickname = "暂未设置昵称";
		}
		holder.tv_hdname.setText(nickname);
		//评论内容
		String content = judgement.getContent();
		// A null or empty comment falls back to a fixed default text.
		if (TextUtils.isEmpty(content)) {
			content = "好评";
		}
		holder.tv_comment.setText(content);
		//项目名称
		holder.tv_item.setText(judgement.getItemName());
		//评论时间
		holder.tv_date.setText(TimeUtil.getDateOfJudgement(judgement.getTime()));
		//评分数据
		String service = judgement.getAttitude();
		String quality = judgement.getQuality();
		String shopEnv = judgement.getShopEnv();
		// All three ratings are shown one star above the stored value, e.g. "0" gives 1 star; a
		// null or non-numeric string makes parseFloat throw.
		holder.rb_quality.setRating(Float.parseFloat(quality) + 1);
		holder.rb_service.setRating(Float.parseFloat(service) + 1);
		holder.rb_impression.setRating(Float.parseFloat(shopEnv) + 1);
		//用户头像
		List<Images> userImg = judgement.getUserImg();
		// Only the first avatar image is used; with none, the launcher icon is set.
		if (userImg != null && userImg.size() > 0)
			mBitmapUtils.display(mActivity, holder.iv_head, userImg.get(0).getPicNor());
		else
			holder.iv_head.setImageResource(R.drawable.ic_launcher);
		//图片（最多显示4张）
		final ArrayList<Images> img = (ArrayList<Images>) judgement.getImg();
		// Indexes 0 to 3 each reveal and load one slot, and later pictures are ignored; a non-null
		// empty list leaves the container visible with no slots shown.
		if (img != null) {
			holder.layout_pic.setVisibility(View.VISIBLE);
			for (int i=0;i<img.size();i++) {
				if (i == 0) {
					holder.iv_0.setVisibility(View.VISIBLE);
					mBitmapUtils.display(mActivity, holder.iv_0, img.get(0).getPicNor());
				} else if (i == 1) {
					holder.iv_1.setVisibility(View.VISIBLE);
					mBitmapUtils.display(mActivity, holder.iv_1, img.get(1).getPicNor());
				} else if (i == 2) {
					holder.iv_2.setVisibility(View.VISIBLE);
					mBitmapUtils.display(mActivity, holder.iv_2, img.get(2).getPicNor());
				} else if (i == 3) {
					holder.iv_3.setVisibility(View.VISIBLE);
					mBitmapUtils.display(mActivity, holder.iv_3, img.get(3).getPicNor());
				}
			}
		}
		//点击事件
		holder.iv_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener passes the full picture list and its fixed index, so the detail
				// screen starts on the tapped picture.
				Intent intent = new Intent(mActivity,StoreImageDetailsActivity.class);
				intent.putExtra("list", img);
				intent.putExtra("position", 0);
				mActivity.startActivity(intent);
				// Must follow startActivity to animate that transition with the custom enter and
				// exit animations.
				mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
			}
		});
		holder.iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,StoreImageDetailsActivity.class);
				intent.putExtra("list", img);
				intent.putExtra("position", 1);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
			}
		});
		holder.iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,StoreImageDetailsActivity.class);
				intent.putExtra("list", img);
				intent.putExtra("position", 2);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
			}
		});
		holder.iv_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,StoreImageDetailsActivity.class);
				intent.putExtra("list", img);
				intent.putExtra("position", 3);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
			}
		});

		return convertView;
	}

	/**
	 * Cached child views of one row; iv_0 to iv_3 are the picture slots in display order.
	 */
	class ViewHolder {
		ImageView iv_head;//用户头像
		ImageView iv_0;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_3;
		TextView tv_storename;//门店名称
		TextView tv_hdname;//发型师昵称
		TextView tv_date;//评论时间
		TextView tv_comment;//评论内容
		TextView tv_item;//评论项目名字
		RatingBar rb_service;//服务态度
		RatingBar rb_quality;//技术质量
		RatingBar rb_impression;//店铺印象
		View layout_pic;//图片的父布局
	}
}
