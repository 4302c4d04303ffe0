/*
 * Edits a single fixed price for the item given to setItem and submits it through Actions. The
 * view is inflated once and pre-filled with the item's current cost, so setItem must be called
 * before the view is created. doEvent then closes the waiting dialog and reports the save result.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelia.hdhk.Actions;
import com.ixnelia.hdhk.IEvent;
import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.model.bean.ServiceGroupItem;
import com.ixnelia.hdhk.hairdressing.model.event.DisconnectEvent;
import com.ixnelia.hdhk.hairdressing.model.event.SetRegularPriceEvent;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WaitingDialog;

public class FragmentPriceModeRegular extends BaseFragment implements View.OnClickListener {
    private View mView;

    private ServiceGroupItem mItem;
    private EditText et_price;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so the price field is filled from the item only the first time the
        // view is created.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_mode_regular, null);
            initUI();
        }
        return mView;
    }
    private void initUI(){
        et_price = (EditText) mView.findViewById(R.id.et_price);
        et_price.setText(mItem.getNowCost());
        TextView tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching the cached view lets onCreateView return it again without it already having a
        // parent.
        ViewGroup parent=(ViewGroup) mView.getParent();
        parent.removeView(mView);
        super.onDestroyView();
    }

    public void setItem(ServiceGroupItem item) {
        mItem = item;
    }

    public void doEvent(IEvent ievent) {
        if (ievent instanceof SetRegularPriceEvent) {
            WaitingDialog.closeDialog(waitingDialog);
            SetRegularPriceEvent event = (SetRegularPriceEvent) ievent;
            // State "1" closes the activity, and "-1" and "-2" show their own messages; any other
            // state only closes the waiting dialog.
            if("1".equals(event.getState())){
                ToastUtils.showToast("设置成功");
                getActivity().finish();
            }else if("-1".equals(event.getState())){
                ToastUtils.showToast("设置失败");
            }else if("-2".equals(event.getState())){
                ToastUtils.showToast("权限不足");
            }
        }else if(ievent instanceof DisconnectEvent){
            WaitingDialog.closeDialog(waitingDialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                doSave();
                break;
        }
    }
    private void doSave(){
        String price = et_price.getText().toString();
        // Only empty input is rejected; the text is not trimmed, so whitespace is sent as the
        // price.
        if(TextUtils.isEmpty(price)){
            ToastUtils.showToast("请输入价格");
            return ;
        }
        waitingDialog = WaitingDialog.showDialog(getActivity(), R.string.loading);
        Actions.getInstance().setRegularPrice(mItem.getID(), price);
    }

}
