/*
 * Backs the hairdresser management list: each row shows name, grade, counts, description and
 * picture, plus an action panel that an arrow expands or collapses. The expanded state lives in
 * isShowMap, keyed by hairdresser ID rather than by row, so it stays correct when ListView reuses
 * a row for another hairdresser. The delete button hands the ID to
 * HairDresserManagerActivity.showDeleteDialog. The adapter therefore has to be built with that
 * activity as its Context.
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
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.HairDresserManagerActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发型师管理列表适配器
 */
public class HairDresserManagerAdapter extends BaseAdapter{

	private Context mCtx;
	/**
	 * The empty list here is replaced by the constructor argument, so it only matters until the
	 * constructor runs.
	 */
	private List<HairDresser> mList = new ArrayList<HairDresser>();
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;
	/**
	 * A missing entry means collapsed. Entries are kept across changeData, so a hairdresser still
	 * present after a refresh keeps its state, and hairdressers sharing an ID share one state.
	 */
	private  HashMap<String, Boolean> isShowMap = new HashMap<String, Boolean>();

	public HairDresserManagerAdapter(Context ctx, List<HairDresser> list) {
		this.mCtx = ctx;
		this.mList = list;
		mBitmapUtils = BitmapUtils.getInstance();
		mInflater = LayoutInflater.from(mCtx);
	}
	public void changeData(List<HairDresser> list) {
		this.mList = list;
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
		// Rows are inflated only when there is no recycled view; otherwise the holder stored in
		// the tag is reused.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_hairdresser_2, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
			holder.tv_hd_name = (TextView) convertView.findViewById(R.id.tv_hd_name);
			holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
			holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			holder.tv_collection_num = (TextView) convertView.findViewById(R.id.tv_collection_num);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.layout_action = convertView.findViewById(R.id.layout_action);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final HairDresser hairDresser = mList.get(position);
		// These are final copies so the anonymous listener can reach this row's panel and arrow.
		// The listener is set again on every bind, so on a reused row it always refers to the
		// hairdresser now shown.
		final View layout_action = holder.layout_action;
		final ImageView iv_down = holder.iv_down;
		// The placeholder is set first so that a reused row whose hairdresser has no images does
		// not keep the previous hairdresser's picture.
		holder.iv_head.setImageResource(R.drawable.waterfall_item_bg);
		// Restores the saved state for this ID, so a row scrolled away and back stays expanded or
		// collapsed as the user left it.
		Boolean isShow = isShowMap.get(hairDresser.getID());
		if(isShow != null && isShow){
			holder.layout_action.setVisibility(View.VISIBLE);
			holder.iv_down.setImageResource(R.drawable.mystore_btn_enter_up);
		}else{
			holder.layout_action.setVisibility(View.GONE);
			holder.iv_down.setImageResource(R.drawable.mystore_btn_enter_down);
		}
		holder.iv_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map is read again at click time rather than using the value captured at bind
				// time, because earlier clicks may have changed it. For example, a collapsed row
				// stores true and shows the panel with the up arrow, and a second click stores
				// false and hides it again.
				Boolean isShow = isShowMap.get(hairDresser.getID());
				if(isShow != null && isShow){
					isShowMap.put(hairDresser.getID(), false);
					layout_action.setVisibility(View.GONE);
					iv_down.setImageResource(R.drawable.mystore_btn_enter_down);
				}else{
					isShowMap.put(hairDresser.getID(), true);
					layout_action.setVisibility(View.VISIBLE);
					iv_down.setImageResource(R.drawable.mystore_btn_enter_up);
				}
			}
		});
		
		holder.tv_collection_num.setText(hairDresser.getCollectNum());
		String desc = hairDresser.getDesc();
		// An empty description shows the wu string resource instead.
		if(TextUtils.isEmpty(desc)){
			desc = mCtx.getString(R.string.wu);
		}
		holder.tv_desc.setText(desc);
		holder.tv_grade.setText("-"+hairDresser.getPosition());
		holder.tv_hd_name.setText(hairDresser.getName());
		holder.tv_order_num.setText(hairDresser.getOrderNum());
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This cast throws ClassCastException if the adapter was built with any other
				// Context.
				HairDresserManagerActivity activity = (HairDresserManagerActivity) mCtx;
				activity.showDeleteDialog(hairDresser.getID());
			}
		});
		// Unlike the appointment list, this adapter loads the first image's picSrc.
		if (hairDresser.getImg()!= null && hairDresser.getImg().size() > 0) {
			mBitmapUtils.display(mCtx, holder.iv_head,
					hairDresser.getImg().get(0).getPicSrc());
		}
		return convertView;
	}
	class ViewHolder{
		ImageView iv_head;
		ImageView iv_down;
		TextView tv_hd_name;
		TextView tv_grade;
		TextView tv_order_num;
		TextView tv_desc;
		TextView tv_collection_num;
		TextView tv_delete;
		View layout_action;
	}

}
