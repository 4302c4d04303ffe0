/*
 * Shows the confirmation screen for a hairdressing appointment, works out the amount due and
 * submits the booking. The launching intent carries the shop, hairdresser, service item and favor
 * beans, plus the date, time, price and slot number. After the user picks a new time,
 * SelectTimeOfAppointActivity's result replaces that intent and initSelectTime recomputes the
 * totals from it. The shared fields total, deduction and needPaid are changed by two text
 * watchers: one on the insurance price label, which a tap on the insurance row rewrites, and one
 * on the points field at 0.02 per point. Network calls go through Actions and their answers arrive
 * in onEvent: the profile reply fills in the phone, nickname and points, and the appointment reply
 * opens online payment, jumps to the order list or shows a toast for the failure code. Member mode
 * hides insurance and points and sends zeros for the amounts.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseActivity;
import com.ixnelia.hdhk.hairdressing.activity.others.NewsActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.userorder.AllOrderActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Favor;
import com.ixnelia.hdhk.hairdressing.model.bean.FavorItem;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.bean.Shop;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetOrderResultEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetPersonInfoEvent;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.MapUtils;
import com.ixnelia.hdhk.utils.ReadRawTextUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements both listeners itself: onClick serves the title, map, time, insurance and confirm
 * views, and onCheckedChanged is registered only on the member checkbox.
 */
