/*
 * Shows another user's profile header and that user's posts in a pull-to-refresh list. onCreate
 * reads the "userid" extra and sends two requests, one for the first page of posts and one for the
 * profile. Their replies arrive in onEvent, which fills the header views and listHistroy.
 * listHistroy is shared by the refresh listener, the event handler and the item click handler.
 * Load-more pages use the last post's time as the cursor. Follow, collection and like replies
 * change local flags in place and then redraw.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.adapter.OtherCircleAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Dynamic;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicPraiseEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHistroyOthersEventV2;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicHomeOtherEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetAttentionEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetDynamicCollectionEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 * 
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private boolean isCurrentPage;
	/**
	 * Target user's id from the "userid" extra; it is also the key that SetAttentionEvent replies
	 * are matched against.
	 */
	private String mUserId;
	private String mIsBarber;

	private OtherCircleAdapter mAdapter;
	private ListView lv;
	private SpringView spv_refresh;
	private Actions mAction;

	private View v_header;// 此人信息（24834）
	private ImageView iv_head;
	private ImageView iv_attention;// 关注 / 取消关注
	private TextView tv_nickname, tv_desc, tv_dynamic_num, tv_attention_num, tv_fans_num;
	/**
	 * "1" means the user is already followed; any other value, including null, is treated as not
	 * followed.
	 */
	private String mIsAttention;

	private final String REQUEST_COUNT = "8";// 分页获取时每次请求的条目数

	/**
	 * Posts in display order; the adapter is handed this same list through changeData after every
	 * change.
	 */
	private List<Dynamic> listHistroy = new ArrayList<Dynamic>();

	private int colorSel;
	private int colorNol;

	/**
	 * Refresh sends key "1" so onEvent replaces the list; load-more sends key "2" so onEvent
	 * appends to it.
	 */
	private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {

		@Override
		public void onRefresh() {
			mAction.getDynamicHistroyOthersV2(mUserId, "0", "0", REQUEST_COUNT, "1");
		}

		@Override
		public void onLoadmore() {
			// With no posts loaded there is no last time to page from, so load-more falls back to
			// a first-page request.
			if (listHistroy.size() > 0) {
				// The oldest shown post's time is the paging cursor; with 8 posts loaded, the 8th
				// post's time is sent.
				Dynamic mDynamic = listHistroy.get(listHistroy.size() - 1);
				String time = mDynamic.getTime();
				mAction.getDynamicHistroyOthersV2(mUserId, "0", time, REQUEST_COUNT, "2");
			} else {
				mAction.getDynamicHistroyOthersV2(mUserId, "0", "0", REQUEST_COUNT, "1");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others_home);
		mUserId = getIntent().getStringExtra("userid");
		initUI();

		mAction = Actions.getInstance();
		// The waiting dialog is closed only by the posts reply, not by the profile reply.
		waitingDialog = WaitingDialog.showDialog(OthersHomeActivity.this, R.string.loading);
		// Both requests are sent together and their replies are handled independently, in whatever
		// order they arrive.
		mAction.getDynamicHistroyOthersV2(mUserId, "0", "0", REQUEST_COUNT, "1");
		mAction.getDynamicHomeOther(mUserId);
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.dynamic_btn_menu);
		iv_right.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_others_home);

		spv_refresh = (SpringView) findViewById(R.id.spv_refresh);
		spv_refresh.setHeader(new DefaultHeader(this));
		spv_refresh.setFooter(new DefaultFooter(this));
		spv_refresh.setType(SpringView.Type.FOLLOW);
		spv_refresh.setListener(mRefreshListener);

		// The header stays hidden until the profile reply fills it, so empty fields are never
		// shown.
		v_header = getLayoutInflater().inflate(R.layout.layout_header_friend_circle, null);
		// Shown once the person's details arrive.
		v_header.setVisibility(View.INVISIBLE);
		iv_head = (ImageView) v_header.findViewById(R.id.iv_head);
		tv_nickname = (TextView) v_header.findViewById(R.id.tv_nickname);
		tv_desc = (TextView) v_header.findViewById(R.id.tv_desc);
		tv_dynamic_num = (TextView) v_header.findViewById(R.id.tv_dynamic_num);
		tv_attention_num = (TextView) v_header.findViewById(R.id.tv_attention_num);
		tv_fans_num = (TextView) v_header.findViewById(R.id.tv_fans_num);
		iv_attention = (ImageView) v_header.findViewById(R.id.iv_attention);
		iv_attention.setOnClickListener(this);

		lv = (ListView) findViewById(R.id.lv);
		// On older Android versions a header must be added before setAdapter; it takes list
		// position 0, which shifts every post by one.
		lv.addHeaderView(v_header);
		mAdapter = new OtherCircleAdapter(this);
		mAdapter.showHead(true);
		lv.setAdapter(mAdapter);

		Resources res = getResources();
		colorSel = res.getColor(R.color.order_bottom_right_text_color);
		colorNol = res.getColor(R.color.black);
	}

	@Override
	public boolean onEvent(IEvent event) {
		// The dialog and the refresh animation are ended whether the reply succeeded or failed.
		if (event instanceof GetDynamicHistroyOthersEventV2) {
			WaitingDialog.closeDialog(waitingDialog);
			spv_refresh.onFinishFreshAndLoad();
			GetDynamicHistroyOthersEventV2 evt = (GetDynamicHistroyOthersEventV2) event;
			if ("1".equals(evt.getState())) {
				List<Dynamic> i_list = evt.getHisDynamic();
				// The key echoes the one sent with the request: "1" replaces the list and treats a
				// null page as empty.
				if ("1".equals(evt.getKey())) {
					listHistroy.clear();
					if (i_list != null)
						listHistroy.addAll(i_list);
					mAdapter.changeData(listHistroy);
				} else if ("2".equals(evt.getKey())) {
					// An empty appended page leaves the list unchanged and only shows a no-data
					// toast.
					if (i_list != null && i_list.size() > 0) {
						listHistroy.addAll(i_list);
						mAdapter.changeData(listHistroy);
					} else {
						ToastUtils.showToast(R.string.message_no_data);
					}
				}

				// Any successful reply that leaves no posts, such as an empty first page or an
				// empty refresh, opens a dialog that closes the page.
				if (listHistroy.size() == 0) {
					showBackDialog();
				}
			} else {
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		} else if (event instanceof GetDynamicHomeOtherEvent) {
			GetDynamicHomeOtherEvent evt = (GetDynamicHomeOtherEvent) event;
			if ("1".equals(evt.getState())) {
				tv_nickname.setText(evt.getNickName());
				tv_desc.setText(evt.getDescr());
				tv_dynamic_num.setText(evt.getDynamicNum());
				tv_attention_num.setText(evt.getAttentionNum());
				tv_fans_num.setText(evt.getFanNum());
				List<Images> imgList = evt.getImg();
				// Only the first image of the list is used as the avatar; with no images the
				// avatar is left as it was.
				if (imgList != null && imgList.size() > 0)
					BitmapUtils.getInstance().display(this, iv_head, imgList.get(0).getPicNor());
				mIsAttention = evt.getIsAttention();
				showAttention();
				// No follow button on one's own page.
				iv_attention.setVisibility("1".equals(evt.getIsSelf()) ? View.GONE : View.VISIBLE);
				v_header.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(R.string.message_get_data_failed);
			}
		} else if (event instanceof SetAttentionEvent) {
			SetAttentionEvent evt = (SetAttentionEvent) event;
			// The reply's key is the user id sent with the request.
			if (mUserId != null && mUserId.equals(evt.getKey())) {
				if ("1".equals(evt.getState())) {
					// The reply carries no new state, so the local flag is flipped: "1" becomes
					// "0" with an unfollow toast, and anything else becomes "1".
					if ("1".equals(mIsAttention)) {
						mIsAttention = "0";
						ToastUtils.showToast(R.string.message_attention_no);
					} else {
						mIsAttention = "1";
						ToastUtils.showToast(R.string.message_attention_ok);
					}
					showAttention();
				} else {
					ToastUtils.showToast(R.string.action_failed);
				}
			}
		} else if (event instanceof SetDynamicCollectionEvent) {
			// Collection reply: the first post whose id matches takes the server's count, and its
			// isCollect flag is flipped. For example, isCollect "1" with count "5" becomes "0"
			// with the count the server sent.
			SetDynamicCollectionEvent evt = (SetDynamicCollectionEvent) event;
			if ("1".equals(evt.getState())) {
				String dyID = evt.getDyID();
				String num = evt.getCollectNum();
				// If no post matches, the list is left untouched and no toast is shown.
				for (int i = 0; i < listHistroy.size(); i++) {
					Dynamic mDy = listHistroy.get(i);
					String i_dyID = mDy.getDyID();
					if (dyID.equals(i_dyID)) {
						mDy.setCollectNum(num);
						if ("1".equals(mDy.getIsCollect())) {
							mDy.setIsCollect("0");
							ToastUtils.showToast(R.string.collection_cancle);
						} else {
							mDy.setIsCollect("1");
							ToastUtils.showToast(R.string.collection_success);
						}
						listHistroy.set(i, mDy);
						mAdapter.changeData(listHistroy);
						return false;
					}
				}
			} else {
				ToastUtils.showToast(R.string.action_failed);
			}
		} else if (event instanceof AddDynamicPraiseEvent) {
			// Like reply: same matching as for collection, but it sets the praise count and flips
			// isPraise.
			AddDynamicPraiseEvent evt = (AddDynamicPraiseEvent) event;
			if ("1".equals(evt.getState())) {
				String dyID = evt.getDyID();
				String num = evt.getPraiseNum();
				for (int i = 0; i < listHistroy.size(); i++) {
					Dynamic mDy = listHistroy.get(i);
					String i_dyID = mDy.getDyID();
					if (dyID.equals(i_dyID)) {
						mDy.setPraiseNum(num);
						if ("1".equals(mDy.getIsPraise())) {
							mDy.setIsPraise("0");
							ToastUtils.showToast(R.string.message_praise_cancle);
						} else {
							mDy.setIsPraise("1");
							ToastUtils.showToast(R.string.message_praise_ok);
						}
						listHistroy.set(i, mDy);
						mAdapter.changeData(listHistroy);
						return false;
					}
				}
			} else {
				ToastUtils.showToast(R.string.action_failed);
			}
		}
		return false;
	}

	/**
	 * "1" shows the cancel-follow image; every other value, including null before the profile
	 * arrives, shows the follow image.
	 */
	private void showAttention() {
		iv_attention.setImageResource("1".equals(mIsAttention) ? R.drawable.fans_btn_cancel_attention : R.drawable.fans_btn_attention);
	}

	/**
	 * The dialog's only button finishes the activity, which returns the user to the previous
	 * screen.
	 */
	private void showBackDialog() {
		AlertDialog dialog = new AlertDialog(this);
		dialog.builder().setTitle("提示").setMsg("该用户未发表过动态！").setPositiveButton("返回", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_right:
			showMenu();
			break;
		case R.id.iv_attention:
			// "0" follows, "1" unfollows someone already followed; the key is the user id.
			mAction.setDynamicAttention(mUserId, "1".equals(mIsAttention) ? "1" : "0", mUserId);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is skipped; list position p shows listHistroy entry p - 1.
		if (position - 1 >= 0) {
			Intent intent = new Intent(this, DynamicDetailsActivity.class);
			intent.putExtra("dynamic", listHistroy.get(position - 1));
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		isCurrentPage = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isCurrentPage = false;
		super.onPause();
	}

	/**
	 * 显示菜单栏
	 */
	private void showMenu() {
		// The menu dialog has two entries; each one starts its activity and then dismisses the
		// dialog.
		final Dialog dialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.layout_top_right, null);
		TextView tv_home = (TextView) view.findViewById(R.id.tv_home);
		tv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OthersHomeActivity.this, HairDressingActivity.class);
				// CLEAR_TOP together with SINGLE_TOP brings back an existing HairDressingActivity
				// and removes the activities above it, instead of creating a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OthersHomeActivity.this, NewsActivity.class));
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
