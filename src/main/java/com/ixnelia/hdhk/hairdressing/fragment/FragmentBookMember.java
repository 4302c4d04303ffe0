/*
 * Shows a pull-to-refresh list of BookCustomerInfo entries, built the same way as
 * FragmentBookGeneral. The differences are that every getAddressBook call passes "1" as its first
 * argument, the request keys are "11" and "21", and the adapter is given type "1". A refresh or
 * load-more sends a request through Actions. The reply comes back as a GetAddressBookEvent in
 * doEvent, which replaces or appends rows in mList according to the echoed key and then refreshes
 * the adapter. doEvent relies on spv_refresh, so the view must already exist when events arrive.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.AddressBookAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.BookCustomerInfo;
import com.ixnelia.hdhk.hairdressing.model.event.GetAddressBookEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/*
    会员用户
 */
public class FragmentBookMember extends Fragment {

    // 数据
    private final String REQUEST_COUNT = "10";
    /**
     * Holds every page loaded so far. The time of its last row is the cursor for load-more.
     */
    private List<BookCustomerInfo> mList = new ArrayList<>();
    private AddressBookAdapter mAdapter;

    // 控件
    private SpringView spv_refresh;
    private ListView lv_member;
    private Dialog mWaitingDialog;

    // 其他
    private FragmentActivity mActivity;
    private Actions mAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mAction = Actions.getInstance();
        View contentView = inflater.inflate(R.layout.fragment_book_member, container, false);
        spv_refresh = (SpringView) contentView.findViewById(R.id.spv_refresh);
        spv_refresh.setHeader(new DefaultHeader(mActivity));
        spv_refresh.setFooter(new DefaultFooter(mActivity));
        spv_refresh.setType(SpringView.Type.FOLLOW);
        spv_refresh.setListener(mRefreshListener);

        lv_member = (ListView) contentView.findViewById(R.id.lv_member);
        mAdapter = new AddressBookAdapter(getActivity());
        // The adapter receives type "1" right after it is created and before any data is set.
        // FragmentBookGeneral never sets a type.
        mAdapter.setType("1");
        lv_member.setAdapter(mAdapter);

        return contentView;
    }


    // 下拉刷新
    private SpringView.OnFreshListener mRefreshListener = new SpringView.OnFreshListener() {
        @Override
        public void onRefresh() {
            // The key "11" begins with "1", which is the prefix doEvent treats as
            // replace-the-list.
            mAction.getAddressBook("1", "0", REQUEST_COUNT, "11");
        }

        @Override
        public void onLoadmore() {
            // The cursor defaults to "0" when nothing has loaded yet. Otherwise it is the last
            // row's time, and key "21" routes the reply to the append branch.
            String lastTime = "0";
            if (mList.size() != 0) {
                lastTime = mList.get(mList.size() - 1).getTime();
            }
            mAction.getAddressBook("1", lastTime, REQUEST_COUNT, "21");
        }
    };

    public void doEvent(IEvent event) {
        if (event instanceof GetAddressBookEvent) {
            // Both the dialog and the SpringView animation end here whatever the reply says,
            // including on failure.
            WaitingDialog.closeDialog(mWaitingDialog);
            spv_refresh.onFinishFreshAndLoad();
            GetAddressBookEvent getAddressBookEvent = (GetAddressBookEvent) event;
            String state = getAddressBookEvent.getState();
            if ("1".equals(state)) {
                String key = getAddressBookEvent.getKey();
                List<BookCustomerInfo> user = getAddressBookEvent.getUser();
                if (user != null) {
                    // The branch is chosen by the key's first character only. A null user list
                    // skips both branches silently.
                    if (key.startsWith("1")) {
                        mList.clear();
                        mList.addAll(user);
                        mAdapter.changeData(mList);
                    } else if (key.startsWith("2")) {
                        // Appending happens only when the page has rows. An empty page keeps the
                        // current list and shows the no-data toast.
                        if (user.size() > 0) {
                            mList.addAll(user);
                            mAdapter.changeData(mList);
                        } else {
                            ToastUtils.showToast(R.string.message_no_data);
                        }
                    }
                }
            } else {
                // Any state other than "1" leaves the current rows in place and shows the error
                // toast.
                ToastUtils.showToast(R.string.message_date_error);
            }
        }
    }
}
