/*
 * Shows a two-page address book: page 0 lists general customers and page 1 member customers, each
 * in its own fragment inside a ViewPager. Page 0 is requested when the screen opens, and page 1
 * only the first time it is selected. The Actions singleton answers with GetAddressBookEvent, and
 * onEvent passes it to the matching fragment by the last character of the event key. The mRecorder
 * string tracks which pages have been loaded, and a successful SetBookMemberEvent clears a page's
 * mark so the page loads again the next time it is selected.
 */
package com.ixnelia.hdhk.hairdressing.activity.tab3.enterofhd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.activity.others.BaseFragmentActivity;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentBookGeneral;
import com.ixnelia.hdhk.hairdressing.fragment.FragmentBookMember;
import com.ixnelia.hdhk.hairdressing.model.event.GetAddressBookEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetBookMemberEvent;
import com.ixnelia.hdhk.utils.WaitingDialog;

/**
 * 通讯簿
 */
public class AddressBookActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ViewPager vp_customer;
    private TextView tv_general;
    private TextView tv_member;
    /**
     * mColorSel and mColorNol are the text colors for the selected and unselected tab labels; they
     * are swapped in onPageSelected.
     */
    private int mColorSel;
    private int mColorNol;
    private View v_left;
    private View v_right;

    /**
     * Used as the third argument of every getAddressBook call, so both pages ask for the same
     * amount.
     */
    private final String REQUEST_COUNT = "10";
    private Actions mAction;

    private FragmentBookGeneral mFragmentGeneral;
    private FragmentBookMember mFragmentMember;
    /**
     * Holds the digits of the pages already requested, such as "01". It starts as "0" because
     * initUI requests page 0 itself, and ViewPager does not call onPageSelected for the page it
     * shows first.
     */
    private String mRecorder = "0";//用来标记是否已请求过第page页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        mAction = Actions.getInstance();
        initUI();
    }

    private void initUI() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setText("说明");
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_address_book);

        tv_general = (TextView) findViewById(R.id.tv_general);
        tv_member = (TextView) findViewById(R.id.tv_member);
        tv_general.setOnClickListener(this);
        tv_member.setOnClickListener(this);
        mColorSel = getResources().getColor(R.color.app_main_color);
        mColorNol = getResources().getColor(R.color.black);
        v_left = findViewById(R.id.v_left);
        v_right = findViewById(R.id.v_right);

        vp_customer = (ViewPager) findViewById(R.id.vp_customer);
        vp_customer.setAdapter(new VPCustomerAdapter());
        vp_customer.addOnPageChangeListener(mPageListener);

        // The waiting dialog is closed only when a GetAddressBookEvent arrives in onEvent.
        waitingDialog = WaitingDialog.showDialog(this, R.string.loading);
        //默认普通顾客
        mAction.getAddressBook("0", "0", REQUEST_COUNT, "10");
    }

    @Override
    public boolean onEvent(IEvent pEvent) {
        // The key suffix picks the page: the first request uses key "10", which ends in "0", so it
        // goes to the general fragment; selecting page 1 sends key "11", which goes to the member
        // fragment.
        if (pEvent instanceof GetAddressBookEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetAddressBookEvent event = (GetAddressBookEvent) pEvent;
            if (event.getKey().endsWith("0")) {//普通顾客
                mFragmentGeneral.doEvent(pEvent);
            } else if (event.getKey().endsWith("1")) {//会员顾客
                mFragmentMember.doEvent(pEvent);
            }
        } else if (pEvent instanceof SetBookMemberEvent) {
            SetBookMemberEvent event = (SetBookMemberEvent) pEvent;
            String state = event.getState();
            // Only a state of "1" changes mRecorder. Removing a digit makes the next
            // onPageSelected for that page send a new request. For example, "01" with isMember "0"
            // becomes "1", so going back to page 0 reloads it with key "10".
            if ("1".equals(state)) {
                String isMember = event.getIsMember();
                if ("0".equals(isMember)) {//普通顾客进入会员分组
                    mRecorder = mRecorder.replace("0", "");
                } else if ("1".equals(isMember)) {//会员客户撤销
                    mRecorder = mRecorder.replace("1", "");
                }
            }
        }
        // Every event ends here with false, whether or not it was handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_general:
                vp_customer.setCurrentItem(0);
                break;
            case R.id.tv_member:
                vp_customer.setCurrentItem(1);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right://说明
                showExplanationDialog();
                break;
        }
    }

    private void showExplanationDialog() {
        new AlertDialog(this).builder()
                .setTitle("普通顾客设置成会员说明")
                .setMsg("　　设计师把顾客设置成会员，则该顾客预约该设计师时，自动生成订单，" + "无需在线支付，顾客只需到店使用会员卡消费即可。")
                .show();
    }

    /**
     * 切换上面的文字
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Sets the chosen tab label to the main color and shows its underline view, and resets
            // the other tab.
            if (i == 0) {
                tv_general.setTextColor(mColorSel);
                tv_member.setTextColor(mColorNol);
                v_left.setVisibility(View.VISIBLE);
                v_right.setVisibility(View.INVISIBLE);
            } else if (i == 1) {
                tv_general.setTextColor(mColorNol);
                tv_member.setTextColor(mColorSel);
                v_left.setVisibility(View.INVISIBLE);
                v_right.setVisibility(View.VISIBLE);
            }
            // The check looks for a single digit, which works because the two pages have indexes 0
            // and 1. A request is sent only if the page's digit is missing, and the digit is
            // appended before sending so that repeated swipes do not send the request twice.
            if (!mRecorder.contains(i + "")) {//是否已请求过第i页
                mRecorder += i;
                waitingDialog = WaitingDialog.showDialog(AddressBookActivity.this, R.string.loading);
                // The page index is the first argument and "1" plus the index is the key that
                // onEvent reads back.
                mAction.getAddressBook(i + "", "0", REQUEST_COUNT, "1" + i);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * viewPager切换
     */
    class VPCustomerAdapter extends FragmentPagerAdapter {

        public VPCustomerAdapter() {
            // Uses the activity's support fragment manager, so fragments restored with the
            // activity pass through instantiateItem below.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // The fragments are created once and kept in the activity fields so that onEvent can
            // hand them events. Any index other than 0 or 1 returns null.
            Fragment fragment = null;
            if (i == 0) {//普通顾客
                if (mFragmentGeneral == null) {
                    mFragmentGeneral = new FragmentBookGeneral();
                }
                fragment = mFragmentGeneral;
            } else if (i == 1) {//会员顾客
                if (mFragmentMember == null) {
                    mFragmentMember = new FragmentBookMember();
                }
                fragment = mFragmentMember;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            // A fragment restored by the manager skips getItem, so its field is set here as well.
            Object item = super.instantiateItem(container, i);
            if (i == 0) {
                mFragmentGeneral = (FragmentBookGeneral) item;
            } else if (i == 1) {
                mFragmentMember = (FragmentBookMember) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, which matches the indexes handled in getItem, instantiateItem
            // and onPageSelected.
            return 2;
        }
    }
}
