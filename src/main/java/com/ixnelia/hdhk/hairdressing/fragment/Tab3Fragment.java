/*
 * Builds and runs the 我的管家 tab: one view is inflated, cached and reused, and its click handlers
 * open the order, wallet, collection, store, partner, settings and news screens. Results come in
 * through the public doEvent, which branches on the event type: person info fills the nickname,
 * avatar and points, order counts fill five badges, and an avatar upload replaces the header
 * image. The avatar URL is saved in shared preferences under "userHead" so that onCreateView can
 * show it before any event arrives. Whenever the tab becomes visible to the user,
 * setUserVisibleHint asks Actions for the order counts.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.MainPresenter;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.HairDressingActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd.EnterOfHairdresserActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mycollection.MyCollectionActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.MyStoreActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet.MyWalletActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.HairHistroyActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.JudgementOfMySelfActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.others.SettingActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.partner.PartnerActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.OrderRefundActivity;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.AddHeadEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderNumsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetPersonInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.ixnelia.wifimouse.activity.MainActivity;
import com.liaoinstan.springview.container.AcFunHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;

/**
 * 我的管家
 */
public class Tab3Fragment extends BaseFragment  implements View.OnClickListener {
    /**
     * The host is cast to HairDressingActivity, so attaching this fragment to any other activity
     * throws ClassCastException in onCreateView.
     */
    private HairDressingActivity mActivity;
    private TextView tv_integral;
    private Actions mAction;
    /**
     * Stays null until the first GetPersonInfoEvent arrives; the hairdresser entry passes it along
     * as an intent extra.
     */
    private GetPersonInfoEvent mPersonEvent;//个人信息
    private ImageView iv_header;
    private TextView tv_nickname;
    private TextView tv_news_num;
    private TextView tv_num0;
    private TextView tv_num1;
    private TextView tv_num2;
    private TextView tv_num3;
    private TextView tv_num4;
    /**
     * Set from either person info or an avatar upload. The header shows only the first element's
     * getPicNor, but the whole list goes to the image details screen.
     */
    private ArrayList<Images> mHeadImg;//头像的url
    private BitmapUtils mBitmapUtils;
    /**
     * Root view, cached across onCreateView calls and detached again in onDestroyView.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = (HairDressingActivity) getActivity();
        // Inflation and setup run only once. Later calls return the same view, so the listeners
        // and view fields stay bound to the first inflation.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tab3, null);
            mAction = Actions.getInstance();
            inintUI();
            mBitmapUtils = BitmapUtils.getInstance();
            // The empty default means no avatar was ever cached, and the header then keeps the
            // layout's own image.
            String userHead = SPUtils.getString(mActivity,"userHead","");
            if (!"".equals(userHead)){
                mBitmapUtils.display(mActivity, iv_header, userHead);
            }
        }
        return mView;
    }
    private void inintUI() {
        //全部订单
        mView.findViewById(R.id.layout_all_order).setOnClickListener(this);
        //我的收藏
        mView.findViewById(R.id.layout_collection).setOnClickListener(this);
        //我的历史
        mView.findViewById(R.id.layout_my_histroy).setOnClickListener(this);
        //成为美发师
        mView.findViewById(R.id.layout_hairdresser).setOnClickListener(this);
        //商家入驻
        mView.findViewById(R.id.layout_store).setOnClickListener(this);
        //吹牛
        mView.findViewById(R.id.layout_wifi).setOnClickListener(this);
        //新闻
        mView.findViewById(R.id.iv_right).setOnClickListener(this);
        //我的钱包
        mView.findViewById(R.id.layout_wallte).setOnClickListener(this);
        //待付款
        mView.findViewById(R.id.layout_tobepaid).setOnClickListener(this);
        //预约成功
        mView.findViewById(R.id.layout_appointment).setOnClickListener(this);
        //等待确认
        mView.findViewById(R.id.layout_waitingconfirmed).setOnClickListener(this);
        //待评价
        mView.findViewById(R.id.layout_noassessed).setOnClickListener(this);
        //订单退款
        mView.findViewById(R.id.layout_refund).setOnClickListener(this);
        //我的评价
        mView.findViewById(R.id.layout_my_judgement).setOnClickListener(this);
        //合伙人
        View layout_partner = mView.findViewById(R.id.layout_partner);
        layout_partner.setOnClickListener(this);
        // Only the exact string "1" shows the partner entry. Any other value, including null,
        // makes it INVISIBLE, which keeps its space in the layout rather than collapsing it like
        // GONE.
        String partner = HairdressingBean.getInstance().getPartner();
        if ("1".equals(partner)) {
            layout_partner.setVisibility(View.VISIBLE);
        } else {
            layout_partner.setVisibility(View.INVISIBLE);
        }
        //设置
        ImageView iv_left = (ImageView) mView.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.drawable.housekeeper_nav_btn_setting);
        //文字
        ((TextView) mView.findViewById(R.id.tv_title)).setText("我的管家");
        iv_header = (ImageView) mView.findViewById(R.id.iv_header);
        iv_header.setOnClickListener(this);
        //积分
        tv_integral = (TextView) mView.findViewById(R.id.tv_integral);
        //昵称
        tv_nickname = (TextView) mView.findViewById(R.id.tv_nickname);
        //待付款数量
        tv_num0 = (TextView) mView.findViewById(R.id.tv_num0);
        //预约成功
        tv_num1 = (TextView) mView.findViewById(R.id.tv_num1);
        //等待确认
        tv_num2 = (TextView) mView.findViewById(R.id.tv_num2);
        //未评价
        tv_num3 = (TextView) mView.findViewById(R.id.tv_num3);
        //退款中
        tv_num4 = (TextView) mView.findViewById(R.id.tv_num4);
        //新消息数量
        tv_news_num = (TextView) mView.findViewById(R.id.tv_news_num);
        // The SpringView gets only a decorative AcFunHeader; no refresh listener is attached here.
        SpringView spv_refresh = (SpringView) mView.findViewById(R.id.spv_refresh);
        spv_refresh.setGive(SpringView.Give.NONE);
        spv_refresh.setHeader(new AcFunHeader(mActivity, R.drawable.app_bg));
    }

    @Override
    public void onDestroyView() {
        // Removes the cached view from its old container so the next onCreateView can return it
        // into a new one. An Android view can have only one parent, and re-adding it without this
        // removal throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    /**
     * Dispatches on the concrete event class; events of any other type are ignored.
     */
    public void doEvent(IEvent ievent) {
        if (ievent instanceof GetPersonInfoEvent) {//个人信息
            mPersonEvent = (GetPersonInfoEvent) ievent;
            // State "1" marks success. Other states leave the nickname, avatar and points
            // unchanged, with no message shown.
            if (mPersonEvent.getState().equals("1")) {
                String nickName = mPersonEvent.getNickName();
                // A null or empty nickname is replaced by the placeholder text 暂未设置昵称.
                if (TextUtils.isEmpty(nickName)){
                    nickName = "暂未设置昵称";
                }
                tv_nickname.setText(nickName);
                if (mPersonEvent.getSex().equals("1")){

                }else if (mPersonEvent.getSex().equals("2")){

                }
                // When images are present, the first one's picNor is displayed and cached in
                // preferences for the next launch. Otherwise the header falls back to the round
                // launcher icon, and the cached URL is left as it was.
                if (mPersonEvent.getImg() != null && mPersonEvent.getImg().size() > 0) {
                    mHeadImg = (ArrayList<Images>) mPersonEvent.getImg();
                    String picSrc = mHeadImg.get(0).getPicNor();
                    mBitmapUtils.display(mActivity, iv_header, picSrc);
                    SPUtils.put(mActivity,"userHead",picSrc);
                } else {
                    iv_header.setImageResource(R.drawable.ic_launcher_circle);
                }
                // Shown with the 积分: label. setIntegral, by contrast, writes whatever string it is
                // given without adding this label.
                tv_integral.setText("积分:" + mPersonEvent.getIntegral());
            }
        } else if (ievent instanceof SetPersonInfoEvent) {//设置个人信息
            SetPersonInfoEvent event = (SetPersonInfoEvent) ievent;
            // Only the nickname is taken from a successful SetPersonInfoEvent.
            if (event.getState().equals("1")) {//昵称
                tv_nickname.setText(event.getNickName());
            }
        } else if (ievent instanceof GetOrderNumsEvent) {//订单数量
            // The dialog is closed before the state is checked, so a failed request dismisses it
            // too.
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderNumsEvent event = (GetOrderNumsEvent) ievent;
            if (event.getState().equals("1")) {
                // The server fields map to the badges as follows: noPay to tv_num0 (待付款), pay to
                // tv_num1 (预约成功), noConfirm to tv_num2, noEvaluate to tv_num3, and breakContact to
                // tv_num4 (refund). A badge is hidden only when its value is exactly "0". For
                // example, noPay "3" shows "3", while "0" sets GONE; null or "" would still show
                // an empty but VISIBLE badge.
                String pay = event.getPay();
                String noPay = event.getNoPay();
                String noEvaluate = event.getNoEvaluate();
                String noConfirm = event.getNoConfirm();
                String refund = event.getBreakContact();
                if (!"0".equals(noPay)) {
                    tv_num0.setText(noPay);
                    tv_num0.setVisibility(View.VISIBLE);
                } else {
                    tv_num0.setVisibility(View.GONE);
                }
                if (!"0".equals(pay)) {
                    tv_num1.setText(pay);
                    tv_num1.setVisibility(View.VISIBLE);
                } else {
                    tv_num1.setVisibility(View.GONE);
                }
                if (!"0".equals(noConfirm)) {
                    tv_num2.setText(noConfirm);
                    tv_num2.setVisibility(View.VISIBLE);
                } else {
                    tv_num2.setVisibility(View.GONE);
                }
                if (!"0".equals(noEvaluate)) {
                    tv_num3.setText(noEvaluate);
                    tv_num3.setVisibility(View.VISIBLE);
                } else {
                    tv_num3.setVisibility(View.GONE);
                }
                if (!"0".equals(refund)) {
                    tv_num4.setText(refund);
                    tv_num4.setVisibility(View.VISIBLE);
                } else {
                    tv_num4.setVisibility(View.GONE);
                }
            } else {
                // On failure the badges keep whatever counts they showed before, and only a toast
                // is shown.
                ToastUtils.showToast(R.string.message_get_order_num_no);
            }
        } else if (ievent instanceof AddHeadEvent) {//上传头像
            // The dialog is closed whatever the outcome. Only a successful upload that returns at
            // least one image updates the header and the cached URL.
            WaitingDialog.closeDialog(waitingDialog);
            AddHeadEvent event = (AddHeadEvent) ievent;
            if (event.getState().equals("1")) {
                if (event.getImg() != null&&event.getImg().size()>0){
                    mHeadImg = (ArrayList<Images>) event.getImg();
                    String picSrc = mHeadImg.get(0).getPicNor();
                    mBitmapUtils.display(mActivity, iv_header, picSrc);
                    SPUtils.put(mActivity,"userHead",picSrc);
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id that inflateUI registered with this listener.
        switch (v.getId()) {
            case R.id.layout_store://商家入驻
                startActivity(new Intent(mActivity, MyStoreActivity.class));
                break;
            case R.id.iv_left:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.iv_right:
                Intent newsIntent = new Intent(mActivity, NewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.layout_collection://我的收藏
                startActivity(new Intent(mActivity, MyCollectionActivity.class));
                break;
            case R.id.layout_appointment:
                turnAllOrder(R.id.layout_appointment);
                break;
            case R.id.layout_refund://退款
                Intent intent = new Intent(mActivity, OrderRefundActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_header://头像详情
                showHeadDetails();
                break;
            case R.id.layout_tobepaid:
                turnAllOrder(R.id.layout_tobepaid);
                break;
            case R.id.layout_waitingconfirmed:
                turnAllOrder(R.id.layout_waitingconfirmed);
                break;
            case R.id.layout_noassessed:
                turnAllOrder(R.id.layout_noassessed);
                break;
            case R.id.layout_all_order://全部订单
                startActivity(new Intent(mActivity, AllOrderActivity.class));
                break;
            case R.id.layout_my_histroy://我的浏览
                startActivity(new Intent(mActivity, HairHistroyActivity.class));
                break;
            case R.id.layout_my_judgement://我的评价
                startActivity(new Intent(mActivity, JudgementOfMySelfActivity.class));
                break;
            case R.id.layout_wifi://吹牛
                // The flag defaults to true and is set to false before the dialog is shown. The
                // description therefore appears exactly once, even if the user dismisses it
                // without confirming, and every later tap goes straight to goWifiMouse.
                boolean isFirst_wifi_desc = SPUtils.getBoolean(mActivity, "wifi_desc_first", true);
                if (isFirst_wifi_desc) {
                    SPUtils.put(mActivity,"wifi_desc_first",false);
                    showWifiTextDialog();
                } else {
                    goWifiMouse();
                }
                break;
            case R.id.layout_hairdresser://成为美发师
                // Entry is allowed only when login_type is "0". mPersonEvent may still be null
                // here if person info has not arrived yet.
                String loginType = SPUtils.getString(mActivity, "login_type", "");
                if ("0".equals(loginType)) {
                    Intent intentHD = new Intent(mActivity, EnterOfHairdresserActivity.class);
                    intentHD.putExtra("event", mPersonEvent);
                    startActivity(intentHD);
                } else {
                    ToastUtils.showToast("只有手机号登录才能进入");
                }
                break;
            case R.id.layout_wallte://我的钱包
                startActivity(new Intent(mActivity, MyWalletActivity.class));
                break;
            case R.id.layout_partner://合伙人
                startActivity(new Intent(mActivity,PartnerActivity.class));
                break;
        }
    }

    /**
     * 显示wifi描述
     */
    private void showWifiTextDialog() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_text_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.tv_text);
        // The dialog body is the text of the wifi_desc raw resource.
        text.setText(ReadRawTextUtils.readFile(mActivity,R.raw.wifi_desc));
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.wifi_desc)
                .setView(view)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button continues to the Wi-Fi mouse screen; cancelling
                        // the dialog does nothing further.
                        goWifiMouse();
                    }
                }).create();
        dialog.show();
    }
    /**
     * 跳转到Wifi鼠标
     */
	private void goWifiMouse() {
		try {
            // Starts the Wi-Fi mouse MainActivity first and then calls disconnect on the
            // MainPresenter singleton. Any exception from either step is printed and swallowed, so
            // the tap fails silently.
            Intent intent = new Intent(mActivity, MainActivity.class);
            startActivity(intent);
            MainPresenter.getInstance().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * 打开头像详情
     */
    private void showHeadDetails() {
        // Details open only if an image list has been received during this fragment's life. A
        // header drawn from the cached preference URL alone does not count, so that case still
        // shows the no-picture toast.
        if (mHeadImg!=null&&mHeadImg.size()>0){
            Intent intentImageDetails = new Intent(mActivity, StoreImageDetailsActivity.class);
            intentImageDetails.putExtra("list", mHeadImg);
            startActivity(intentImageDetails);
            mActivity.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
        }else {
            ToastUtils.showToast(R.string.message_no_picture);
        }
    }
    /**
     * 跳转全部订单
     *
     * @param id
     */
    private void turnAllOrder(int id) {
        // Maps the tapped badge to the tab index passed to AllOrderActivity: to be paid is 1,
        // appointment is 2, waiting for confirmation is 3, and not yet rated is 4. Any other id
        // keeps 0. The all-orders entry itself starts the activity without this extra.
        int index = 0;
        switch (id) {
            case R.id.layout_appointment://预约中
                index = 2;
                break;
            case R.id.layout_tobepaid://待付款
                index = 1;
                break;
            case R.id.layout_waitingconfirmed://等待确认
                index = 3;
                break;
            case R.id.layout_noassessed://待评价
                index = 4;
                break;
        }
        Intent intent = new Intent(mActivity, AllOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }
    /**
     * 设置新消息数量
     *
     * @param num
     */
    public void setNewsNum(int num) {
        // The null check covers calls that arrive before the view is inflated, which are simply
        // dropped. A count of zero or less hides the badge, while for example 5 shows "5".
        if (tv_news_num != null) {
            if (num > 0) {
                tv_news_num.setVisibility(View.VISIBLE);
                tv_news_num.setText(num + "");
            } else {
                tv_news_num.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Order counts are requested each time the tab is shown to the user, and the reply is
        // handled by the GetOrderNumsEvent branch of doEvent. super runs afterwards in both the
        // visible and hidden cases.
        if (isVisibleToUser){
            mAction.getUserOrderNums();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setIntegral(String integral) {
        // A null value is ignored and leaves the current text in place. Any other string replaces
        // the whole points text verbatim.
        if (integral != null) {
            tv_integral.setText(integral);
        }
	}
}
