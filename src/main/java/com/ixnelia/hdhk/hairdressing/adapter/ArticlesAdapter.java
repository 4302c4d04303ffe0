/*
 * Binds Articles records into item_articles rows with a title, counts, an optional summary, a date
 * and, optionally, a weekday and time. For each row getView first sizes the picture to a 16:9 box
 * from the screen width through initImageView, then loads the first image's source through
 * BitmapUtils. getDate splits the article's time string into month-day, hour-minute and weekday
 * parts. setShowTime controls whether the weekday-and-time view appears, and changeData swaps the
 * list and redraws.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Articles;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ArticlesAdapter extends BaseAdapter {
	private Context mCtx;
	private List<Articles> mList;
	private BitmapUtils bitmapUtils;
	private boolean mShowTime;	//是否有时间
	private String mFlag;
	
	/**
	 * A null list leaves the empty list created above in place, so getCount returns zero.
	 */
	public ArticlesAdapter(Context context,List<Articles> list) {
		mList = new ArrayList<Articles>();
		mShowTime = true;
		mCtx = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapUtils.getInstance();
		if(list != null){
			mList = list;
		}
	}
	
	/**
	 * This does not call notifyDataSetChanged, so the setting only affects rows bound after the
	 * call.
	 */
	public void setShowTime(boolean showTime){
		mShowTime = showTime;
	}
	
	public void setFlag(String flag){
		mFlag = flag;
	}
	
	/**
	 * A null list is ignored, and the current rows stay as they are with no redraw.
	 */
	public void changeData(List<Articles> articles){
		if(articles != null){
			mList = articles;
			notifyDataSetChanged();
		}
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_articles, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_parse = (TextView) convertView.findViewById(R.id.tv_parise);
			holder.tv_date = (TextView ) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView ) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Articles articles = mList.get(position);
		// The article must carry a non-empty image list, because its first image drives both the
		// box sizing and the displayed picture.
		List<Images> imgList = articles.getImg();
		Images images = (Images)imgList.get(0);
		holder.tv_title.setText(articles.getTitle());	//标题
		holder.tv_collection.setText(articles.getCollectNums());	//收藏数
		holder.tv_comment.setText(articles.getCommentNums());	//评论数
		holder.tv_parse.setText(articles.getPraiseNums());	//点赞
		initImageView(holder.iv_pic, images);
		String content = articles.getContent();
		String[] date = getDate(articles.getTime());
		holder.tv_date.setText(date[0]);
		// The time view shows the weekday text, a space, then the hour and minute, such as
		// "<weekday> 14:30".
		if (mShowTime) {
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_time.setText(date[2]+" "+date[1]);
		}else{
			holder.tv_time.setVisibility(View.GONE);
		}
		// Null or empty content hides the summary view, and it is made visible again whenever a
		// later article has content.
		if(TextUtils.isEmpty(content)){
			holder.tv_content.setVisibility(View.GONE);
		}else{
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(content);
		}
		bitmapUtils.display(mCtx, holder.iv_pic, images.getPicSrc());
		
		return convertView;
	}
	
	/**
	 * Every "." is removed from the time string and the rest is read as epoch milliseconds, so
	 * "123.456" becomes 123456. The "MM月dd日 HH:mm" result is split at its one space into date[0],
	 * the month and day, and date[1], the hour and minute. date[2] is the TimeUtil.getWeek text
	 * for Calendar's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday. Both formatter and calendar
	 * use the device's default time zone.
	 */
	private String[] getDate(String time) {
		String[] date = new String[3];	//装回字符串
		
		//转换星期
		long millis = Long.parseLong(time.replace(".", ""));
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		String format2 = format.format(Long.valueOf(millis));
		String[] split = format2.split(" ");
		date[0] = split[0];
		date[1] = split[1];
		Calendar calendar = Calendar.getInstance();
		// java.sql.Date extends java.util.Date, so Calendar.setTime accepts it.
		Date date2 = new Date(millis);
		calendar.setTime(date2);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String weekStr = TimeUtil.getWeek(week);
		date[2] = weekStr;
		
		return date;
	}
	
	/** 图片位置与大小 */
	private void initImageView(ImageView imgView, Images images){
		//根据屏幕大小自适应ImageView宽高比9/16
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgView.getLayoutParams();
		// The cast above requires the ImageView's parent in item_articles to be a LinearLayout.
		// The width is the screen width less 60dp and the height is 9/16 of that, truncated; if
		// dp2px gives 180px on a 1080px screen, the box is 900 wide and 506 high (900*9/16.0 =
		// 506.25).
		int screenWidth = ScreenUtils.getScreenWidth(mCtx)-CommonUtils.dp2px(mCtx, 60);
		
		float factor = screenWidth / Float.parseFloat(images.getSrcW());
		
		lp.height = (int)(screenWidth*9/16.0);
		lp.width = screenWidth;
		imgView.setLayoutParams(lp);
	}
	
	private LayoutInflater inflater;
	class ViewHolder{
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_content;
		TextView tv_collection;
		TextView tv_comment;
		TextView tv_parse;
		TextView tv_date;
		TextView tv_time;
	}

}
