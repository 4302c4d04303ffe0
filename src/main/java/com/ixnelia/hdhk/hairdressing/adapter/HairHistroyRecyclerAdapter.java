/*
 * RecyclerView adapter for hair history entries. Each card shows the entry's content plus date,
 * weekday and time derived from its timestamp through TimeUtil, and its first image scaled to half
 * the usable screen width while keeping its aspect ratio. Tapping a card opens
 * HairHistroyDetailsActivity with the formatted strings, the whole list and the tapped position.
 * The adapter keeps its own list, which changeData refills by copying.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.HairHistroyDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Histroys;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;

public class HairHistroyRecyclerAdapter extends RecyclerView.Adapter<HairHistroyRecyclerAdapter.MyHolder> {
	/**
	 * Never reassigned: changeData clears and refills it, so later changes to the caller's list do
	 * not reach the adapter.
	 */
	private ArrayList<Histroys> mList = new ArrayList<Histroys>();
	private final Context mCtx;
	private final BitmapUtils bitmapUtils;

	public HairHistroyRecyclerAdapter(Context context) {
		super();
		this.mCtx = context;
		bitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * The argument must not be null, since addAll reads it.
	 */
	public void changeData(ArrayList<Histroys> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(mCtx).inflate(R.layout.item_hair_histroy, null);
		MyHolder myHolder = new MyHolder(inflate);
		return myHolder;
	}

	@Override
	public void onBindViewHolder(MyHolder holder, final int position) {
		// Each entry must have at least one image, because get(0) is called below without a check.
		final Histroys histroys = mList.get(position);
		String date = TimeUtil.getDate(histroys.getTime());
		String week = TimeUtil.getWeek(histroys.getTime());
		String time = TimeUtil.getTime(histroys.getTime());
		String content = histroys.getContent();
		holder.tv_title.setText(content);
		holder.tv_date.setText(date);
		holder.tv_week.setText(week);
		holder.tv_time.setText(time);
		// The size is set before loading, so the image is placed into a view that already has its
		// final size.
		initImageView(holder.iv_pic, histroys.getImg().get(0));
		bitmapUtils.display(mCtx, holder.iv_pic, histroys.getImg().get(0).getPicSrc());
		// Final copies let the anonymous click listener capture these values.
		final String dat = date;
		final String wk = week;
		final String tm = time;
		final String ct = content;
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCtx,HairHistroyDetailsActivity.class);
				intent.putExtra("date", dat);
				intent.putExtra("week", wk);
				intent.putExtra("time", tm);
				// The ArrayList goes through the Serializable putExtra overload, so the entries
				// are serialized along with it.
				intent.putExtra("list", mList);
				intent.putExtra("position", position);
				intent.putExtra("content", ct);
				mCtx.startActivity(intent);
			}
		});
	}
	/**
	 * 动态设置图片的大小
	 */
	private void initImageView(ImageView imgView, Images images){
		// The cast needs iv_pic to sit directly inside a RelativeLayout in item_hair_histroy.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
		// Example: on a 1080px screen where dp2px(21) gives 63, screenWidth is 1017 and half is
		// 508.5. With srcW "800" and srcH "1200", wscale is 0.635625, the height is 762 and the
		// width is 508.
		int screenWidth = ScreenUtils.getScreenWidth(mCtx)- CommonUtils.dp2px(mCtx, 21);
		// srcW and srcH must be numeric strings, or parseFloat throws.
		float wscale = (screenWidth/2.0F)/(Float.parseFloat(images.getSrcW()));
		lp.height = (int) (Float.parseFloat(images.getSrcH()) * wscale);
		// Integer division drops the half pixel, for example 1017/2 gives 508.
		lp.width = (int) (screenWidth/2);
		imgView.setLayoutParams(lp);
	}
	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class MyHolder extends RecyclerView.ViewHolder {

		ImageView iv_pic;
		TextView tv_title;
		
		TextView tv_date;
		TextView tv_time;
		TextView tv_week;
		View item;

		/**
		 * Looks each view up once per holder, so binding does not repeat findViewById.
		 */
		public MyHolder(View itemView) {
			super(itemView);
			iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_week = (TextView) itemView.findViewById(R.id.tv_week);
			item = itemView.findViewById(R.id.layout_item);
		}
	}
}
