/*
 * Posts text and images to the circle given by the "circletype" extra, and can also post to the
 * friend circle when the checkbox is ticked. doPost checks the input, works out postCircles and
 * either posts directly or first asks for an upload address. onEvent then starts UploadImgTask,
 * whose listener calls addDynamic with the uploaded images. The AddDynamicEvent reply finishes the
 * page on success. mComment, mList, mUrl and postCircles are set before the callbacks that read
 * them.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
public class PostDynamicOfOtherActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_comment;// 评论
	private CheckBox cb_post_friend_cicle;// 是否同时发布到朋友圈

	private ChooseImagesContainsOnlineAdapter imagesAdapter;

	private Actions mAction;

	
	/**
	 * From the "circletype" extra, defaulting to 1; it picks the label and is the base value of
	 * postCircles.
	 */
	private int mCircleType;
	private String mComment;
	private String mUrl;
	private List<Images> mList = new ArrayList<Images>();

	/** 动态要发送的圈子 */
	private String postCircles;// 圈子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_dynamic_of_other);

		mCircleType = getIntent().getIntExtra("circletype", 1);
		mAction = Actions.getInstance();

		initUI();
	}

	private void initUI() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		

		((TextView) findViewById(R.id.tv_title)).setText(R.string.title_post_dynamic);

		TextView tv_circle = (TextView) findViewById(R.id.tv_circle);

		// Types 2, 4, 8 and 16 each set a label; any other value, including the default 1, keeps
		// the layout's text.
		switch (mCircleType) {
		case 2:
			// 时尚圈
			tv_circle.setText(R.string.title_fashion_circle);
			break;
		case 4:
			// 染烫圈
			tv_circle.setText(R.string.title_hot_dye_circle);
			break;
		case 8:
			tv_circle.setText(R.string.title_makerhair_circle);
			break;
		case 16:
			// 护理圈
			tv_circle.setText(R.string.title_nursing_circle);
			break;
		default:
			break;
		}

	

		et_comment = (EditText) findViewById(R.id.et_comment);

		cb_post_friend_cicle = (CheckBox) findViewById(R.id.cb_post_friend_cicle);

		GridView gv_pic = (GridView) findViewById(R.id.gv_pic);

		imagesAdapter = new ChooseImagesContainsOnlineAdapter(this);
		imagesAdapter.setMaxColumn(3);
		// Only the column count is set, so the number of images is limited only by the adapter's
		// own default.
		gv_pic.setAdapter(imagesAdapter);

	}

	@Override
	public boolean onEvent(IEvent event) {

		if (event instanceof GetDynamicUploadAddressEvent) {
			GetDynamicUploadAddressEvent evt = (GetDynamicUploadAddressEvent) event;
			if ("1".equals(evt.getState())) {
				mUrl = evt.getUrl();
				String fileName = evt.getFileName();
				UploadImgTask task = new UploadImgTask(PostDynamicOfOtherActivity.this, evt.getUrl(), fileName, mList);
				task.setUploadResultListener(resultListener);
				task.execute("_dynamic_");
			} else {
				WaitingDialog.closeDialog(waitingDialog);
				ToastUtils.showToast(R.string.message_get_url_error);
			}
			// This branch returns true, while every other path in this method returns false.
			return true;
		} else if (event instanceof AddDynamicEvent) {
			// The dialog closes for both outcomes; only success finishes the page.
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
		// The post is rejected only when both the text and the image list are empty; either one
		// alone is enough.
		if (TextUtils.isEmpty(mComment) && mList.size() == 0) {
			ToastUtils.showToast(R.string.comment_null_and_pic_null);
		} else {
			// A non-empty result names the matched content, and the post is not sent.
			String filter = FilterUtils.isContainsFilter(mComment);
			if (!TextUtils.isEmpty(filter)) {
				// 说明含有非法内容
				showFilterDialog(filter);
			} else {

				// A ticked box adds 1 to the type, so type 4 gives "5"; with the box unticked it
				// gives "4". The friend-circle page sends "1" on its own.
				boolean isPostFriendCircle = cb_post_friend_cicle.isChecked();
				if (isPostFriendCircle) {
					postCircles = (mCircleType + 1) + "";
				} else {
					postCircles = mCircleType + "";
				}
				waitingDialog = WaitingDialog.showDialog(PostDynamicOfOtherActivity.this, R.string.loading);
				// With no images the upload step is skipped, and the post goes out with an empty
				// URL and a null image list.
				if (mList.size() == 0) {
					// 不存在图片，不需要上传
					mAction.addDynamic(postCircles, mComment, "", null);
				} else {
					mAction.getDynamicUploadAddress();
				}
			}
		}
	}

	/**
	 * "phone" gets a contact-details message; any other match is quoted in the blocked-word
	 * message.
	 */
	private void showFilterDialog(String filter) {
		AlertDialog dialog = new AlertDialog(PostDynamicOfOtherActivity.this).builder();
		String message;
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
			// An image-only post gets a default caption, since the text may be empty here.
			if (TextUtils.isEmpty(mComment)) {
				mComment = "分享图片";
			}
			// list holds the images returned by the upload task, and mUrl is the address saved
			// from the address reply.
			mAction.addDynamic(postCircles, mComment, mUrl, list);

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The adapter handles the results of the image picker that it launched.
		imagesAdapter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		imagesAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
