/*
 * Binds a mixed list for a user's home page into ListView rows: each entry that is a Dynamic
 * becomes a post card, and any other entry is cast to DynamicPerson and shown as a follower row.
 * getView picks the row type from getItemViewType, inflates and caches a holder in the view's tag
 * on first use, then rebinds every field and click listener from the item at that position. Taps
 * either start another activity with ids or beans as extras, or forward a flag to the shared
 * Actions instance; the post menu opened by showMyDialog can lead on to deleteDialog. The list,
 * context, inflater and colors set in the constructor are shared by all rows.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.customview.NickNameClick;
import com.ixnelia.hdhk.hairdressing.activity.tab0.ReportActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.AddDynamicCommentActitivy;
import com.ixnelia.hdhk.hairdressing.activity.tab2.DynamicDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.OthersHomeActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab2.TransDynamicActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicHistroy;
import com.ixnelia.hdhk.hairdressing.model.bean.DynamicPerson;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Trans;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

/**
 * 个人主页适配器
 */
public class OthersHomeAdapter extends BaseAdapter {

	/**
	 * Row type ids; ListView requires each value returned by getItemViewType to lie between 0 and
	 * getViewTypeCount() - 1, so these three must stay distinct within 0..2.
	 */
	private final int TYPE_NOPIC = 0;
	private final int TYPE_PIC = 1;
	private final int TYPE_FANS = 2;
	private Context mCtx;
	/**
	 * Raw list mixing bean types; getView casts each entry by the type getItemViewType reports, so
	 * an entry of an unexpected class fails with ClassCastException when bound. It must be
	 * non-null, since getCount reads its size.
	 */
	private List mList;

	private LayoutInflater mInflater;

	private BitmapUtils mBitmapUtils;

	/**
	 * Praise text colors, resolved once in the constructor and switched per row by the praise
	 * flag.
	 */
	private int colorSel;// 选中颜色
	private int colorNol;// 原色

	/**
	 * Shared Actions instance that receives the praise, follow, collection and delete requests
	 * sent from the listeners below.
	 */
	private Actions mAction;

	/**
	 * The list is stored by reference, not copied, so the rows read the caller's own list.
	 */
	public OthersHomeAdapter(Context context, List list) {
		this.mCtx = context;
		this.mList = list;
		mAction = Actions.getInstance();
		mBitmapUtils = BitmapUtils.getInstance();

		mInflater = LayoutInflater.from(context);

		Resources res = mCtx.getResources();
		colorSel = res.getColor(R.color.order_bottom_right_text_color);
		colorNol = res.getColor(R.color.black);

	}

	/**
	 * Swaps in a new list reference and asks the ListView to redraw; the old list is no longer
	 * read.
	 */
	public void changeData(List list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Must match the number of holder kinds built in getView, because ListView keeps a separate
	 * recycle pool per type and hands back as convertView only a view of the same type.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Example: a Dynamic at position 0 gives TYPE_PIC (1); a DynamicPerson at position 1 gives
	 * TYPE_FANS (2). The test uses instanceof, so a subclass of Dynamic also counts as a post.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = mList.get(position);
		if (obj instanceof Dynamic) {
			return TYPE_PIC;
		} else {
			return TYPE_FANS;

		}
	}

