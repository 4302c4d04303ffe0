/*
 * Lists consumption income records. Each row shows date and time split from a "MM-dd HH:mm"
 * string, the item name, the nickname, the income after a "+￥" prefix, and a head image or a
 * launcher icon when there is none. The adapter owns its list: changeData copies into it and
 * ignores null. The divider is hidden only on the last row, and the "more" text is always hidden.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.ConsumptionDetails;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐消费的适配器
 */
public class HdAuditResultAdapter extends BaseAdapter{

	/**
	 * Created in the constructor and never reassigned, so outside lists are copied in rather than
	 * shared.
	 */
	private List<ConsumptionDetails> mList;
	private final Activity mAct;
	private final LayoutInflater mInflater;
	private final BitmapUtils mBitmapUtils;
	/**
	 * The Activity is used both to build the inflater and as the context for image loading.
	 */
	public HdAuditResultAdapter(Activity act) {
		mList = new ArrayList<ConsumptionDetails>();
		mAct=act;
		mInflater=LayoutInflater.from(mAct);
		mBitmapUtils = BitmapUtils.getInstance();
	}
	
	/**
	 * null leaves the old rows and skips the redraw. Otherwise the contents are replaced by a
	 * copy.
	 */
	public void changeData(List<ConsumptionDetails> list) {
		if (list!=null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
		
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if(view==null){
			view=mInflater.inflate(R.layout.item_recommend_consumption_child, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_date =(TextView) view.findViewById(R.id.tv_date);
			holder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
			holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
			holder.tv_more= (TextView) view.findViewById(R.id.tv_more);
			holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		holder.tv_more.setVisibility(View.GONE); //控制 获取更多
		// Both branches set visibility because a recycled row keeps its old value. With three
		// records, positions 0 and 1 show the divider and position 2 hides it.
		if(position == getCount()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		ConsumptionDetails consumptionDetails = mList.get(position);
		// Splitting on the space turns "03-15 14:30" into date "03-15" and time "14:30". If fewer
		// than two parts come back, both fields stay empty.
		String[] timeStr = TimeUtil.getFormatDate(consumptionDetails.getTime(), "MM-dd HH:mm").split(" ");
		String date = "";
		String time = "";
		if (timeStr!=null&&timeStr.length>1) {
			date = timeStr[0];
			time = timeStr[1];
		}
		holder.tv_date.setText(date);
		holder.tv_time.setText(time);
		holder.tv_item.setText("项目："+consumptionDetails.getItemName());
		holder.tv_nickname.setText(consumptionDetails.getNickName());
		holder.tv_total.setText("+￥"+consumptionDetails.getIncome());
		
		List<Images> img = consumptionDetails.getImg();
		// The fallback icon is set in the else branch so that a recycled row never keeps the
		// previous record's head image.
		if (img!=null&&img.size()>0) {
			String picNor = img.get(0).getPicNor();
			mBitmapUtils.display(mAct, holder.iv_head,picNor);
		}else{
			holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		}
		
		return view;
	}
	/**
	 * ViewHolder
	 */
	class ViewHolder{
		TextView tv_time;
		TextView tv_date;
		TextView tv_nickname;
		TextView tv_item;
		TextView tv_total;
		TextView tv_more;
		ImageView iv_head;
		View line;
		
	}

}