public class AppointmentComfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code passed to startActivityForResult in doSelectTime and matched again in
     * onActivityResult.
     */
    private final int REQUEST_TIME = 100;
    private String phone;
    /**
     * Slot number of the chosen time from the "timenum" extra, 0 when absent; it is sent to the
     * server as a decimal string.
     */
    private long mTimeNum;
    /**
     * Service price plus SAFE_PRICE while insurance is bought; deduction is the money taken off by
     * points, and needPaid is recomputed as total minus deduction after either changes.
     */
    private double total;
    private double deduction;
    private double needPaid;
    private EditText et_deduction;
    private TextView tv_total;
    private TextView tv_total2;
    private TextView tv_deduction;
    private TextView tv_need_paid;
    private View layout_safe;
    /**
     * SAFE is the exact label text that safeWatch matches to add SAFE_PRICE, and an empty label
     * removes it, so both must describe the same amount.
     */
    private final String SAFE = "￥1.00";
    private final int SAFE_PRICE = 1;
    private EditText et_desc;

    private ServiceGroupItem serviceGroupItem;
    private View v_shadow;
    private Shop shop;
    private HairDresser hairdresser;
    private String mPrice;
    private TextView tv_service_time;
    private String mTime;
    private String mDate;
    /**
     * Whole part of the service price only, because the cast truncates: a price of 38.9 gives 38.
     */
    private int mNowCost = 0;
    private CheckBox cb_show;
    private TextView tv_safe_price;
    /**
     * Last insurance label that safeWatch acted on; it starts at SAFE because isBuySafe starts
     * true, so a label that already shows SAFE is not counted twice.
     */
    private String lastSafePrice = "￥1.00";
    private boolean isBuySafe = true;
    private Favor favor;
    private PopupWindow popupWindowDialog;
    private String nickName;
    private TextView tv_name;
    private CheckBox cb_member;
    private TextView tv_price_activity;
    private TextView tv_price_hkeeper;
    private View layout_price_activity;
    private View layout_price_hkeeper;
    private View layout_member;
    private Actions mAction;
    /**
     * Available points as a string from the profile reply; it stays null until GetPersonInfoEvent
     * arrives, and integralOk skips its check while it is empty.
     */
    private String integral;
    private String orderCode;
    /**
     * Shop offer id sent with a non-member booking; it stays empty unless isUserMember finds the
     * service item in the favor's off list.
     */
    private String favorId = "";
    private View layout_integral;
    private TextView tv_integral;
    /**
     * Two-decimal pattern used for every shown or sent amount, so 39.5 becomes "39.50".
     */
    private DecimalFormat mDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_comfirm);
        PushAgent.getInstance(this).onAppStart();
        mDF = new DecimalFormat("0.00");

        // The beans must be read before initUI, which fills the views from them.
        getDataFromPreActivity();

        // The answer to getPersonDate comes back through onEvent as GetPersonInfoEvent, which
        // closes the waiting dialog opened here.
        mAction = Actions.getInstance();
        //访问接口前打开等待框
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        //访问接口获取数据
        mAction.getPersonDate();

        // initUI must run first because initSelectTime writes into the price and time views it
        // finds; the figures from initSelectTime then replace those that initUI set.
        initUI();
        initSelectTime();

    }

    /************************************初始化数据***************************************************/
    /**
     * 从上个页面获取数据
     */
    private void getDataFromPreActivity() {
        // An absent extra leaves its field null. initUI checks for that, but initSelectTime and
        // doAppoint use serviceGroupItem, shop and hairdresser directly, so the launching intent
        // is expected to carry them.
        Intent intent = getIntent();
        favor = (Favor) intent.getSerializableExtra("favor");
        shop = (Shop) intent.getSerializableExtra("shop");
        hairdresser = (HairDresser) intent.getSerializableExtra("hairdresser");
        serviceGroupItem = (ServiceGroupItem) intent.getSerializableExtra("serviceitem");
    }

    /**
     * 初始化时间
     */
    private void initSelectTime() {
        // Reads from getIntent(), which onActivityResult replaces with the picker's result, so the
        // same code serves the first entry and each new pick.
        Intent intent = getIntent();
        mDate = intent.getStringExtra("date");
        /**
         * A.获取服务时间 初始化mTime,mDate,mPrice
         * B.初始化mTimeNum
         * */
        mTime = intent.getStringExtra("time");
        mPrice = intent.getStringExtra("price");
        // Default of 0 when the picker or caller did not supply a slot number.
        mTimeNum = intent.getLongExtra("timenum", 0);

        // mNowCost keeps only the whole part; the totals below use the full price. The "price"
        // extra must be present and numeric, or parseDouble throws.
        double nowCost = Double.parseDouble(mPrice);
        mNowCost = (int) nowCost;
        // The house price row shows the item's own price, while the activity row shows the price
        // passed in with the chosen time.
        tv_price_hkeeper.setText("￥" + serviceGroupItem.getNowCost());
        tv_price_activity.setText("￥" + mPrice);
        tv_service_time.setText(mDate + " " + mTime);

        // Also decides which price row is visible for the new date and refreshes favorId.
        isUserMember(false);
        // Insurance adds SAFE_PRICE to the service cost.
        if (isBuySafe) {
            // Example: a price of 38.5 with insurance gives a total of 39.5; without insurance it
            // gives 38.5.
            total = nowCost + 1;
        } else {
            total = nowCost;
        }
        // Points entered earlier may now be worth more than the new total. The deduction is capped
        // at the total, and the points field is rewritten to total / 0.02, truncated, which fires
        // integralWatcher.
        if (total < deduction) {
            String integralMax = (int) (total / 0.02) + "";
            tv_deduction.setText("-￥" + mDF.format(total));
            et_deduction.setText(integralMax);
            deduction = total;
        }
        // With no points entered, deduction is 0, so a total of 39.5 shows ￥39.50 due.
        needPaid = total - deduction;
        tv_total.setText("￥" + mDF.format(total));
        tv_need_paid.setText("￥" + mDF.format(needPaid));
    }


    /********************初始化布局************************************************************/
    /**
     * 初始化布局
     */
    private void initUI() {

        /*******************************标题栏布局****************************************************/
        {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_appoint_comfirm);
            // 返回按钮
            findViewById(R.id.iv_left).setOnClickListener(this);
            //通知
            findViewById(R.id.iv_right).setVisibility(View.GONE);
        }
        /*********************确认服务布局**********************************************************/
        {
            v_shadow = findViewById(R.id.v_shadow);
            findViewById(R.id.tv_comfirm).setOnClickListener(this);
            findViewById(R.id.layout_time).setOnClickListener(this);
            tv_name = (TextView) findViewById(R.id.tv_name);
            cb_member = (CheckBox) findViewById(R.id.cb_member);
            cb_member.setOnCheckedChangeListener(this);
            cb_show = (CheckBox) findViewById(R.id.cb_show);
            // Phone sharing starts switched on; doAppoint sends an empty phone when this box is
            // unchecked.
            cb_show.setChecked(true);

            findViewById(R.id.layout_safe).setOnClickListener(this);
            tv_safe_price = (TextView) findViewById(R.id.tv_price_safe);
            // Each setText on this label, done by the insurance row click, runs safeWatch, which
            // moves SAFE_PRICE into or out of the totals.
            tv_safe_price.addTextChangedListener(safeWatch);
        }

        /*******************服务商 及 消息****************************************************************/

        TextView tv_store = (TextView) findViewById(R.id.tv_store_name);
        ImageView iv_store = (ImageView) findViewById(R.id.iv_store_logo);
        TextView tv_hairdresser = (TextView) findViewById(R.id.tv_hairdresser);
        TextView tv_service_item = (TextView) findViewById(R.id.tv_service_item);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        TextView tv_addr_details = (TextView) findViewById(R.id.tv_addr_details);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_total2 = (TextView) findViewById(R.id.tv_total2);
        tv_deduction = (TextView) findViewById(R.id.tv_deduction);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        et_deduction = (EditText) findViewById(R.id.et_deduction);
        et_desc = (EditText) findViewById(R.id.et_desc);
        tv_need_paid = (TextView) findViewById(R.id.tv_need_paid);

        findViewById(R.id.iv_map).setOnClickListener(this);
        layout_price_activity = findViewById(R.id.layout_price_activity);
        layout_price_hkeeper = findViewById(R.id.layout_price_hkeeper);
        layout_member = findViewById(R.id.layout_member);
        layout_safe = findViewById(R.id.layout_safe);
        layout_integral = findViewById(R.id.layout_integral);
        tv_price_hkeeper = (TextView) findViewById(R.id.tv_price_hkeeper);
        tv_price_activity = (TextView) findViewById(R.id.tv_price_activity);

        if ("0".equals(integral)) {
            et_deduction.setEnabled(false);
        }

        // Every change to the points field, whether typed or set by code, runs integralWatcher.
        et_deduction.addTextChangedListener(integralWatcher);

        if (shop != null) {
            tv_store.setText(shop.getName());
            // append adds the address after whatever text the view already holds instead of
            // replacing it.
            tv_addr_details.append(shop.getAddress());
            List<Images> img = shop.getLogo();
            if (img != null && img.size() > 0) {
                BitmapUtils.getInstance().display(this, iv_store, img.get(0).getPicSmall());
            }
        }
        if (serviceGroupItem != null) {
            // This time-consumed text is replaced by the chosen date and time when initSelectTime
            // runs right after initUI.
            tv_service_time.setText(getString(R.string.service_need) + serviceGroupItem.getTimeConsume() + getString(R.string.minute));
            mPrice = serviceGroupItem.getNowCost();
            mNowCost = (int) Double.parseDouble(mPrice);
            tv_service_item.setText(serviceGroupItem.getItemName());
            tv_price_activity.setText("￥" + mPrice);
            tv_price_hkeeper.setText("￥" + serviceGroupItem.getNowCost());
            // Provisional total from the truncated price plus insurance; initSelectTime recomputes
            // it from the full price string.
            total = mNowCost + 1;
            needPaid = total;
            tv_total.setText("￥" + mDF.format(total));
            tv_need_paid.setText("￥" + mDF.format(needPaid));
        }
        if (hairdresser != null) {
            tv_hairdresser.setText(hairdresser.getNickName());
            String isMember = hairdresser.getIsMember();
            // The member row is shown for "1" and hidden for "0"; any other value leaves its
            // visibility unchanged.
            if ("1".equals(isMember)) {
                layout_member.setVisibility(View.VISIBLE);
            } else if ("0".equals(isMember)) {
                layout_member.setVisibility(View.GONE);
            }
            List<Images> img = hairdresser.getImg();
            if (img != null && img.size() > 0) {
                BitmapUtils.getInstance().display(this, iv_head, img.get(0).getPicSmall());
            }
        }
    }

    /********************监听器***********************************************************/
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_left:
                //左按钮 返回
                finish();
                break;
            case R.id.iv_right:
                Intent newsIntent = new Intent(this, NewsActivity.class);
                startActivity(newsIntent);
                break;
            case R.id.iv_map:
                goMap();
                break;
            case R.id.layout_time:
                //选择时间
                doSelectTime();
                break;
            case R.id.layout_safe:
                // The label changes before the flag flips: while buying, the label is cleared,
                // otherwise it is set to SAFE, and safeWatch reacts to the new text.
                tv_safe_price.setText(isBuySafe ? "" : SAFE);
                isBuySafe = !isBuySafe;
                break;
            case R.id.tv_comfirm:
                //确认预约
                boolean isAppointmentFirst = (boolean) SPUtils.getBoolean(this, "appointment_desc_first", true);
                if (isAppointmentFirst) {
                    SPUtils.put(AppointmentComfirmActivity.this, "appointment_desc_first", false);
                    showAPPTextDialog();
                } else {
                    doAppoint();
                }
                break;
            default:
                break;
        }
    }

    // 地图
    private void goMap() {
        // The shop and both coordinate strings must be present before MapUtils gets them;
        // otherwise only a toast is shown.
        if (shop == null || TextUtils.isEmpty(shop.getLatitude()) || TextUtils.isEmpty(shop.getLongitude())) {
            ToastUtils.showToast(R.string.message_geting_store_data);
            return;
        }
        MapUtils.goMap(this, shop.getLatitude(), shop.getLongitude(), shop.getName(), shop.getCity());
    }

    // 根据是否使用会员切换价格显示
    private void isUserMember(boolean useMember) {
        // Member pricing always shows the house price row.
        if (useMember) {
            layout_price_activity.setVisibility(View.GONE);
            layout_price_hkeeper.setVisibility(View.VISIBLE);
        } else {
            if (favor != null) {
                // The begin and end times must parse as integers. The date is compared with its
                // dashes stripped, numerically, and inclusive at both ends.
                int beginTime = Integer.parseInt(favor.getBeginTime());
                int endTime = Integer.parseInt(favor.getEndTime());
                int time = Integer.parseInt(mDate.replace("-", ""));

                // 是否有特价
                if (time >= beginTime && time <= endTime) {
                    layout_price_activity.setVisibility(View.VISIBLE);
                    layout_price_hkeeper.setVisibility(View.GONE);
                } else {
                    layout_price_activity.setVisibility(View.GONE);
                    layout_price_hkeeper.setVisibility(View.VISIBLE);
                }
                List<FavorItem> off = favor.getOff();
                if (off != null) {
                    // favorId takes the shop offer id when any off item's id equals the service
                    // item's id; it is not cleared when none match.
                    for (int i = 0; i < off.size(); i++) {
                        FavorItem favorItem = off.get(i);
                        if (favorItem.getItemID().equals(serviceGroupItem.getID())) {
                            favorId = favor.getShopOffID();
                        }
                    }
                }
            }
        }
    }

    private void showAPPTextDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_text_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.tv_text);
        // The dialog body is the raw resource appoint_desc, and only the positive button goes on
        // to doAppoint.
        text.setText(ReadRawTextUtils.readFile(AppointmentComfirmActivity.this, R.raw.appoint_desc));
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.appointment_desc).setView(view).setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doAppoint();
            }
        }).create();
        dialog.show();
    }

    /**
     * Passes when either the available points or the entered points are empty; otherwise it
     * compares them as integers, so 200 used against 150 available fails.
     */
    private boolean integralOk() {
        boolean ok = true;
        String deduction = et_deduction.getText().toString().trim();
        if (!TextUtils.isEmpty(integral) && !TextUtils.isEmpty(deduction)) {
            int integralAble = Integer.parseInt(integral);
            int integralUse = Integer.parseInt(deduction);
            if (integralUse > integralAble) {
                ok = false;
            }
        }
        return ok;
    }

    // 预约
    private void doAppoint() {
        // A date is required; it comes from the intent extras set at launch or by the picker.
        if (TextUtils.isEmpty(mDate)) {
            ToastUtils.showToast(R.string.message_choose_time);
            return;
        }
        if (!integralOk()) {
            //积分验证
            ToastUtils.showToast(R.string.message_no_integral);
            return;
        }
        //姓名暂时还未用到
        String tempPhone = phone;
        boolean checked = cb_show.isChecked();
        // The phone is sent empty when sharing is unchecked, or when phone holds the no_phone text
        // that onEvent stores for a missing contact.
        if (!checked ) {
            tempPhone = "";
        } else {
            //没电话
            if (getString(R.string.no_phone).equals(phone)) {
                tempPhone = "";
            }
        }
        String bak = et_desc.getText().toString().trim();
        String integralUsed = et_deduction.getText().toString().trim();
        // An empty points field is sent as "0".
        if (TextUtils.isEmpty(integralUsed)) {
            integralUsed = "0";
        }
        String buySafe = "0";
        if (isBuySafe) {
            buySafe = "1";
        }
        // onEvent closes this dialog when GetOrderResultEvent or DisconnectEvent arrives.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        // A member booking sends "0" for favor, insurance, points, amount due and total, with "1"
        // as the last argument. The non-member call sends the computed values with "0" last.
        if (cb_member.isChecked()) {
            mAction.appointment(tempPhone, mDate.replace("-", ""), mTimeNum + "", shop.getID(), hairdresser.getID(), serviceGroupItem.getID(), "0", "0", bak, "0", "0", "0", "1");
        } else {
            // Amounts are sent as two-decimal strings, so a needPaid of 36.5 goes as "36.50", and
            // the date is sent without dashes.
            mAction.appointment(tempPhone, mDate.replace("-", ""), mTimeNum + "", shop.getID(), hairdresser.getID(), serviceGroupItem.getID(), favorId, buySafe, bak, integralUsed, mDF.format(needPaid), mDF.format(total), "0");
        }

    }

    //选择预约时间
    private void doSelectTime() {
        // Passes the current beans and selection so the picker can start from them. Its result
        // must carry date, time, price and timenum for initSelectTime.
        Intent timeIntent = new Intent(this, SelectTimeOfAppointActivity.class);
        timeIntent.putExtra("hairdresser", hairdresser);
        timeIntent.putExtra("shop", shop);
        timeIntent.putExtra("favor", favor);
        timeIntent.putExtra("serviceitem", serviceGroupItem);
        timeIntent.putExtra("date", mDate);
        timeIntent.putExtra("time", mTime);
        startActivityForResult(timeIntent, REQUEST_TIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新选择的时间
        if (requestCode == REQUEST_TIME && resultCode == RESULT_OK && data != null) {
            // setIntent makes the result the activity's intent, so initSelectTime reads the new
            // extras; the beans read in onCreate are not reloaded.
            setIntent(data);
            initSelectTime();
        }
    }

    //跳转到订单界面
    private void turn2OrderActivity(int index) {
        Intent intent = new Intent(AppointmentComfirmActivity.this, AllOrderActivity.class);
        intent.putExtra("index", index);
        // CLEAR_TOP together with SINGLE_TOP reuses an AllOrderActivity already in the task,
        // clearing the activities above it, and delivers the index to it instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // RESULT_OK tells the activity that started this screen that a booking was made.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onEvent(IEvent ievent) {
        // The dialog is closed before the state is checked, so every appointment reply dismisses
        // it, including states not listed below.
        if (ievent instanceof GetOrderResultEvent) {
            //成功获得预约结果
            WaitingDialog.closeDialog(waitingDialog);
            GetOrderResultEvent event = (GetOrderResultEvent) ievent;
            if (event.getState().equals("1")) {
                // Online payment is used only for a non-member booking with a non-zero amount due.
                // A member booking, or nothing due, goes to the order list at index 2.
                if (!cb_member.isChecked() && needPaid != 0) {

                    if (needPaid != 0) {
                        //需要付款
                        ToastUtils.showToast(R.string.message_appoint_ok_need_pay);
                        orderCode = event.getCode();
                        // PayOnlineActivity gets the order code and id from the reply and the
                        // amount due as formatted text, such as "36.50".
                        Intent intent = new Intent(this, PayOnlineActivity.class);
                        intent.putExtra("ordercode", orderCode);
                        intent.putExtra("orderid", event.getOrderID());
                        intent.putExtra("itemname", serviceGroupItem.getItemName());
                        intent.putExtra("needPaid", mDF.format(needPaid));
                        startActivity(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                }  else {
                    //不需要付款
                    ToastUtils.showToast(R.string.message_appoint_ok_no_pay);
                    turn2OrderActivity(2);
                }
            }
            //失败
            else if (event.getState().equals("-1")) {
                //未知原因
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_appoint_failed);
            } else if (event.getState().equals("-2")) {
                //商店的错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_store_error);
            } else if (event.getState().equals("-3")) {
                //发型师错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_hd_error);
            } else if (event.getState().equals("-4")) {
                //时间错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_time_error);
            } else if (event.getState().equals("-5")) {
                // State -5 only closes the dialog and shows no message.
                WaitingDialog.closeDialog(waitingDialog);
            } else if (event.getState().equals("-6")) {
                //项目错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_serviceitem_error);
            } else if (event.getState().equals("-7")) {
                //优惠错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_favor_error);
            } else if (event.getState().equals("-8")) {
                //总价错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_totalprice_error);
            } else if (event.getState().equals("-9")) {
                //积分错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_integral_error);
            } else if (event.getState().equals("-10")) {
                //优惠选择错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_object_error);
            } else if (event.getState().equals("-11")) {
                //优惠同时选择错误
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast(R.string.message_two_object_error);
            }else if (event.getState().equals("-12")) {
                //设计师不接单了
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast("设计师不接单了");
            }else if (event.getState().equals("-13")) {
                //不是会员
                WaitingDialog.closeDialog(waitingDialog);
                ToastUtils.showToast("不是会员");
            }
        } else if (ievent instanceof DisconnectEvent) {
            //掉线
            WaitingDialog.closeDialog(waitingDialog);
        } else if (ievent instanceof GetPersonInfoEvent) {
            //个人资料信息
            WaitingDialog.closeDialog(waitingDialog);
            // On success, the nickname and phone fall back to placeholder strings when empty.
            GetPersonInfoEvent event = (GetPersonInfoEvent) ievent;
            if (event.getState().equals("1")) {
                //获取成功
                nickName = event.getNickName();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = getString(R.string.no_nickname);
                }
                // The contact arrives Base64 encoded and is decoded with the platform default
                // charset; an empty result becomes the no_phone text, which doAppoint treats as no
                // phone.
                phone = new String(Base64.decode(event.getContact().getBytes(), Base64.NO_WRAP));
                if (TextUtils.isEmpty(phone)) {
                    phone = getString(R.string.no_phone);
                }
                // Points are stored for integralOk and shown as received.
                integral = event.getIntegral();
                tv_name.setText(nickName);
                cb_show.setText(phone);
                tv_integral.setText(integral);
            }
        }

        // Returns false for every event.
        return false;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking member hides the insurance and points rows and shows total minus 1 with
        // pay-at-store text. The total and needPaid fields are not changed, so unchecking shows
        // them again as they were.
        if (b) {
            layout_safe.setVisibility(View.GONE);
            layout_integral.setVisibility(View.GONE);
            tv_total.setText("￥" + mDF.format(total - 1));
            tv_total2.setText("请到店支付");
            tv_need_paid.setText("");
            cb_member.setText("使用");
            // Member mode shows the house price row; unchecking runs the favor date check again.
            isUserMember(true);
        } else {
            layout_safe.setVisibility(View.VISIBLE);
            layout_integral.setVisibility(View.VISIBLE);
            tv_total.setText("￥" + mDF.format(total));
            tv_total2.setText("合计：");
            tv_need_paid.setText("￥" + mDF.format(needPaid));
            cb_member.setText("不使用");
            isUserMember(false);
        }
    }

    private TextWatcher safeWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only when the label differs from the last text handled, so setting the same
            // text again changes nothing.
            if (!lastSafePrice.equals(s.toString())) {

                if (s.length() == 0) {
                    lastSafePrice = "";
                    // Example: a total and needPaid of 39.5 both become 38.5 when the label is
                    // cleared.
                    total = total - SAFE_PRICE;
                    needPaid = needPaid - SAFE_PRICE;
                } else if (SAFE.equals(s.toString())) {
                    lastSafePrice = SAFE;
                    total = total + SAFE_PRICE;
                    needPaid = needPaid + SAFE_PRICE;
                }
                // If removing insurance leaves the total below the deduction, the points field is
                // rewritten to the most points the total covers, which runs integralWatcher.
                // Deduction is then set to the total, so nothing remains due.
                if (total < deduction) {
                    String integralMax = (int) (total / 0.02) + "";
                    tv_deduction.setText("-￥" + mDF.format(total));
                    et_deduction.setText(integralMax);
                    deduction = total;
                    needPaid = total - deduction;
                }
                tv_total.setText("￥" + mDF.format(total));
                tv_need_paid.setText("￥" + mDF.format(needPaid));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher integralWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text = s.toString();
            // An empty field means no points: deduction is 0 and the full total is due.
            if (TextUtils.isEmpty(text)) {
                tv_deduction.setText("-￥0.00");
                deduction = 0;
                needPaid = total;
                tv_need_paid.setText("￥" + mDF.format(needPaid));
            } else {
                int integral = Integer.parseInt(text);
                // Each point is worth 0.02, or 50 points per unit: 150 points take 3.00 off, so a
                // total of 39.50 leaves 36.50 due.
                deduction = integral * 0.02;
                // Above the total, the field is rewritten to total / 0.02, truncated. That setText
                // runs this watcher again with the smaller count, which sets deduction from it
                // before this call redraws the amounts.
                if (deduction > total) {
                    deduction = total;
                    integral = (int) (total / 0.02);
                    et_deduction.setText(integral + "");
                }
                tv_deduction.setText("-￥" + mDF.format(deduction));
                needPaid = total - deduction;
                tv_need_paid.setText("￥" + mDF.format(needPaid));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
