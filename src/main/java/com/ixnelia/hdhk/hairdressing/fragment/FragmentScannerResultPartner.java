/*
 * Shows a scanned user's profile and lets the viewer send a recommendation for that user.
 * setUserId must be called before the view is created, because onCreateView immediately opens a
 * waiting dialog and requests the profile for mUserId. The tv_collection button opens another
 * dialog and sends the recommendation request. Replies come back through doEvent, which closes the
 * dialog held in the inherited waitingDialog field. It then either fills the header views or
 * reports the recommendation result, finishing the activity on success.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetUserInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RecommendUserEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

/**
 *
 * 扫描二维码
 */
public class FragmentScannerResultPartner extends BaseFragment implements View.OnClickListener {

    /**
     * Id of the scanned user, used both for the profile request and for the recommendation; set
     * through setUserId.
     */
    private String mUserId;

    private ImageView iv_head;

    private TextView tv_name, tv_desc;

    private Activity mAct;

    private Actions mAction;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAct = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scanner_result_partner, container, false);
        mAction = Actions.getInstance();
        initUI(v);
        // The dialog is kept in the inherited field so doEvent can close it when the profile reply
        // or a disconnect arrives.
        waitingDialog = WaitingDialog.showDialog(mAct, R.string.loading);
        mAction.getUserInfo(mUserId);
        return v;
    }

    private void initUI(View v) {
        iv_head = (ImageView) v.findViewById(R.id.iv_head);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        v.findViewById(R.id.tv_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collection:
                // Each click replaces the stored dialog reference, and the reply to recommendUser
                // closes whichever dialog is stored last.
                waitingDialog = WaitingDialog.showDialog(mAct, R.string.loading);
                mAction.recommendUser(mUserId);
                break;
        }
    }

    public void doEvent(IEvent event) {

        if (event instanceof RecommendUserEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            RecommendUserEvent e = (RecommendUserEvent) event;
            // State "1" toasts and closes the hosting activity; "-1" to "-4" each show their own
            // message and keep the screen open; any other state shows nothing beyond closing the
            // dialog.
            if (e.getState().equals("1")) {
                ToastUtils.showToast("操作成功");
                mAct.finish();
            } else if (e.getState().equals("-1")) {
                ToastUtils.showToast("操作失败");
            } else if (e.getState().equals("-2")) {
                ToastUtils.showToast("自己没法推荐自己 ");
            } else if (e.getState().equals("-3")) {
                ToastUtils.showToast("自己被推荐过了，没法再被推荐");
            } else if (e.getState().equals("-4")) {
                ToastUtils.showToast("不能相互推荐");
            }
        } else if (event instanceof GetUserInfoEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetUserInfoEvent e = (GetUserInfoEvent) event;
            if ("1".equals(e.getState())) {
                List<Images> img = e.getImg();
                String desc = e.getDesc();
                String nickName = e.getNickName();
                // A null or empty nickname is replaced by placeholder text before display.
                if (TextUtils.isEmpty(nickName))
                    nickName = "暂未设置昵称";
                tv_name.setText(nickName);
                tv_desc.setText("简介：" + desc);
                // Only the first image's getPicNor value is loaded as the avatar; with no images
                // the circular launcher drawable is shown instead.
                if (img != null && img.size() > 0) {
                    BitmapUtils.getInstance().display(mAct, iv_head, img.get(0).getPicNor());
                } else {
                    iv_head.setImageResource(R.drawable.ic_launcher_circle);
                }
            }
        } else if (event instanceof DisconnectEvent) {
            // A dropped connection only closes the dialog; the views keep whatever they already
            // showed.
            WaitingDialog.closeDialog(waitingDialog);
        }

    }

}
