/*
 * Binds a list of Judgement records into rows of R.layout.item_judgement, reusing recycled rows
 * through a ViewHolder kept as each row's tag. getView first resets a row to its defaults. It then
 * fills in the nickname, comment, item name, date, star ratings, avatar and up to four pictures,
 * and wires each picture to open StoreImageDetailsActivity at its own index. The flag from setFlag
 * chooses store mode, which also shows the barber name and an impression rating, or the default
 * mode, which hides those views. changeData swaps the backing list and asks the list widget to
 * redraw.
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
 * 用户评论列表Adapter
 */
public class JudgementAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<Judgement> mList;
	private LayoutInflater mInflater;
	/**
	 * Defaults to false until setFlag is called; getView reads it on every bind, and setFlag does
	 * not trigger a redraw by itself.
	 */
	private boolean mIsStore;//判断是着个人页面，还是店铺页面
	private BitmapUtils mBitmapUtils;

	public JudgementAdapter(Context context, List<Judgement> list) {
		// The cast needs an Activity context or it throws ClassCastException; the Activity is
		// needed later for startActivity and overridePendingTransition.
		mActivity = (Activity) context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	public void setFlag(boolean isStore) {
		mIsStore = isStore;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so the adapter shows whatever that
	 * list holds at the next redraw.
	 */
	public void changeData(List<Judgement> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, so the constructor and changeData need at least an empty
		// list.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so anything that looks items
		// up through the adapter gets nothing; getView reads mList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse: inflate one and cache its child
		// views in a ViewHolder tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_judgement, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_0 = (ImageView) convertView.findViewById(R.id.iv_0);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_hairdresser = (TextView) convertView.findViewById(R.id.tv_hairdresser);
			holder.tv_hd = (TextView) convertView.findViewById(R.id.tv_hd);
			holder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.rb_service = (RatingBar) convertView.findViewById(R.id.rb_service);
			holder.rb_quality = (RatingBar) convertView.findViewById(R.id.rb_quality);
			holder.rb_impression = (RatingBar) convertView.findViewById(R.id.rb_impression);
			holder.layout_pic = convertView.findViewById(R.id.layout_pic);
			holder.layout_store_impression = convertView.findViewById(R.id.layout_store_impression);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows are reset before binding; without this, a row reused from an entry with an
		// avatar or pictures would keep showing them for an entry that has none.
		holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		holder.iv_head.setOnClickListener(null);
		holder.layout_pic.setVisibility(View.GONE);
		holder.iv_0.setVisibility(View.GONE);
		holder.iv_1.setVisibility(View.GONE);
		holder.iv_2.setVisibility(View.GONE);
		holder.iv_3.setVisibility(View.GONE);

		Judgement judgement = mList.get(position);
		//昵称
		String nickname = judgement.getNickName();
		if (TextUtils.isEmpty(nickname)) {
			nickname = "匿名用户";
		}
		holder.tv_nickname.setText(nickname);
		//评论内容
		String content = judgement.getContent();
		if (TextUtils.isEmpty(content)) {
			content = "好评";
		}
		holder.tv_comment.setText(content);
		//项目名字
		holder.tv_item.setText(judgement.getItemName());
		//时间
		holder.tv_date.setText(TimeUtil.getDateOfJudgement(judgement.getTime()));
		//星数
		String service = judgement.getAttitude();
		String quality = judgement.getQuality();
		String shopEnv = judgement.getShopEnv();
		// Ratings arrive as strings and are shown one star higher, e.g. "3" displays 4 stars; a
		// null or non-numeric string makes parseFloat throw.
		holder.rb_quality.setRating(Float.parseFloat(quality) + 1);
		holder.rb_service.setRating(Float.parseFloat(service) + 1);
		//用户头像
		List<Images> userImg = judgement.getUserImg();
		// Only the first avatar image is loaded; with none, the default circle icon stays.
		if (userImg != null && userImg.size() > 0)
			mBitmapUtils.display(mActivity, holder.iv_head, userImg.get(0).getPicNor());
		else
			holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		//图片（最多显示4张）
		final ArrayList<Images> img = (ArrayList<Images>) judgement.getImg();
		// Each index from 0 to 3 makes one picture slot visible and loads it, and entries past the
		// fourth are skipped; a non-null but empty list still shows the empty picture container.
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
				// Every picture listener sends the whole picture list plus its own index, 0 to 3,
				// so the detail screen opens on the tapped picture; slots left GONE cannot be
				// tapped.
				Intent intent = new Intent(mActivity,StoreImageDetailsActivity.class);
				intent.putExtra("list", img);
				intent.putExtra("position", 0);
				mActivity.startActivity(intent);
				// Called right after startActivity so the custom enter and exit animations apply
				// to that transition.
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

		//如果是店铺评论页面
		if (mIsStore) {
			// Store mode fills the barber name and a third rating from shopEnv, using the same
			// one-star offset.
			holder.tv_hairdresser.setText(judgement.getBarberName());
			holder.rb_impression.setRating(Float.parseFloat(shopEnv) + 1);
		} else {
			// Personal mode hides the barber label, the barber name and the impression row instead
			// of filling them.
			holder.tv_hd.setVisibility(View.GONE);
			holder.tv_hairdresser.setVisibility(View.GONE);
			holder.layout_store_impression.setVisibility(View.GONE);
		}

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
		TextView tv_nickname;//用户昵称
		TextView tv_date;//评论时间
		TextView tv_comment;//评论内容
		TextView tv_hairdresser;//发型师
		TextView tv_hd;//店铺页用:发型师字段
		TextView tv_item;//项目名字
		RatingBar rb_service;//服务态度
		RatingBar rb_quality;//技术质量
		RatingBar rb_impression;//店铺印象
		View layout_pic;//图片的父布局
		View layout_store_impression;//店铺印象父布局（隐藏用）
	}
}
