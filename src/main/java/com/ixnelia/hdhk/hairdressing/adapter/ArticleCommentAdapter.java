/*
 * Binds Comment records into item_comment rows showing the commenter's avatar, name, comment text,
 * relative time and praise count. Rows are recycled through a ViewHolder kept in the view tag.
 * Tapping the praise count calls sendPraise, which passes the comment ID and an action flag to the
 * shared Actions instance. The adapter does not change the comment or the icon after the tap, so
 * the row changes only when new data arrives through changeData.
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

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Comment;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {

	/**
	 * Starts empty so that a null list passed to the constructor still yields zero rows.
	 */
	private List<Comment> list = new ArrayList<Comment>();
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private Context context;
	private Actions action;
	public ArticleCommentAdapter(Context context, List<Comment> list) {
		if (list != null) {
			this.list = list;
		}
		this.context = context;
		action = Actions.getInstance();
		inflater = LayoutInflater.from(context);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * A null list is ignored, and the current rows stay as they are with no redraw.
	 */
	public void changeData(List<Comment> list){
		if(list != null){
			this.list = list;
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_addone = (TextView) convertView.findViewById(R.id.tv_addone);
			holder.tv_parse_num = (TextView) convertView.findViewById(R.id.tv_parse_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_report = (TextView) convertView.findViewById(R.id.tv_report);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The avatar is reset to the default before binding so a recycled row starts from the
		// default picture.
		holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		final Comment comment = list.get(position);
		// getIsPraised must not be null here; only "1" selects the highlighted praise icon, and
		// any other value gets the normal one.
		if(comment.getIsPraised().equals("1")){
			holder.tv_parse_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parse_selected, 0, 0, 0);
		}else{
			holder.tv_parse_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parse_normal, 0, 0, 0);
		}

		//用户名
		String userName = comment.getUser();
		// Null or empty names show the anonymous-user string resource.
		if(TextUtils.isEmpty(userName)){
			holder.tv_username.setText(R.string.anonymous_user);
		}else{
			holder.tv_username.setText(userName);
		}
		holder.tv_parse_num.setText(comment.getPraiseNums());
		holder.tv_time.setText(TimeUtil.formatDuring(comment.getTime()));
		holder.tv_comment.setText(comment.getComment());

		// Only null is checked, so a non-null image list must hold at least one entry; the small
		// picture of its first entry becomes the avatar.
		if (comment.getImg() != null) {
			mBitmapUtils.display(context, holder.iv_head, ((Images) comment.getImg().get(0)).getPicSmall());
		} else {
			holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		}

		// A new listener is set on each bind, replacing the one left on a recycled row, so the tap
		// always targets this row's comment. The flag sent is "0" when isPraised is "0" and "1"
		// for any other value.
		View.OnClickListener parseListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("0".equals(comment.getIsPraised())) {
					//无赞
					sendPraise(comment.getID(), "0");
				} else {
					//有赞
					sendPraise(comment.getID(), "1");
				}
			}
		};
		holder.tv_parse_num.setOnClickListener(parseListener);
		return convertView;
	}

	/**
	 * Sends the praise request for a comment; ArticleCommentOfHSRecommendAdapter sends the
	 * store-recommend one.
	 */
	protected void sendPraise(String commentID, String praiseAction) {
		// The flag chosen in getView goes straight to Actions.addCommentPraise; a subclass can
		// override this method to send a different request for the same tap.
		action.addCommentPraise(commentID, praiseAction);
	}

	class ViewHolder {
		View layout_parse;
		ImageView iv_head;
		TextView tv_username;
		TextView tv_comment;
		TextView tv_addone;
		TextView tv_parse_num;
		ImageView iv_parse;
		TextView tv_time;
		TextView tv_report;
		ImageView iv_report;
	}
}