	/**
	 * Rows read mList directly in getView, so this method and getItemId play no part in binding.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Works in two passes: the first switch either inflates the layout for the row type and stores
	 * its holder with setTag, or recovers the holder from a recycled view; the second switch binds
	 * the data. Because a recycled view keeps whatever the last item set, each branch below sets
	 * both the shown and the hidden case and replaces every listener, so a row does not show or
	 * act on a previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holderPic = null;
		ViewHolder holder = null;
		ViewHolder2 holdFans = null;

		// Computed once and reused by both switches, so the holder created or cast matches the
		// branch that binds it.
		final int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE_NOPIC:
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_dynamic_histroy,
						null);

				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
				holder.tv_month = (TextView) convertView
						.findViewById(R.id.tv_month);
				holder.tv_page = (TextView) convertView.findViewById(R.id.tv_page);

				convertView.setTag(holder);

				break;

			case TYPE_PIC:
				convertView = mInflater.inflate(R.layout.item_friends_circle,
						null);

				// Copied into holderPic below so the binding switch uses one variable for both the
				// fresh and the recycled case.
				final ViewHolder1 holderPic1 = new ViewHolder1();
				holderPic1.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holderPic1.iv_more = (ImageView) convertView
						.findViewById(R.id.iv_more);
				holderPic1.iv_sex = (ImageView) convertView
						.findViewById(R.id.iv_sex);
				holderPic1.iv_self_more = (ImageView) convertView
						.findViewById(R.id.iv_self_more);
				holderPic1.iv_praise = (ImageView) convertView
						.findViewById(R.id.iv_praise);
				holderPic1.iv_attention = (ImageView) convertView
						.findViewById(R.id.iv_attention);

				holderPic1.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);

				holderPic1.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holderPic1.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);

				holderPic1.tv_trans_content = (TextView) convertView
						.findViewById(R.id.tv_trans_content);

				holderPic1.tv_position = (TextView) convertView
						.findViewById(R.id.tv_position);
				holderPic1.tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);
				holderPic1.tv_praise = (TextView) convertView
						.findViewById(R.id.tv_praise);

				holderPic1.layout_comment = convertView
						.findViewById(R.id.layout_comment);
				holderPic1.layout_praise = convertView
						.findViewById(R.id.layout_praise);

				holderPic1.v_divider = convertView.findViewById(R.id.v_divider);

				holderPic1.gv_pic = (GridView) convertView
						.findViewById(R.id.gv_pic);
				holderPic1.gv_trans_pic = (GridView) convertView
						.findViewById(R.id.gv_trans_pic);
				holderPic1.line_top = convertView.findViewById(R.id.line_top);
				holderPic1.layout_self = convertView
						.findViewById(R.id.layout_self);
				holderPic1.tv_read_num = (TextView) convertView
						.findViewById(R.id.tv_read_num);
				holderPic1.tv_trans = (TextView) convertView
						.findViewById(R.id.tv_trans);
				holderPic1.layout_trans = convertView
						.findViewById(R.id.layout_trans);
				holderPic1.tv_post_circle = (TextView) convertView
						.findViewById(R.id.tv_post_circle);
				holderPic1.layout_trans_content = convertView
						.findViewById(R.id.layout_trans_content);

				convertView.setTag(holderPic1);

				holderPic = holderPic1;
				break;

			case TYPE_FANS:
				convertView = mInflater.inflate(R.layout.item_fans, null);
				holdFans = new ViewHolder2();
				holdFans.iv_head = (ImageView) convertView
						.findViewById(R.id.iv_head);
				holdFans.iv_attention = (ImageView) convertView
						.findViewById(R.id.iv_attention);
				holdFans.iv_sex = (ImageView) convertView
						.findViewById(R.id.iv_sex);
				holdFans.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_desc);
				holdFans.tv_nickname = (TextView) convertView
						.findViewById(R.id.tv_nickname);

				holdFans.line = convertView.findViewById(R.id.line);

				convertView.setTag(holdFans);

				break;
			}

		} else {
			// The tag cast matches the type because ListView recycles a view only into a position
			// of the same view type.
			switch (type) {
			case TYPE_NOPIC:
				holder = (ViewHolder) convertView.getTag();
				break;

			case TYPE_PIC:
				holderPic = (ViewHolder1) convertView.getTag();
				break;

			case TYPE_FANS:
				holdFans = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_NOPIC:

			final DynamicHistroy dynamicHistroy = (DynamicHistroy) mList
					.get(position);
			// The split assumes getMonthDay returns month and day joined by a dash: for 3-15,
			// time[0] is 3 and shown as 3月, time[1] is 15. A result without a dash leaves one
			// element and time[1] throws ArrayIndexOutOfBoundsException.
			String time1 = dynamicHistroy.getTime();
			time1 = TimeUtil.getMonthDay(time1);
			String time[] = time1.split("-");

			holder.tv_content.setText(dynamicHistroy.getContent());

			List<Images> pic = dynamicHistroy.getPic();

			// Only the first picture is shown as a thumbnail, with the total beside it; three
			// pictures give 共3张.
			if ((pic != null) && (pic.size() > 0)) {

				mBitmapUtils.display(mCtx, holder.iv_pic, pic.get(0).getPicNor());
				holder.tv_page.setText("共" + pic.size() + "张");
				holder.tv_page.setVisibility(View.VISIBLE);
				holder.iv_pic.setVisibility(View.VISIBLE);
			} else {
				holder.iv_pic.setVisibility(View.GONE);
				holder.tv_page.setVisibility(View.GONE);

			}
			holder.tv_day.setText(time[1]);
			holder.tv_month.setText(time[0] + "月");
			break;

		case TYPE_PIC:

			final Dynamic dynamic = (Dynamic) mList.get(position);

			// The divider above each card is hidden for position 0 so the list does not start with
			// a line.
			if (position != 0) {
				holderPic.v_divider.setVisibility(View.VISIBLE);
			} else {
				holderPic.v_divider.setVisibility(View.GONE);
			}

			// Flags are compared with "1".equals, so a null flag from the bean falls into the else
			// branch instead of throwing.
			if ("1".equals(dynamic.getIsSelf())) {
				holderPic.line_top.setVisibility(View.VISIBLE);
				holderPic.layout_self.setVisibility(View.VISIBLE);
			} else {
				holderPic.line_top.setVisibility(View.GONE);
				holderPic.layout_self.setVisibility(View.GONE);
			}

			// On this page the self-menu icon and the follow icon are hidden and the generic more
			// icon shown whatever the post's owner; ownership is handled inside showMyDialog
			// instead.
			holderPic.iv_self_more.setVisibility(View.GONE);
			holderPic.iv_more.setVisibility(View.VISIBLE);

			holderPic.iv_attention.setVisibility(View.GONE);

			// The listener captures this row's dynamic, which is why it is recreated on every bind
			// rather than once at inflate time.
			holderPic.iv_more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showMyDialog(dynamic.getDyID(), dynamic.getIsCollect(),
							dynamic.getIsSelf());
				}
			});

			List<Images> pics = dynamic.getPic();

			// A new PicAdapter is created on each bind because the grid may be recycled from
			// another post.
			if ((pics != null) && (pics.size() > 0)) {

				holderPic.gv_pic.setVisibility(View.VISIBLE);

				PicAdapter dynamic_pic_adapter = new PicAdapter(mCtx, pics);
				holderPic.gv_pic.setAdapter(dynamic_pic_adapter);
			} else {
				holderPic.gv_pic.setVisibility(View.GONE);
			}

			// The author's avatar is the first entry of getImg; with none, a built-in round
			// placeholder is set so a recycled view doesn't keep another user's picture.
			List<Images> imgs = dynamic.getImg();
			if ((imgs != null) && (imgs.size() > 0)) {

				mBitmapUtils.display(mCtx, holderPic.iv_head, imgs.get(0)
						.getPicNor());
			} else {
				holderPic.iv_head.setImageResource(R.drawable.ic_launcher_circle);
			}

			if ("1".equals(dynamic.getIsPraise())) {
				holderPic.tv_praise.setTextColor(colorSel);
				holderPic.iv_praise
						.setImageResource(R.drawable.friends_circle_btn_praise_sel);
			} else {
				holderPic.tv_praise.setTextColor(colorNol);
				holderPic.iv_praise
						.setImageResource(R.drawable.friends_circle_btn_praise_nol);
			}

			String nickName = dynamic.getNickName();// 昵称
			if (TextUtils.isEmpty(nickName)) {
				nickName = "暂未设置昵称";
			}
			holderPic.tv_nickname.setText(nickName);

			holderPic.tv_read_num.setText(dynamic.getReadNum());

			holderPic.tv_time.setText(TimeUtil.formatDuring(dynamic.getTime()));

			String content = dynamic.getContent();
			if (TextUtils.isEmpty(content)) {
				holderPic.tv_content.setVisibility(View.GONE);
			} else {
				holderPic.tv_content.setVisibility(View.VISIBLE);
				holderPic.tv_content.setText(content);
			}

			// Counts arrive as strings; exactly "0" shows the action word instead, so 0 reads 转发
			// while 12 reads 12. The same rule is used for praise and comment counts below.
			String transNum = dynamic.getTransNum();
			if ("0".equals(transNum)) {
				holderPic.tv_trans.setText("转发");
			} else {
				holderPic.tv_trans.setText(transNum);
			}

			holderPic.layout_trans.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx,
							TransDynamicActivity.class);
					intent.putExtra("dynamic", dynamic);
					mCtx.startActivity(intent);
				}
			});

			String praiseNum = dynamic.getPraiseNum();
			if ("0".equals(praiseNum)) {
				holderPic.tv_praise.setText("赞");
			} else {
				holderPic.tv_praise.setText(praiseNum);
			}

			// Sends the praise flag read from the bean at tap time, 1 when already praised and 0
			// otherwise; this adapter does not update the bean or the icon itself, so the row
			// changes only when it is bound again.
			holderPic.layout_praise.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(dynamic.getIsPraise())) {
						mAction.addDynamicPraise(dynamic.getDyID(), "1");
					} else {
						mAction.addDynamicPraise(dynamic.getDyID(), "0");
					}
				}
			});

			// With no comments a tap goes straight to the add-comment screen carrying just the
			// post id; otherwise it opens the details screen carrying the whole bean.
			final String commentNum = dynamic.getCommentNum();
			if ("0".equals(commentNum)) {
				holderPic.tv_comment.setText("评论");

				holderPic.layout_comment
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(mCtx,
										AddDynamicCommentActitivy.class);
								intent.putExtra("dyid", dynamic.getDyID());
								mCtx.startActivity(intent);
							}
						});
			} else {
				holderPic.tv_comment.setText(commentNum);
				holderPic.layout_comment
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mCtx,
										DynamicDetailsActivity.class);
								intent.putExtra("dynamic", dynamic);
								mCtx.startActivity(intent);

							}
						});
			}

			// circle holds a numeric code that shareCircle turns into a caption; a non-numeric
			// value makes the parse throw here.
			String circle = dynamic.getCircle();
			if (!(TextUtils.isEmpty(circle))) {
				holderPic.tv_post_circle.setVisibility(View.VISIBLE);
				holderPic.tv_post_circle.setText(shareCircle(dynamic.getCircle()));
			} else {
				holderPic.tv_post_circle.setVisibility(View.GONE);
			}
			holderPic.iv_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx, OthersHomeActivity.class);
					intent.putExtra("userid", dynamic.getUserID());
					mCtx.startActivity(intent);
				}
			});

			if ("1".equals(dynamic.getIsBarber())) {
				holderPic.tv_position.setVisibility(View.VISIBLE);
			} else {
				holderPic.tv_position.setVisibility(View.GONE);
			}

			if ("1".equals(dynamic.getFlag())) {
				holderPic.layout_trans_content.setVisibility(View.VISIBLE);

				List<Trans> trans_list = dynamic.getTrans();
				if ((trans_list != null) && (trans_list.size() > 0)) {
					Trans commentTwo = trans_list.get(0);
					nickName = commentTwo.getNickName();// 昵称
					if (TextUtils.isEmpty(nickName)) {
						nickName = "暂未设置昵称";
					}
					content = commentTwo.getContent();
					final String who_uid = commentTwo.getUserID();

					// The span covers the whole nickname, from 0 to its length, so tapping the
					// name goes to NickNameClick for that user, while the appended text stays
					// plain. Example: nickname Ann and content hi show as Ann：hi with only Ann
					// clickable.
					SpannableString nickNameWithClick = new SpannableString(
							nickName);
					ClickableSpan clickSpan = new NickNameClick(mCtx, who_uid);
					nickNameWithClick.setSpan(clickSpan, 0, nickName.length(),
							SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

					holderPic.tv_trans_content.setText(nickNameWithClick);
					holderPic.tv_trans_content.append("：" + content);
					// Without LinkMovementMethod a ClickableSpan inside a TextView does not
					// receive taps.
					holderPic.tv_trans_content.setMovementMethod(LinkMovementMethod
							.getInstance());

					List<Images> pic_trans = commentTwo.getPic();

					if ((pic_trans != null) && (pic_trans.size() > 0)) {
						holderPic.gv_trans_pic.setVisibility(View.VISIBLE);

						PicAdapter trans_pic_adapter = new PicAdapter(mCtx,
								pic_trans);
						holderPic.gv_trans_pic.setAdapter(trans_pic_adapter);
					} else {
						holderPic.gv_trans_pic.setVisibility(View.GONE);
					}

				}

			} else {
				holderPic.layout_trans_content.setVisibility(View.GONE);
			}

			// Sex codes: 2 shows the female icon, 1 the male icon, anything else including null
			// hides the icon.
			String sex = dynamic.getSex();
			if ("2".equals(sex)) {
				holderPic.iv_sex.setImageResource(R.drawable.sex_female_small);
				holderPic.iv_sex.setVisibility(View.VISIBLE);
			} else if ("1".equals(sex)) {
				holderPic.iv_sex.setImageResource(R.drawable.sex_male_samll);
				holderPic.iv_sex.setVisibility(View.VISIBLE);
			} else {
				holderPic.iv_sex.setVisibility(View.GONE);
			}

			break;

		case TYPE_FANS:

			// Follower rows show their top line on every position, unlike the post divider above.
			holdFans.line.setVisibility(View.VISIBLE);

			final DynamicPerson dynamicPerson = (DynamicPerson) mList
					.get(position);

			String des = dynamicPerson.getNickName();
			if (TextUtils.isEmpty(des)) {
				des = "暂未设置昵称";
			}
			holdFans.tv_nickname.setText(des);

			holdFans.tv_desc.setText(dynamicPerson.getDescr());

			List<Images> img = dynamicPerson.getImg();
			if ((img != null) && img.size() > 0) {

				mBitmapUtils.display(mCtx, holdFans.iv_head, img.get(0)
						.getPicNor());
			} else {
				holdFans.iv_head.setImageResource(R.drawable.ic_launcher_circle);
			}

			String att = dynamicPerson.getIsAttention();
			if ("1".equals(att)) {
				holdFans.iv_attention
						.setImageResource(R.drawable.fans_btn_cancel_attention);
			} else {
				holdFans.iv_attention.setImageResource(R.drawable.fans_btn_attention);
			}

			// Sends the follow flag read from the bean at tap time, 1 when already followed and 0
			// otherwise, with the user's id in both id arguments.
			holdFans.iv_attention.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("1".equals(dynamicPerson.getIsAttention())) {
						mAction.setDynamicAttention(dynamicPerson.getUserID(),
								"1", dynamicPerson.getUserID());
					} else {
						mAction.setDynamicAttention(dynamicPerson.getUserID(),
								"0", dynamicPerson.getUserID());
					}

				}
			});

			// A row for the viewer's own account gets no follow button.
			if ("1".equals(dynamicPerson.getIsSelf())) {
				holdFans.iv_attention.setVisibility(View.GONE);
			} else {
				holdFans.iv_attention.setVisibility(View.VISIBLE);
			}

			holdFans.iv_head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx, OthersHomeActivity.class);
					intent.putExtra("userid", dynamicPerson.getUserID());
					mCtx.startActivity(intent);
				}
			});

			String sexS = dynamicPerson.getSex();
			if ("2".equals(sexS)) {
				holdFans.iv_sex.setImageResource(R.drawable.sex_female_small);
				holdFans.iv_sex.setVisibility(View.VISIBLE);
			} else if ("1".equals(sexS)) {
				holdFans.iv_sex.setImageResource(R.drawable.sex_male_samll);
				holdFans.iv_sex.setVisibility(View.VISIBLE);
			} else {
				holdFans.iv_sex.setVisibility(View.GONE);
			}

			break;
		}

		return convertView;
	}

	/**
	 * 弹出菜单：收藏、删除、举报
	 */
	private void showMyDialog(final String dyid, final String isCollection, String isSelf) {

		// Builds a new Dialog on every call from the menu layout; the collection label and the
		// flag sent both come from isCollection as captured when the menu opened, 1 meaning
		// already collected. The collection and report taps dismiss the dialog after acting.
		final Dialog dialog = new Dialog(mCtx, R.style.alertdialog);

		View view = mInflater.inflate(R.layout.dialog_dynamic_details_menu,
				null);

		TextView tv_collection = (TextView) view.findViewById(R.id.tv_collection);
		if ("1".equals(isCollection)) {
			tv_collection.setText("取消收藏");
		} else {
			tv_collection.setText("收藏");
		}
		tv_collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(isCollection)) {
					mAction.setDynamicCollection(dyid, "1");
				} else {
					mAction.setDynamicCollection(dyid, "0");
				}
				dialog.dismiss();
			}
		});

		// The follow and appointment entries of the menu layout, with their dividers, are hidden
		// in every case here.
		view.findViewById(R.id.tv_attention).setVisibility(View.GONE);
		view.findViewById(R.id.line_attention).setVisibility(View.GONE);
		view.findViewById(R.id.line_apppintment).setVisibility(View.GONE);
		view.findViewById(R.id.tv_appointment).setVisibility(View.GONE);

		// Delete appears only for the viewer's own post and report only for others' posts, so
		// exactly one of the two is visible for any isSelf value.
		TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		if ("1".equals(isSelf)) {
			tv_delete.setVisibility(View.VISIBLE);// 个人详情页删除
			tv_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The post id is passed as both arguments, so deleteDynamic later receives it
					// as id and as key.
					deleteDialog(dyid, dyid);
				}
			});
		} else {
			tv_delete.setVisibility(View.GONE);
		}

		// 举报
		TextView tv_report = (TextView) view.findViewById(R.id.tv_report);
		if ("1".equals(isSelf)) {
			tv_report.setVisibility(View.GONE);
		} else {
			tv_report.setVisibility(View.VISIBLE);
			tv_report.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mCtx, ReportActivity.class);
					intent.putExtra("from", "dynamic");
					intent.putExtra("dyid", dyid);
					mCtx.startActivity(intent);
					dialog.dismiss();
				}
			});
		}

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Maps the circle code to a caption: 3, 5, 9 and 16 each have one, and any other number
	 * returns an empty string, leaving the caption view visible but blank. num must parse as an
	 * int or Integer.parseInt throws NumberFormatException.
	 */
	private String shareCircle(String num) {
		int circle = Integer.parseInt(num);
		String temp = "";
		switch (circle) {
		case 3:
			temp = "同时发送到潮流造型圈";
			break;

		case 5:
			temp = "同时发送到时尚烫染圈";
			break;

		case 9:
			temp = "同时发送到编发盘发圈";
			break;

		case 16:
			temp = "同时发送到秀发护理圈";
			break;
		}
		return temp;
	}

	/*
	 * 普通提示框
	 */
	private void deleteDialog(final String dyid, final String key) {
		// Confirmation step before deleting; the negative button has no listener, and only the
		// positive button forwards dyid and key to deleteDynamic.
		AlertDialog dialog = new AlertDialog(mCtx);
		dialog.builder()
				.setTitle("提示")
				.setMsg("您确定删除吗？")
				.setNegativeButton(R.string.btn_cancel, null)
				.setPositiveButton(R.string.btn_sure, new OnClickListener() {
					@Override
					public void onClick(View v) {
						mAction.deleteDynamic(dyid, key);
					}
				}).show();
	}

	class ViewHolderNoPic {
		TextView tv_content;// 内容
		TextView tv_day;// 几号
		TextView tv_month;// 几月
	}

	/**
	 * Holder for the TYPE_NOPIC history row bound from DynamicHistroy.
	 */
	class ViewHolder {
		ImageView iv_pic;// 图片
		TextView tv_content;// 内容
		TextView tv_day;// 几号
		TextView tv_month;// 几月
		TextView tv_page;// 图片页总数
	}

	/**
	 * Holder for the post card; its views are looked up once at inflate time and reused for every
	 * later bind of the recycled row.
	 */
	class ViewHolder1 {
		ImageView iv_head;

		ImageView iv_sex;// 性别
		ImageView iv_more;// 更多
		ImageView iv_self_more;// 自己的更多
		ImageView iv_praise;// 点赞
		ImageView iv_attention;// 关注
		TextView tv_nickname;
		TextView tv_time;// 发表时间
		TextView tv_content;// 发表内容
		TextView tv_position;// 帖子身份
		TextView tv_comment;// 评论
		TextView tv_praise;// 赞
		View v_divider;// 分隔线
		GridView gv_pic;// 图片
		GridView gv_trans_pic;// 图片(转发的)

		TextView tv_read_num;// 阅读量
		TextView tv_trans;// 转发
		View layout_comment;// 评论布局
		View layout_praise;// 赞布局
		View layout_self;// 自己的布局
		TextView tv_post_circle;// 分享的圈
		TextView tv_trans_content;// 转发的内容
		View layout_trans_content;// 转发内容布局
		View layout_trans;// 转发布局
		View line_top;// 顶部横线

	}

	/**
	 * Holder for the follower row bound from DynamicPerson.
	 */
	class ViewHolder2 {
		ImageView iv_head;
		ImageView iv_attention;
		ImageView iv_sex;// 性别
		TextView tv_nickname;
		TextView tv_desc;// 简介
		View line;// 顶部横线
	}
}
