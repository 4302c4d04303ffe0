/*
 * Lets the user write text and pick one to four images, then posts them to circle "1". doPost
 * checks the input and asks for an upload address. onEvent receives that address and starts an
 * UploadImgTask on mList. The task's listener then calls addDynamic with the uploaded images, and
 * the AddDynamicEvent reply finishes the page on success. doPost sets mComment, mList and
 * postCircles, and mUrl is set by the address reply; the later callbacks read these fields, so
 * their order matters.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.adapter.ChooseImagesContainsOnlineAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddDynamicEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetDynamicUploadAddressEvent;
import com.ixnelia.hdhk.utils.FilterUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.UploadImgTask;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表动态
 * 
 * 
 */
public class PostDynamicOfFriendActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_comment;// 评论

	private ChooseImagesContainsOnlineAdapter imagesAdapter;

	private Actions mAction;

	private String mComment;
	private String mUrl;
	/**
	 * Replaced by the adapter's selection in each doPost and later handed to the upload task.
	 */
	private List<Images> mList = new ArrayList<Images>();

	/** 发送动态的引导类型 */
	private int currentCircle = 1;
	/** 动态要发送的圈子 */
	private String postCircles;// 圈子
	private int chooseCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_dynamic_of_friend);

		mAction = Actions.getInstance();

		initUI();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		tv_right.setText("发送");
		tv_right.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_post_dynamic);

		et_comment = (EditText) findViewById(R.id.et_comment);
		GridView gv_pic = (GridView) findViewById(R.id.gv_pic);

		imagesAdapter = new ChooseImagesContainsOnlineAdapter(this);
		// The grid uses three columns and allows at most four selected images.
		imagesAdapter.setMaxColumn(3);
		imagesAdapter.setMaxCount(4);
		gv_pic.setAdapter(imagesAdapter);

	}

	@Override
	public boolean onEvent(IEvent event) {

		if (event instanceof GetDynamicUploadAddressEvent) {
			GetDynamicUploadAddressEvent evt = (GetDynamicUploadAddressEvent) event;
			// On success the address is kept in mUrl so that the upload listener can pass it on to
			// addDynamic.
			if ("1".equals(evt.getState())) {
				mUrl = evt.getUrl();
				String fileName = evt.getFileName();
				UploadImgTask task = new UploadImgTask(PostDynamicOfFriendActivity.this, evt.getUrl(), fileName, mList);
				task.setUploadResultListener(resultListener);
				task.execute("_dynamic_");
			} else {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.message_get_url_error);
			}
		} else if (event instanceof AddDynamicEvent) {
			// The dialog closes for both outcomes; only a successful reply closes the page.
			WaitingDialog.closeDialog(waitingDialog);
			AddDynamicEvent evt = (AddDynamicEvent) event;
			if ("1".equals(evt.getState())) {
				ToastUtils.showToast(R.string.post_success);
				finish();
			} else {
				ToastUtils.showToast(R.string.post_failed);
			}
		} else if (event instanceof DisconnectEvent) {
			WaitingDialog.closeDialog(waitingDialog);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			doPost();
			break;
		default:
			break;
		}
	}

	private void doPost() {
		mComment = et_comment.getText().toString().trim();
		mList = imagesAdapter.getSelectImage();
		// This page requires an image; an empty selection stops with a toast before any request is
		// sent.
		if (mList.size() == 0) {
			ToastUtils.showToast(R.string.pic_null);
		} else {
			// A non-empty result names what was matched, and showFilterDialog explains it.
			String filter = FilterUtils.isContainsFilter(mComment);
			if (!TextUtils.isEmpty(filter)) {
				// 说明含有非法内容
				showFilterDialog(filter);
			} else {
				waitingDialog = WaitingDialog.showDialog(PostDynamicOfFriendActivity.this, R.string.loading);
				// The target circle is always "1" on this page.
				postCircles = currentCircle + "";
				if (mList.size() == 0) {
					// 不存在图片，不需要上传
					mAction.addDynamic(postCircles, mComment, "", null);
				} else {
					mAction.getDynamicUploadAddress();
				}
			}
		}
	}

	private void showFilterDialog(String filter) {
		AlertDialog dialog = new AlertDialog(PostDynamicOfFriendActivity.this).builder();
		String message;
		// "phone" gets a contact-details message; any other match is quoted inside the
		// blocked-word message.
		if ("phone".equals(filter)) {
			message = "您发布的内容涉及到联系方式，请您修改后发布。";
		} else {
			message = "您发布的内容涉及到屏蔽的字符“" + filter + "”，请您修改后发布。";
		}
		dialog.setTitle("温馨提示").setMsg(message).setPositiveButton("确定", null).show();

	}

	/**
	 * 图片上传完成后的回调
	 */
	private UploadImgTask.UploadResultListener resultListener = new UploadImgTask.UploadResultListener() {
		@Override
		public void onResult(List<Images> list) {
			// A post with no text gets a default caption before it is sent.
			if (TextUtils.isEmpty(mComment)) {
				mComment = "分享图片";
			}
			// list holds the images returned by the upload task, not the local selection in mList.
			mAction.addDynamic(postCircles, mComment, mUrl, list);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter handles the results of the image picker that it launched itself.
		imagesAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The adapter sees permission results before the base class does.
		imagesAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
