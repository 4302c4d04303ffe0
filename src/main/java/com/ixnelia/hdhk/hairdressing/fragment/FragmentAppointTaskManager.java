/*
 * Lets a user assign hairdressers of one shop to a service item and remove them. The first
 * onCreateView fetches the shop's hairdressers. The adapter is given this fragment, and add and
 * delete each show the waiting dialog and send a request through the Actions singleton. Results
 * come back later through doEvent, which closes the dialog, updates mList or mCheckedList and
 * passes the updated list to the adapter. setItemID must run before the view is created, because
 * the first request uses shopID.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.adapter.AppointTaskManagerAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.AddHDTaskOnceEvent;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAppointDetailsEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetHairDresserListInStoreEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentAppointTaskManager extends BaseFragment {

    /**
     * Inflated once and reused, so a recreated view keeps its rows and does not repeat the store
     * request.
     */
    private View mView;
    private FragmentActivity mActivity;

    private Actions mAction;
    /**
     * Hairdresser of the latest add or delete request; the add result branch appends this object
     * rather than one read from the event.
     */
    private HairDresser mHD;

    /**
     * Every hairdresser in the shop, shown as rows by the adapter.
     */
    private List<HairDresser> mList = new ArrayList<HairDresser>();
    /**
     * Hairdressers already assigned to the item, changed only after a successful result and then
     * handed to the adapter again.
     */
    private List<HairDresser> mCheckedList = new ArrayList<HairDresser>();
    private AppointTaskManagerAdapter mAdapter;

    private ListView lv_hairdresser;
    private ImageView iv_tip;

    private String itemID;
    private String shopID;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mActivity = getActivity();
        // Only the first creation inflates, binds the list and sends the store request; later
        // calls return the cached view unchanged.
        if (mView == null) {

            mView = inflater.inflate(R.layout.fragment_appoint_details, null);
            initUI();

            mAction = Actions.getInstance();
            // Stored in the inherited waitingDialog field so the matching branch of doEvent can
            // close it.
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getHDListInStore(shopID);

        }
        return mView;
    }

    private void initUI() {
        lv_hairdresser = (ListView) mView.findViewById(R.id.lv_hairdresser);
        mAdapter = new AppointTaskManagerAdapter(mActivity, mList, this);
        lv_hairdresser.setAdapter(mAdapter);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);

    }

    /**
     * Must be called before the view is created: shopID drives the first request, and itemID goes
     * with every add and delete.
     */
    public void setItemID(String itemID, String shopID) {

        this.itemID = itemID;
        this.shopID = shopID;
    }

    /**
     * Starts removing one hairdresser from the item; the argument order is item first, then
     * hairdresser ID, the reverse of add.
     */
    public void delete(HairDresser hairdresser) {

        this.mHD = hairdresser;
        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
        mAction.deleteHDTask(itemID, hairdresser.getID());

    }

    /**
     * Requests the assignment; doEvent appends mHD to mCheckedList only after a result state of
     * "1".
     */
    public void add(HairDresser hairdresser) {

        this.mHD = hairdresser;
        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
        mAction.addHDTaskOnce(hairdresser.getID(), itemID);

    }

    /**
     * Reads from the adapter rather than mCheckedList, so it reflects whatever list the adapter
     * last received.
     */
    public List<HairDresser> getCheckedList() {

        return mAdapter.getCheckedList();
    }

    /**
     * In the details, delete and add branches, a state outside those listed only closes the
     * dialog; the store-list branch shows a failure toast for any state but "1".
     */
    public void doEvent(final IEvent event) {

        if (event instanceof GetAppointDetailsEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetAppointDetailsEvent event1 = (GetAppointDetailsEvent) event;
            if (event1.getState().equals("1")) {

                List<HairDresser> checkedList = event1.getBarbers();
                if (checkedList != null) {
                    // Appends, so a repeated details event adds the same hairdressers again.
                    mCheckedList.addAll(checkedList);
                    mAdapter.setCheckedList(mCheckedList);
                }

            }


        } else if (event instanceof DeleteHDTaskEvent) {// 删除任务

            WaitingDialog.closeDialog(waitingDialog);
            DeleteHDTaskEvent event1 = (DeleteHDTaskEvent) event;
            if (event1.getState().equals("1")) {// 删除成功

                ToastUtils.showToast(R.string.message_cancel_ok);

                // Matches by the ID the event reports, not by mHD, and removes only the first
                // entry with that ID; the break also ends the loop before the removal shifts later
                // indices.
                String hdId = event1.getBarberID();
                for (int i = 0; i < mCheckedList.size(); i++) {

                    HairDresser hairDresser = mCheckedList.get(i);

                    if (hairDresser.getID().equals(hdId)) {

                        mCheckedList.remove(hairDresser);
                        break;
                    }
                }

                mAdapter.setCheckedList(mCheckedList);

            } else if (event1.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_cancel_no);

            } else if (event1.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);


            } else if (event1.getState().equals("-3")) {// 只剩一个任务

                ToastUtils.showToast(R.string.message_still_one);
                // The checked list is left as it was; the redraw makes every row show it again.
                mAdapter.notifyDataSetChanged();

            }

        } else if (event instanceof GetHairDresserListInStoreEvent) {// 获得店铺里的理发师

            WaitingDialog.closeDialog(waitingDialog);
            GetHairDresserListInStoreEvent event2 = (GetHairDresserListInStoreEvent) event;
            if (event2.getState().equals("1")) {

                List<HairDresser> barbers = event2.getBarbers();
                if (barbers != null) {
                    // Appends to mList, e.g. a reply with three barbers adds three rows; a null or
                    // empty reply on an empty list leaves iv_tip visible.
                    mList.addAll(barbers);
                    mAdapter.changeData(mList);
                }

                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }

            } else {
                ToastUtils.show(mActivity, R.string.message_get_data_failed);
            }

        } else if (event instanceof AddHDTaskOnceEvent) {//添加任务

            WaitingDialog.closeDialog(waitingDialog);

            AddHDTaskOnceEvent event3 = (AddHDTaskOnceEvent) event;
            if (event3.getState().equals("1")) {

                // Keeps a repeated add of the same hairdresser from making a duplicate entry;
                // contains relies on HairDresser.equals.
                if (!mCheckedList.contains(mHD)) {

                    mCheckedList.add(mHD);
                    mAdapter.setCheckedList(mCheckedList);

                }

                ToastUtils.showToast(R.string.message_add_success);
            } else if (event3.getState().equals("-1")) {
                ToastUtils.showToast(R.string.message_add_failed);
            } else if (event3.getState().equals("-2")) {
                ToastUtils.showToast(R.string.message_no_power);
            } else if (event3.getState().equals("-3")) {
                ToastUtils.showToast(R.string.message_service_exites);
            }

        }
    }
}
