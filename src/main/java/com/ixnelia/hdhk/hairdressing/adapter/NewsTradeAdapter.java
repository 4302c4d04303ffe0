/*
 * Shows a list of Message items as rows of time, title and content text. It reads the list it was
 * given directly, without copying it. changeData swaps in a new list and redraws, and each row is
 * built or recycled through a tag-held view holder.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class NewsTradeAdapter extends BaseAdapter {

	/**
	 * Held by reference and read directly by getCount and getView, so it must be non-null before
	 * the list is shown.
	 */
	private List<Message> mList;
	private BitmapUtils mBitmapUtils;
	private Context mCtx;
	private LayoutInflater inflater;

	public NewsTradeAdapter(Context ctx, List<Message> list) {
		mList = list;
		mCtx = ctx;
		mBitmapUtils = BitmapUtils.getInstance();
		inflater = LayoutInflater.from(ctx);
	}
	/**
	 * Replaces the held reference rather than merging into it, then tells attached list views to
	 * rebuild every row from the new list.
	 */
	public void changeData(List<Message> list){
		mList = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Message message = mList.get(position);
		ViewHolderPic holderPic = null;
		// A null convertView means a fresh row: inflate it, look up the three text views once, and
		// keep them in the tag so recycled rows skip findViewById.
		if (convertView == null) {
			holderPic = new ViewHolderPic();
			convertView = inflater.inflate(R.layout.item_news_notice_text, null);
			holderPic.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holderPic.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
			holderPic.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
			convertView.setTag(holderPic);
		} else
			holderPic = (ViewHolderPic) convertView.getTag();
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// All three texts are set on every call, because a recycled row still shows the previous
		// message until overwritten.
		holderPic.tv_time.setText(TimeUtil.getDateAndTime(message.getTime()));
		holderPic.tv_notice_title.setText(message.getTitle());
		holderPic.tv_notice_content.setText(message.getContent());
		return convertView;
	}

	class ViewHolderPic {
		TextView tv_time, tv_notice_title, tv_notice_content;
	}
}
