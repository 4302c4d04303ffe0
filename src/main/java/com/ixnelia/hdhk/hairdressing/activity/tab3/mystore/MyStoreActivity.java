/*
 * Hosts a two-page pager holding a store-management fragment and an order-statistics fragment,
 * with two tab labels and two indicator views kept in step with the selected page. The activity
 * keeps both fragments in fields, filled from restored pages or by the adapter, and forwards
 * event-bus events and activity results to them. Opening a new store needs a contact phone first.
 * Without a cached one, a dialog collects and checks a number and sends it Base64-encoded through
 * Actions. The matching SetContactEvent then caches the number and launches OpenStoreActivity.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.mystore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.bean.HairdressingBean;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreManager;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentMyStoreOrderStatistics;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreCheckedFailedEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteStoreLogoEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetStoreListInMyStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.NotifyShopApplyEvent;
import com.ixnelia.hdhk.hairdressing.model.event.OpenCloseStoreEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetContactEvent;
import com.ixnelia.hdhk.hairdressing.model.event.UpLoadStoreLogoEvent;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.SPUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.umeng.message.PushAgent;

/**
 * 我的店铺Activity
 *
 */
public class MyStoreActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request code for OpenStoreActivity, used by both openStore and the SetContactEvent branch of
     * onEvent; its result reaches the store-manager fragment through onActivityResult.
     */
    private final int REQUEST_ADD_STORE = 10;
    /**
     * This activity does not branch on these public request codes itself; onActivityResult passes
     * every result to the store-manager fragment.
     */
    public static final int REQUEST_DELETE_STORE = 100;
    public static final int REQUEST_COPY_STORE = 101;

    /**
     * Indicator views under the two tab labels; onPageSelected shows exactly one of them.
     */
    private View v_left, v_right;
    private ViewPager vp_mystore;

    /**
     * Shared with the adapter: set from restored pages in initUI or created in getItem, and null
     * until then, which is why onEvent checks them before forwarding.
     */
    private FragmentMyStoreManager mStoreManager;
    private FragmentMyStoreOrderStatistics mOrderStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        PushAgent.getInstance(this).onAppStart();
        initUI();
    }

    private void initUI() {
        final ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.iv_right_openstore);
        iv_right.setOnClickListener(this);
        // The image button stays hidden and the text button shows instead; both lead to openStore
        // through onClick.
        iv_right.setVisibility(View.GONE);

        final TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("开店");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        findViewById(R.id.iv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_my_store);
        findViewById(R.id.tv_store_manager).setOnClickListener(this);
        findViewById(R.id.tv_order_statistics).setOnClickListener(this);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);

        vp_mystore = (ViewPager) findViewById(R.id.vp_mystore);
        vp_mystore.addOnPageChangeListener(pagerChangeListener);
        // After recreation the pager reuses the restored pages without calling getItem, so pick
        // them up from the fragment manager; on a fresh start these are null.
        mStoreManager = (FragmentMyStoreManager) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_mystore + ":0");
        mOrderStatistics = (FragmentMyStoreOrderStatistics) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_mystore + ":1");
        MyStoreAdapter mStoreAdapter = new MyStoreAdapter();
        vp_mystore.setAdapter(mStoreAdapter);

    }

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageSelected(int position) {
            // Page 0 shows the left indicator and page 1 the right; since getCount returns 2, no
            // other position occurs.
            if (position == 0) {
                v_left.setVisibility(View.VISIBLE);
                v_right.setVisibility(View.INVISIBLE);

            } else if (position == 1) {
                v_left.setVisibility(View.INVISIBLE);
                v_right.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Keeps the page fragments in activity fields so onEvent and onActivityResult can forward to
     * them. The fields are assigned when the pager asks for that page, or in initUI from restored
     * pages.
     */
    class MyStoreAdapter extends FragmentPagerAdapter {

        public MyStoreAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 fall through to null, but getCount limits the pager to
            // those two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // Reuses the field when it is already set, so the page shown is the same
                    // instance that onEvent and onActivityResult forward to.
                    if (mStoreManager == null)
                        mStoreManager = new FragmentMyStoreManager();
                    fragment = mStoreManager;
                    break;
                case 1:
                    if (mOrderStatistics == null)
                        mOrderStatistics = new FragmentMyStoreOrderStatistics();
                    fragment = mOrderStatistics;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
            case R.id.tv_right:
                openStore();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_store_manager:
                // Passing false switches pages without a scroll animation; onPageSelected still
                // fires and updates the indicators.
                vp_mystore.setCurrentItem(0, false);
                break;
            case R.id.tv_order_statistics:
                vp_mystore.setCurrentItem(1, false);
                break;

            default:
                break;
        }
    }

    private void openStore() {

        // The contact cached in the HairdressingBean singleton decides the path: when it is null
        // or empty the phone dialog opens first, otherwise the open-store screen starts at once.
        String contact = HairdressingBean.getInstance().getContact();
        if (TextUtils.isEmpty(contact)) {
            setPhoneDialog();
        } else {
            Intent intent = new Intent(this, OpenStoreActivity.class);
            startActivityForResult(intent, REQUEST_ADD_STORE);
        }


    }

    /**
     * 设置联系电话的dialog
     */
    private void setPhoneDialog() {
        final Dialog dialog = new Dialog(this, R.style.alertdialog);
        View view = getLayoutInflater().inflate(R.layout.layout_set_phone, null);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        View tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString().trim();
                // Validation stops at the first failing check and shows its toast; the dialog
                // stays open so the number can be corrected.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(R.string.phone_null);
                    return;
                } else if (!CommonUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(R.string.phone_illegal);
                    return;
                }

                // Closed in onEvent when the SetContactEvent reply arrives, or when any event of
                // the first forwarded group arrives.
                waitingDialog = WaitingDialog.showDialog(MyStoreActivity.this, R.string.loading);

                // The number is sent Base64-encoded without line breaks, and onEvent decodes the
                // echoed contact the same way; for example "123" becomes "MTIz".
                phone = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP);
                Actions.getInstance().setContact(phone);

                // The input dialog closes right after sending, without waiting for the reply; if
                // the reply's state is not "1", only a toast appears and the user must tap open
                // again.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        View tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the store-manager fragment whatever its request code, including the
        // REQUEST_ADD_STORE result from OpenStoreActivity.
        mStoreManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public entry point that hands the shop id straight to the store-manager fragment.
     */
    public void deleteStore(String shopid) {
        mStoreManager.deleteStore(shopid);
    }

    @Override
    public boolean onEvent(IEvent event) {
        // Only the first group of events is reported as consumed; every other branch leaves this
        // false.
        boolean isConsume = false;
        // These four events close the waiting dialog and go to both fragments, each only if it has
        // been created.
        if (event instanceof GetStoreListInMyStoreEvent || event instanceof DeleteStoreCheckedFailedEvent || event instanceof DisconnectEvent || event instanceof NotifyShopApplyEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            if (mStoreManager != null)
                mStoreManager.doEvent(event);
            if (mOrderStatistics != null)
                mOrderStatistics.doEvent(event);
            isConsume = true;

        } else if (event instanceof SetContactEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            SetContactEvent contactEvent = (SetContactEvent) event;
            // On state "1" the decoded contact is cached both in shared preferences under
            // "contact" and in the bean, so the next openStore skips the phone dialog, and the
            // open-store screen starts straight away; any other state only shows a toast.
            if ("1".equals(contactEvent.getState())) {
                ToastUtils.showToast("设置成功");
                String phone = new String(Base64.decode(contactEvent.getContact().getBytes(), Base64.NO_WRAP));
                SPUtils.put(this, "contact", phone);
                HairdressingBean.getInstance().setContact(phone);
                Intent intent = new Intent(this, OpenStoreActivity.class);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            } else {
                ToastUtils.showToast("设置失败");
            }
        } else if (event instanceof OpenCloseStoreEvent) {
            // Open/close and logo events go only to the store-manager fragment and are not marked
            // consumed.
            mStoreManager.doEvent(event);
        } else if (event instanceof UpLoadStoreLogoEvent) {
            mStoreManager.doEvent(event);
        } else if (event instanceof DeleteStoreLogoEvent) {
            mStoreManager.doEvent(event);
        }

        return isConsume;
    }
}
