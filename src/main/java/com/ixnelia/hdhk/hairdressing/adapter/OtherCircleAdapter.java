/*
 * Shows a feed of posts (Dynamic items) in two row layouts. Posts whose state is "1" get a short
 * row offering only a delete action; all other posts get a full row with author, time, text, up to
 * four pictures and praise, collection, comment and forward buttons. getItemViewType picks the
 * layout, and getView builds or reuses the matching holder and then binds data and listeners.
 * Praise and collection taps go to the shared Actions instance with a "0"/"1" flag chosen from the
 * post's state at bind time. Other taps open detail, comment, profile, report or image screens,
 * and showHead decides whether the avatar opens its images or the author's home page.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.HairDresserDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.AddDynamicCommentActitivy;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.TransDynamicActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.TimeUtil;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class OtherCircleAdapter extends BaseAdapter {
	/**
	 * Constant true value that callers can pass to showHead.
	 */
	public static final boolean SHOW_HEAD = true;
	/**
	 * The adapter owns this list; changeData copies entries into it instead of keeping the
	 * caller's list.
	 */
	private List<Dynamic> mList = new ArrayList<Dynamic>();
	private Context mCtx;
	private Actions mAction;
	private BitmapUtils mBitmapUtils;
	private LayoutInflater mInflater;

	/**
	 * Starts false, so the avatar opens the author's home page until showHead(true) is called. The
	 * flag is read at click time, so a change also applies to rows already shown.
	 */
	private boolean mShowHead;

	/**
	 * Highlight colour for praise and collection once the user has acted; colorNol is the plain
	 * black used otherwise.
	 */
	private int colorSel;
	private int colorNol;

	public OtherCircleAdapter(Context ctx) {
		this.mCtx = ctx;
		this.mAction = Actions.getInstance();
		this.mBitmapUtils = BitmapUtils.getInstance();
		this.mInflater = LayoutInflater.from(ctx);

		Resources resources = mCtx.getResources();
		colorSel = resources.getColor(R.color.order_bottom_right_text_color);
		colorNol = resources.getColor(R.color.black);
	}

	/**
	 * A null list is ignored: the current rows stay and no refresh happens. An empty list clears
	 * the feed.
	 */
	public void changeData(List<Dynamic> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void showHead(boolean showHead) {
		this.mShowHead = showHead;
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
	public int getItemViewType(int position) {
		Dynamic dynamic = mList.get(position);
		// State "1" maps to type 0, the delete row. Anything else, null included, maps to type 1,
		// the full row.
		return "1".equals(dynamic.getState()) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns, so the list view recycles each
		// layout only into rows of the same type; the tag casts below rely on that.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolderDelete holderDelete = null;
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_friends_circle_delete, null);
				holderDelete = new ViewHolderDelete();
				holderDelete.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holderDelete);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_friends_circle, null);
				holder = new ViewHolder();
				holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
				holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
				holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
				holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
				holder.nine_giv = (NineGridImageView) convertView.findViewById(R.id.nine_giv);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
				holder.layout_comment = convertView.findViewById(R.id.layout_comment);
				holder.layout_praise = convertView.findViewById(R.id.layout_praise);
				holder.layout_collection = convertView.findViewById(R.id.layout_collection);
				holder.layout_trans = convertView.findViewById(R.id.layout_trans);
				convertView.setTag(holder);
				break;
			}
		} else {
			// A recycled view was built for the same type, so its tag holds the matching holder
			// class.
			switch (type) {
			case 0:
				holderDelete = (ViewHolderDelete) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		final Dynamic dynamic = mList.get(position);
		switch (type) {
		case 0:
			// A tap on the delete label sends the same request as removing a collection, flag "1",
			// for this post's id.
			holderDelete.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 取消收藏
					mAction.setDynamicCollection(dynamic.getDyID(), "1");
				}
			});
			break;
		case 1:
			// isSelf "1" hides the more button; any other value shows it, which also resets a
			// recycled row.
			if ("1".equals(dynamic.getIsSelf())) {// 隐藏动态更多按钮
				holder.iv_more.setVisibility(View.GONE);
			} else {// 显示动态更多按钮
				holder.iv_more.setVisibility(View.VISIBLE);
			}

			// 显示dialog
			holder.iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyDialog(dynamic.getUserID(), dynamic.getDyID(), dynamic.getIsBarber(), dynamic.getIsSelf());
				}
			});

			// Praise and collection states are set in both branches so that a recycled row never
			// keeps the previous post's highlight.
			if ("1".equals(dynamic.getIsPraise())) {// 喜欢
				holder.tv_praise.setTextColor(colorSel);
				holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_sel);
			} else {// 不喜欢
				holder.tv_praise.setTextColor(colorNol);
				holder.iv_praise.setImageResource(R.drawable.friends_circle_btn_praise_nol);
			}
			if ("1".equals(dynamic.getIsCollect())) {// 收藏
				holder.tv_collection.setTextColor(colorSel);
				holder.tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_sel, 0, 0, 0);
			} else {// 未收藏
				holder.tv_collection.setTextColor(colorNol);
				holder.tv_collection.setCompoundDrawablesWithIntrinsicBounds(R.drawable.works_btn_collection_nol, 0, 0, 0);
			}
			// Sex "1" and "2" pick the male and female icons; any other value hides the icon.
			if ("1".equals(dynamic.getSex())) {// 男
				holder.iv_sex.setImageResource(R.drawable.sex_male_samll);
				holder.iv_sex.setVisibility(View.VISIBLE);
			} else if ("2".equals(dynamic.getSex())) {// 女
				holder.iv_sex.setImageResource(R.drawable.sex_female_small);
				holder.iv_sex.setVisibility(View.VISIBLE);
			} else {// 保密
				holder.iv_sex.setVisibility(View.GONE);
			}
			String nickName = dynamic.getNickName();
			if (TextUtils.isEmpty(nickName)) {
				nickName = "暂未设置昵称";
			}
			holder.tv_nickname.setText(nickName);
			holder.tv_time.setText(TimeUtil.formatDuring(dynamic.getTime()));
			String collectNum = dynamic.getCollectNum();
			// A count of "0" shows the label text instead of a number; for example, collectNum "0"
			// shows 收藏 and "12" shows 12. The praise and comment counts below follow the same
			// rule.
			if ("0".equals(collectNum)) {
				holder.tv_collection.setText("收藏");
			} else {
				holder.tv_collection.setText(collectNum);
			}

			holder.layout_collection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 动态收藏操作
					if ("1".equals(dynamic.getIsCollect())) {// 取消收藏
						mAction.setDynamicCollection(dynamic.getDyID(), "1");
					} else {// 添加到我的收藏
						mAction.setDynamicCollection(dynamic.getDyID(), "0");
					}
				}
			});

			// 转发操作
			holder.layout_trans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx, TransDynamicActivity.class);
					intent.putExtra("dynamic", dynamic);
					mCtx.startActivity(intent);
				}
			});

			// 点赞操作
			String praiseNum = dynamic.getPraiseNum();
			if ("0".equals(praiseNum)) {
				holder.tv_praise.setText("赞");
			} else {
				holder.tv_praise.setText(praiseNum);
			}
			holder.layout_praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(dynamic.getIsPraise())) {
						// 取消点赞
						mAction.addDynamicPraise(dynamic.getDyID(), "1");
					} else {
						// 添加到我的点赞
						mAction.addDynamicPraise(dynamic.getDyID(), "0");
					}
				}
			});

			// 评论操作
			String commentNum = dynamic.getCommentNum();
			// With no comments, the tap goes straight to writing one and passes only the post id.
			// Otherwise it opens the post's details with the whole post.
			if ("0".equals(commentNum)) {
				holder.tv_comment.setText("评论");
				holder.layout_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mCtx, AddDynamicCommentActitivy.class);
						intent.putExtra("dyid", dynamic.getDyID());
						mCtx.startActivity(intent);
					}
				});
			} else {
				holder.tv_comment.setText(commentNum);
				holder.layout_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mCtx, DynamicDetailsActivity.class);
						intent.putExtra("dynamic", dynamic);
						mCtx.startActivity(intent);
					}
				});
			}

			String content = dynamic.getContent();
			if (TextUtils.isEmpty(content)) {
				holder.tv_content.setVisibility(View.GONE);
			} else {
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(content);
			}

			final List<Images> img = dynamic.getImg();
			// The first entry of the post's img list is shown as the avatar; without one, the
			// round launcher icon is used.
			if (img != null && img.size() > 0) {
				mBitmapUtils.display(mCtx, holder.iv_head, img.get(0).getPicNor());
			} else {
				holder.iv_head.setImageResource(R.drawable.ic_launcher_circle);
			}
			if ("1".equals(dynamic.getIsBarber())) {
				holder.tv_position.setVisibility(View.VISIBLE);
			} else {
				holder.tv_position.setVisibility(View.GONE);
			}
			final ImageView iv_head = holder.iv_head;
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShowHead) {
						// The casts assume the context is an Activity and img is an ArrayList.
						// showHeadDetails then shows a toast when the list is null or empty.
						showHeadDetails((Activity) mCtx, (ArrayList<Images>) img);
					} else {
						Intent intent = new Intent(mCtx, OthersHomeActivity.class);
						intent.putExtra("userid", dynamic.getUserID());
						mCtx.startActivity(intent);
					}
				}
			});

			// 动态正图
			NineGridViewAdapter nineGridViewAdapter = new NineGridViewAdapter();
			holder.nine_giv.setAdapter(nineGridViewAdapter);
			List<Images> pic = dynamic.getPic();
			// Trims the post's own picture list in place to its first four entries, walking back
			// from the end so the indexes stay valid. For example, six pictures lose index 5 and
			// then index 4. This changes the Dynamic object itself.
			if (pic != null && pic.size() > 4) {
				for (int i = pic.size() - 1; i >= 4; i--) {
					pic.remove(i);
				}
			}
			holder.nine_giv.setImagesData(pic);
			holder.nine_giv.setMaxSize(4);
			// The single-image size is the full screen width, used when only one picture is shown.
			holder.nine_giv.setSingleImgSize(ScreenUtils.getScreenWidth(mCtx));
			break;
		}
		// Set for both row types: a post in state "1" only shows a toast, and any other post opens
		// its details.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("1".equals(dynamic.getState())) {
					ToastUtils.showToast("动态已被删除");
				} else {
					Intent intent = new Intent();
					intent.setClass(mCtx, DynamicDetailsActivity.class);
					intent.putExtra("dynamic", dynamic);
					mCtx.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * 查看发型师头像原图
	 */
	private void showHeadDetails(Activity act, ArrayList<Images> list) {
		// Opens the image viewer with the whole list and a custom transition, or shows a
		// no-picture toast when there is nothing to show.
		if (list != null && list.size() > 0) {
			Intent intentImageDetails = new Intent(act, StoreImageDetailsActivity.class);
			intentImageDetails.putExtra("list", list);
			act.startActivity(intentImageDetails);
			act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
		} else {
			ToastUtils.showToast(R.string.message_no_picture);
		}

	}

	/**
	 * 显示Dialog
	 * 
	 * @param dyid
	 *            动态id
	 * @param isBarber
	 *            是否是发型师
	 * @param isSelf
	 *            是否是自已发布的
	 */
	private void showMyDialog(final String userId, final String dyid, final String isBarber, String isSelf) {
		// A fresh dialog is built each time the more button is tapped, and each menu action
		// dismisses it after it runs.
		final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);
		View view = mInflater.inflate(R.layout.dialog_dynamic_list_menu, null);
		TextView tv_appointment = (TextView) view.findViewById(R.id.tv_appointment);
		tv_appointment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only authors with isBarber "1" open the hairdresser page; all others get a
				// toast.
				if ("1".equals(isBarber)) {
					Intent intent = new Intent(mCtx, HairDresserDetailsActivity.class);
					intent.putExtra("userid", userId);
					mCtx.startActivity(intent);
				} else {
					ToastUtils.showToast("该用户不是发型师！");
				}
				dialog.dismiss();
			}
		});

		TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
		tv_report.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {// 举报动态
					Intent intent = new Intent(mCtx, ReportActivity.class);
					// The report screen is told the source is a post through from "dynamic", along
					// with the post id.
					intent.putExtra("from", "dynamic");
					intent.putExtra("dyid", dyid);
					mCtx.startActivity(intent);
					dialog.dismiss();
				}
			});

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Holder for the short row shown for posts in state "1".
	 */
	class ViewHolderDelete {
		TextView tv_delete;
	}

	class ViewHolder {
		ImageView iv_head;// 用户头像
		ImageView iv_more;// 点击更多按钮
		ImageView iv_sex;// 用户性别
		ImageView iv_praise;
		TextView tv_nickname;// 用户昵称
		TextView tv_time;// 发布时间
		TextView tv_position;// 发型师区分
		TextView tv_comment;// 评论人数
		TextView tv_praise;// 点赞人数
		TextView tv_collection;// 收藏人数
		TextView tv_content;// 动态内容
		View layout_comment;// 点击评论按钮
		View layout_praise;// 点击点赞按钮
		View layout_collection;// 点击收藏按钮
		View layout_trans;// 点击转发按钮
		NineGridImageView nine_giv;// 动态图片
	}
}
