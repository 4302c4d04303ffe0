/*
 * Shows one booked customer's profile, with member status, remark, and two short history lists,
 * and lets the user toggle membership and edit the remark. onCreate opens a waiting dialog and
 * requests the profile. Each response then starts the next request in turn: profile, then service
 * history, then appointment history. The dialog is closed only when the appointment history
 * arrives. The membership and remark actions each open their own waiting dialog, which is closed
 * when their matching event arrives in onEvent. mIsMember and mRemark carry state between the UI
 * actions and those later events.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.MyListView;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ServiceHistroyAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerServiceHistroy;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.GetBookCustomerInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetBookCustomerServiceHistroyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBookCustomerRemarkEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBookMemberEvent;
import com.ixnelia.hdhk.hairdressing.model.postbean.GetBookCustomerServiceHistroy;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

public class BookCustomerInfoActivity extends BaseFragmentActivity implements OnClickListener {

	private ImageView iv_head;
	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_character;
	private TextView tv_job;
	private TextView tv_quality;
	private TextView tv_length;
	private TextView tv_desc;
	private TextView tv_remark;

	/**
	 * Customer id from the launching intent; it is passed to every request and to the history
	 * screen.
	 */
	private String mUserid;
	/**
	 * Membership flag, where "0" means general and "1" means member. It is first read from the
	 * intent, then overwritten by server responses. Any other value leaves the title and icon at
	 * their layout defaults.
	 */
	private String mIsMember;
	private Actions mAction;
	private ImageView iv_action;
	private TextView tv_edit_remark;
	/**
	 * The remark text last submitted. It is kept so the success event can rebuild the label
	 * without reading the dialog again.
	 */
	private String mRemark;
	private View line_remark;
	/**
	 * Receives at most the first five service records, as requested by the offset "0" and count
	 * "5" in onEvent.
	 */
	private ServiceHistroyAdapter mServiceHistroyAdapter;
	private ServiceHistroyAdapter mAppointHistroyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_customer_info);
		Intent intent = getIntent();
		mUserid = intent.getStringExtra("userid");
		mIsMember = intent.getStringExtra("ismember");
		mAction = Actions.getInstance();
		initUI();
		// This dialog stays open across three chained requests and is closed only in the
		// appointment-history branch of onEvent.
		waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
		mAction.getBookCustomerInfo(mUserid);
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// The title and action icon both follow mIsMember, so a "0" customer shows the add icon
		// and a "1" customer shows the remove icon.
		if ("0".equals(mIsMember)) {
			tv_title.setText(R.string.title_customerinfo_general);
		} else if ("1".equals(mIsMember)) {
			tv_title.setText(R.string.title_customerinfo_member);
		}
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_action = (ImageView) findViewById(R.id.iv_action);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_character = (TextView) findViewById(R.id.tv_character);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_quality = (TextView) findViewById(R.id.tv_quality);
		tv_length = (TextView) findViewById(R.id.tv_length);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_edit_remark = (TextView) findViewById(R.id.tv_edit_remark);
		iv_action.setOnClickListener(this);
		tv_edit_remark.setOnClickListener(this);
		line_remark = findViewById(R.id.line_remark);
		if ("0".equals(mIsMember)) {
			iv_action.setImageResource(R.drawable.contacts_btn_add);
		} else if ("1".equals(mIsMember)) {
			iv_action.setImageResource(R.drawable.contacts_btn_remove);
		}
		findViewById(R.id.tv_service_more).setOnClickListener(this);
		findViewById(R.id.tv_appointment_more).setOnClickListener(this);
		MyListView lv_service = (MyListView) findViewById(R.id.lv_service);
		MyListView lv_appointment = (MyListView) findViewById(R.id.lv_appointment);
		// Each list gets its own inflated empty view, added to the list's parent, so the list
		// shows a placeholder until its adapter receives records.
		View emptyView = getLayoutInflater().inflate(R.layout.item_empty_view, null);
		ViewGroup parent = (ViewGroup) lv_appointment.getParent();
		parent.addView(emptyView);
		lv_appointment.setEmptyView(emptyView);
		View emptyView2 = getLayoutInflater().inflate(R.layout.item_empty_view, null);
		ViewGroup parent2 = (ViewGroup) lv_service.getParent();
		parent2.addView(emptyView2);
		lv_service.setEmptyView(emptyView2);
		mServiceHistroyAdapter = new ServiceHistroyAdapter(this);
		mAppointHistroyAdapter = new ServiceHistroyAdapter(this);
		lv_service.setAdapter(mServiceHistroyAdapter);
		lv_appointment.setAdapter(mAppointHistroyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_action:
			dealMember();
			break;
		case R.id.tv_edit_remark:
			showRemarkDialog();
			break;
		case R.id.tv_service_more:
			checkMoreHistroy(R.string.title_service_histroy);
			break;
		case R.id.tv_appointment_more:
			checkMoreHistroy(R.string.title_appointment_histroy);
			break;
		}
	}

	/**
	 * Both "more" links open the same history screen; only titleid tells it which history to show.
	 */
	private void checkMoreHistroy(int titleid) {
		Intent intent = new Intent(this, ServiceHistroyActivity.class);
		intent.putExtra("userid", mUserid);
		intent.putExtra("titleid", titleid);
		startActivity(intent);
	}

	private void showRemarkDialog() {
		// strip the three-character "备注：" prefix from the displayed remark
		String remark = tv_remark.getText().toString().trim().substring(3);
		final Dialog remarkDialog = new Dialog(this, R.style.alertdialog);
		View view = getLayoutInflater().inflate(R.layout.dialog_edit_cumtomer_remark, null);
		final EditText et_remark = (EditText) view.findViewById(R.id.et_remark);
		et_remark.setText(remark);
		if (!TextUtils.isEmpty(remark)) {
			// Puts the cursor at the end of the prefilled text so the user can keep typing.
			et_remark.setSelection(remark.length());
		}
		view.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored before the request so the success branch of onEvent can show exactly the
				// submitted text.
				mRemark = et_remark.getText().toString().trim();
				waitingDialog = WaitingDialog.showDialog(BookCustomerInfoActivity.this, R.string.loading);
				mAction.setBookCustomerRemark(mUserid, mRemark);
				remarkDialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				remarkDialog.dismiss();
			}
		});
		remarkDialog.setContentView(view);
		remarkDialog.show();
	}

	/**
	 * Requests the opposite of the current flag, for example "0" sends "1". mIsMember itself
	 * changes only when SetBookMemberEvent reports success.
	 */
	private void dealMember() {
		if ("0".equals(mIsMember)) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.setBookMember(mUserid, "1");
		} else if ("1".equals(mIsMember)) {
			waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
			mAction.setBookMember(mUserid, "0");
		}
	}

	@Override
	public boolean onEvent(IEvent event) {
		// Each event type is handled in its own branch, and the method returns false in every
		// case.
		if (event instanceof GetBookCustomerInfoEvent) {
			GetBookCustomerInfoEvent mEvent = (GetBookCustomerInfoEvent) event;
			// The service-history request is sent before the state is checked, so the chain
			// continues and the waiting dialog still closes even when the profile load fails. The
			// last argument is the key that the history event echoes back.
			mAction.getBookCustomerServiceHistroy(mUserid, GetBookCustomerServiceHistroy.TYPE_SERVICE, "0", "5",
					GetBookCustomerServiceHistroy.TYPE_SERVICE);
			if ("1".equals(mEvent.getState())) {
				String sex = mEvent.getSex();
				String character = mEvent.getCharacter();
				List<Images> head = mEvent.getImg();
				String nickName = mEvent.getNickName();
				// The server's flag replaces the one from the intent, so the later toggle uses
				// fresh data.
				mIsMember = mEvent.getIsMember();
				String hairQuailty = mEvent.getHairQuailty();
				String hairLen = mEvent.getHairLen();
				String position = mEvent.getPosition();
				String remark = mEvent.getRemark();
				String desc = mEvent.getDesc();

				if (head != null && head.size() > 0) {
					// Only the first image is shown; a null or empty list falls back to the
					// launcher icon.
					BitmapUtils.getInstance().display(this, iv_head, head.get(0).getPicNor());
				} else {
					iv_head.setImageResource(R.drawable.ic_launcher_circle);
				}

				// A flag of "1" hides the remark editor entirely.
				if ("1".equals(mEvent.getFlag())) {
					tv_edit_remark.setVisibility(View.GONE);
				} else {
					tv_edit_remark.setVisibility(View.VISIBLE);
				}

				if (TextUtils.isEmpty(nickName)) {
					nickName = getString(R.string.no_nickname);
				}
				tv_name.setText(nickName);

				// Values outside the listed codes leave the view text unchanged. This holds for
				// each of these code mappings.
				if (TextUtils.isEmpty(sex)) {
					tv_sex.setText("未填");
				} else if ("1".equals(sex)) {
					tv_sex.setText(R.string.sex_male);
				} else if ("2".equals(sex)) {
					tv_sex.setText(R.string.sex_female);
				}

				if ("0".equals(character)) {
					tv_character.setText("未填");
				} else if ("1".equals(character)) {
					tv_character.setText(R.string.character_out);
				} else if ("2".equals(character)) {
					tv_character.setText(R.string.character_in);
				}

				if ("0".equals(hairQuailty)) {
					tv_quality.setText("未填");
				} else if ("1".equals(hairQuailty)) {
					tv_quality.setText(R.string.quality_zhong);
				} else if ("2".equals(hairQuailty)) {
					tv_quality.setText(R.string.quality_you);
				} else if ("3".equals(hairQuailty)) {
					tv_quality.setText(R.string.quality_gan);
				} else if ("4".equals(hairQuailty)) {
					tv_quality.setText(R.string.quality_hun);
				}

				if ("0".equals(hairLen)) {
					tv_length.setText("未填");
				} else if ("1".equals(hairLen)) {
					tv_length.setText(R.string.length_long);
				} else if ("2".equals(hairLen)) {
					tv_length.setText(R.string.length_short);
				} else if ("3".equals(hairLen)) {
					tv_length.setText(R.string.length_middle);
				}

				if (TextUtils.isEmpty(position)) {
					position = "未填";
				}

				tv_job.setText(position);

				// Colours only the three-character prefix black, since the span covers indices 0
				// to 3. A null desc is appended as the text "null".
				SpannableStringBuilder ssbDesc = new SpannableStringBuilder("简介：" + desc);
				ssbDesc.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_desc.setText(ssbDesc);

				// With no remark, the label and its divider are hidden and the editor reads as
				// "add". Otherwise the prefixed remark is shown and the editor reads as "edit".
				if (TextUtils.isEmpty(remark)) {
					tv_remark.setVisibility(View.GONE);
					line_remark.setVisibility(View.GONE);
					tv_edit_remark.setText("+添加顾客备注");
				} else {
					SpannableStringBuilder ssbRemark = new SpannableStringBuilder("备注：" + remark);
					ssbRemark.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tv_remark.setText(ssbRemark);
					tv_edit_remark.setText("编辑顾客备注");
				}
			}
		} else if (event instanceof GetBookCustomerServiceHistroyEvent) {
			GetBookCustomerServiceHistroyEvent mEvent = (GetBookCustomerServiceHistroyEvent) event;
			String key = mEvent.getKey();
			// The key matches the last argument of the request, which tells the two history
			// responses apart.
			if (key.equals(GetBookCustomerServiceHistroy.TYPE_SERVICE)) {
				// service history loaded; chain the appointment history request
				mAction.getBookCustomerServiceHistroy(mUserid, GetBookCustomerServiceHistroy.TYPE_APPOINT, "0", "5",
						GetBookCustomerServiceHistroy.TYPE_APPOINT);
				if ("1".equals(mEvent.getState())) {
					List<BookCustomerServiceHistroy> histroys = mEvent.getOrder();
					if (histroys != null) {
						mServiceHistroyAdapter.changeData(histroys);
					}
				}
			} else if (key.equals(GetBookCustomerServiceHistroy.TYPE_APPOINT)) {
				// The appointment history is the last link in the loading chain, so the initial
				// waiting dialog is closed here.
				WaitingDialog.closeDialog(waitingDialog);
				if ("1".equals(mEvent.getState())) {
					List<BookCustomerServiceHistroy> histroys = mEvent.getOrder();
					if (histroys != null) {
						mAppointHistroyAdapter.changeData(histroys);
					}
				}
			}
		} else if (event instanceof SetBookMemberEvent) {
			// The dialog is closed before the state check, so a failed toggle also dismisses it;
			// only success updates mIsMember, the toast and the icon.
			WaitingDialog.closeDialog(waitingDialog);
			SetBookMemberEvent mEvent = (SetBookMemberEvent) event;
			if ("1".equals(mEvent.getState())) {
				mIsMember = mEvent.getIsMember();
				if ("0".equals(mIsMember)) {
					ToastUtils.showToast("移除会员成功");
					iv_action.setImageResource(R.drawable.contacts_btn_add);
				} else if ("1".equals(mIsMember)) {
					ToastUtils.showToast("添加会员成功");
					iv_action.setImageResource(R.drawable.contacts_btn_remove);
				}
			}
		} else if (event instanceof SetBookCustomerRemarkEvent) {
			WaitingDialog.closeDialog(waitingDialog);
			SetBookCustomerRemarkEvent mEvent = (SetBookCustomerRemarkEvent) event;
			if ("1".equals(mEvent.getState())) {
				// The label is rebuilt with the same prefix and span as in the profile branch, so
				// showRemarkDialog's substring(3) keeps working.
				SpannableStringBuilder ssb = new SpannableStringBuilder("备注：" + mRemark);
				ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_remark.setText(ssb);
				// Covers the case where the customer had no remark and the label and divider were
				// hidden.
				if (!tv_remark.isShown()) {
					tv_remark.setVisibility(View.VISIBLE);
					line_remark.setVisibility(View.VISIBLE);
				}
			}
		}
		return false;
	}

}
