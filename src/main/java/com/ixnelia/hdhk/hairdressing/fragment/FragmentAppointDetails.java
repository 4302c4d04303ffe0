/*
 * Shows the list of hairdressers for one item ID and lets the user remove entries. The first view
 * creation inflates the layout, shows a loading dialog and asks the Actions singleton for the
 * details. Results come back through doEvent as events, which update mList, the list the adapter
 * displays. Deletion is confirmed in a dialog, but mList changes only when a successful
 * DeleteHDTaskEvent arrives. iv_tip is shown whenever the list is empty, and setItemID must be
 * called before the view is created.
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
import com.ixnelia.hdhk.customview.AlertDialog;
import com.ixnelia.hdhk.hairdressing.adapter.AppointDetailsAdapter;
import com.ixnelia.hdhk.hairdressing.model.bean.HairDresser;
import com.ixnelia.hdhk.hairdressing.model.event.DeleteHDTaskEvent;
import com.ixnelia.hdhk.hairdressing.model.event.GetAppointDetailsEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentAppointDetails extends BaseFragment {

    /**
     * The root view is cached so that a later onCreateView returns it without inflating the layout
     * again or repeating the request.
     */
    private View mView;
    private ListView lv_hairdresser;
    private AppointDetailsAdapter mAdapter;
    private FragmentActivity mActivity;

    private Actions mAction;
    private String itemID;
    private List<HairDresser> mList = new ArrayList<>();
    private ImageView iv_tip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_appoint_details, null);
            initUI();
            mAction = Actions.getInstance();
            // waitingDialog is inherited from BaseFragment, and doEvent closes it when either kind
            // of result arrives.
            waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
            mAction.getAppointDetails(itemID);
        }
        return mView;
    }

    private void initUI() {
        lv_hairdresser = (ListView) mView.findViewById(R.id.lv_hairdresser);
        mAdapter = new AppointDetailsAdapter(mActivity, mList, this);
        lv_hairdresser.setAdapter(mAdapter);
        iv_tip = (ImageView) mView.findViewById(R.id.iv_tip);
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    /**
     * Confirming shows the loading dialog and asks for hairdresserID to be removed from itemID.
     * The row itself is removed later in doEvent.
     */
    public void showDeleteDialog(final String hairdresserID) {
        new AlertDialog(mActivity).builder()
                .setTitle(R.string.dialog_title_delete_task)
                .setMsg(R.string.dialog_comment_delete_task)
                .setPositiveButton(R.string.btn_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        waitingDialog = WaitingDialog.showDialog(mActivity, R.string.loading);
                        mAction.deleteHDTask(itemID, hairdresserID);
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    /**
     * Replaces the whole list by clearing it before adding, unlike the load result in doEvent,
     * which appends.
     */
    public void changeData(List<HairDresser> list) {
        mList.clear();
        mList.addAll(list);
        mAdapter.changeData(mList);
        if (mList.size() == 0) {
            iv_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tip.setVisibility(View.GONE);
        }
    }

    /**
     * A state of "1" means success. A failed load shows a toast, but a failed delete shows nothing
     * apart from closing the loading dialog.
     */
    public void doEvent(IEvent event) {
        if (event instanceof GetAppointDetailsEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            GetAppointDetailsEvent event1 = (GetAppointDetailsEvent) event;
            if (event1.getState().equals("1")) {
                List<HairDresser> barbers = event1.getBarbers();
                if (barbers != null) {
                    // Appends the barbers to what mList already holds, and a null barber list
                    // leaves mList unchanged.
                    mList.addAll(barbers);
                    mAdapter.changeData(mList);
                }
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            } else {
                ToastUtils.showToast(R.string.message_get_data_failed);
            }
        } else if (event instanceof DeleteHDTaskEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            DeleteHDTaskEvent event1 = (DeleteHDTaskEvent) event;
            if (event1.getState().equals("1")) {
                String hdId = event1.getBarberID();
                // Only the first hairdresser whose ID matches is removed, and breaking right after
                // the removal keeps the loop from using indexes shifted by it.
                for (int i = 0; i < mList.size(); i++) {
                    HairDresser hairDresser = mList.get(i);
                    if (hairDresser.getID().equals(hdId)) {
                        mList.remove(hairDresser);
                        break;
                    }
                }
                mAdapter.changeData(mList);
                if (mList.size() == 0) {
                    iv_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_tip.setVisibility(View.GONE);
                }
            }
        }
    }
}
