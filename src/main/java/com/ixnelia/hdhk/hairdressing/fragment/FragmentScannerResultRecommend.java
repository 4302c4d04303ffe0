/*
 * Shows a scanned user's hairdresser profile and shop, and lets the viewer recommend that user.
 * onCreateView opens a waiting dialog and asks Actions for the hairdresser details of mUserId, so
 * setUserId must be called before the view is created. The reply fills the avatar, name, position,
 * order and collection counts, description and shop name. The tv_collection button sends a
 * recommendation whose reply is toasted and, on success, finishes the activity. Each reply handled
 * here, and a disconnect, closes the dialog stored in the inherited waitingDialog field.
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
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHDInfoByUserIdEvent;
import com.ixnelia.hdhk.hairdressing.model.event.RecommendUserEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.List;

/**
 *
 * 扫描二维码
 */
public class FragmentScannerResultRecommend extends BaseFragment implements View.OnClickListener {

    private String mUserId;

    private ImageView iv_head, iv_sex;

    private TextView tv_name, tv_position, tv_order_num, tv_collection_num, tv_store, tv_desc;

    private Activity mAct;

    /**
     * First hairdresser of the last successful details reply; stays null until such a reply
     * arrives with a non-empty list.
     */
    private HairDresser hd;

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
        View v = inflater.inflate(R.layout.fragment_scaner_result_recommend, container, false);
        initUI(v);
        // Shown before the request so that the details reply in doEvent has a dialog to close.
        waitingDialog = WaitingDialog.showDialog(mAct, R.string.loading);
        Actions.getInstance().getHDDetailsByUserId(mUserId);
        return v;
    }

    private void initUI(View v) {
        iv_head = (ImageView) v.findViewById(R.id.iv_head);
        iv_sex = (ImageView) v.findViewById(R.id.iv_sex);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
        tv_position = (TextView) v.findViewById(R.id.tv_position);
        tv_order_num = (TextView) v.findViewById(R.id.tv_order_num);
        tv_collection_num = (TextView) v.findViewById(R.id.tv_collection_num);
        tv_store = (TextView) v.findViewById(R.id.tv_store);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        v.findViewById(R.id.tv_collection).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                mAct.finish();
                break;
            case R.id.tv_collection:
                // A new dialog is opened per click; the recommend reply closes the one stored
                // last.
                waitingDialog = WaitingDialog.showDialog(mAct, R.string.loading);
                Actions.getInstance().recommendUser(mUserId);
                break;
        }
    }

    public void doEvent(IEvent event) {
        if (event instanceof GetHDInfoByUserIdEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetHDInfoByUserIdEvent e = (GetHDInfoByUserIdEvent) event;
            if ("1".equals(e.getState())) {
                List<HairDresser> hdList = e.getUser();
                // Only the first entry is shown; with no entries the profile views keep their
                // layout defaults.
                if (hdList != null && hdList.size() > 0) {
                    hd = hdList.get(0);
                    List<Images> img = hd.getImg();
                    // Without images the avatar is left as the layout set it; no fallback drawable
                    // is applied here.
                    if (img != null && img.size() > 0) {
                        BitmapUtils.getInstance().display(mAct, iv_head, img.get(0).getPicNor());
                    }
                    String nickName = hd.getNickName();
                    if (TextUtils.isEmpty(nickName))
                        nickName = "暂未设置昵称";
                    tv_name.setText(nickName);
                    // The position is shown after a leading dash, so a position "X" appears as
                    // "-X".
                    tv_position.setText("-" + hd.getPosition());
                    tv_order_num.setText(hd.getOrderNum());
                    tv_collection_num.setText(hd.getCollectNum());
                    tv_desc.setText("简介：" + hd.getDesc());
                }
                //是否有所在店铺
                List<Shop> shops = e.getShops();
                // The shop block runs even when the hairdresser list was empty, and shows only the
                // first shop's name.
                if (shops != null && shops.size() > 0) {
                    String shopName = shops.get(0).getName();
                    tv_store.setText(shopName);
                }
            }
        } else if (event instanceof RecommendUserEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            RecommendUserEvent e = (RecommendUserEvent) event;
            // State "1" toasts and finishes the activity; "-1" to "-4" each show a distinct
            // message and leave the screen open; any other value shows nothing beyond closing the
            // dialog.
            if (e.getState().equals("1")) {
                ToastUtils.showToast("操作成功");
                mAct.finish();
            } else if (e.getState().equals("-1")) {
                ToastUtils.showToast("操作失败");
            } else if (e.getState().equals("-2")) {
                ToastUtils.showToast("自己没法推荐自己");
            } else if (e.getState().equals("-3")) {
                ToastUtils.showToast("自己已经被推荐过了，没法再次被推荐");
            } else if (e.getState().equals("-4")) {
                ToastUtils.showToast("不能相互推荐");
            }
        } else if (event instanceof DisconnectEvent) {
            WaitingDialog.closeDialog(waitingDialog);
        }

    }

}
