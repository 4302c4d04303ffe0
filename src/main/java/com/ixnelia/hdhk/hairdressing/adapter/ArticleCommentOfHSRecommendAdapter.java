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
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows of a store-recommended article. Same rows as ArticleCommentAdapter, but the praise
 * icon goes to the store-recommend endpoint (addCommentPraiseOfHSRecommend).
 */
public class ArticleCommentOfHSRecommendAdapter extends BaseAdapter {

	private List<Comment> list = new ArrayList<Comment>();
	private LayoutInflater inflater;
	private BitmapUtils mBitmapUtils;
	private Context context;
	private Actions action;

	/**
	 * A null list keeps the empty one, so getCount never sees null.
	 */
	public ArticleCommentOfHSRecommendAdapter(Context context, List<Comment> list) {
		if (list != null) {
			this.list = list;
		}
		this.context = context;
		action = Actions.getInstance();
		inflater = LayoutInflater.from(context);
		mBitmapUtils = BitmapUtils.getInstance();
	}

	/**
	 * A null list is ignored and no refresh happens.
	 */
	public void changeData(List<Comment> list) {
		if (list != null) {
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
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
			holder.tv_parse_num = (TextView) convertView.findViewById(R.id.tv_parse_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Comment comment = list.get(position);
		// "1" shows the selected icon; every other value, including null, the normal one.
		if ("1".equals(comment.getIsPraised())) {
			holder.tv_parse_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parse_selected, 0, 0, 0);
		} else {
			holder.tv_parse_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.parse_normal, 0, 0, 0);
		}

		//用户名
		String userName = comment.getUser();
		if (TextUtils.isEmpty(userName)) {
			holder.tv_username.setText(R.string.anonymous_user);
		} else {
			holder.tv_username.setText(userName);
		}
		holder.tv_parse_num.setText(comment.getPraiseNums());
		holder.tv_time.setText(TimeUtil.formatDuring(comment.getTime()));
		holder.tv_comment.setText(comment.getComment());

		if (comment.getImg() != null && comment.getImg().size() > 0) {
			mBitmapUtils.display(context, holder.iv_head, comment.getImg().get(0).getPicSmall());
		} else {
			holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
		}

		// A new listener on every bind captures this row's comment. It passes the current state:
		// "0" when not yet praised, "1" otherwise.
		holder.tv_parse_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(comment.getIsPraised())) {
					//无赞
					action.addCommentPraiseOfHSRecommend(comment.getID(), "0");
				} else {
					//有赞
					action.addCommentPraiseOfHSRecommend(comment.getID(), "1");
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head;
		TextView tv_username;
		TextView tv_comment;
		TextView tv_parse_num;
		TextView tv_time;
	}
}
