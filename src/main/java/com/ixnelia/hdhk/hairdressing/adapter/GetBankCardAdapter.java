/*
 * Feeds a ListView of the user's bound bank cards. changeData swaps in the caller's list and
 * redraws, and getView fills a recycled row per card with logo, background image, bank name, card
 * type and last three digits. Tapping a row opens UnBoundWalletActivity with the card's number,
 * ID, bank name and logo URL as extras.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mywallet.UnBoundWalletActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.GetBankCard;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;

public class GetBankCardAdapter extends BaseAdapter {
    private Activity mCtx;
    private LayoutInflater mInflater;
    private ArrayList<GetBankCard.BankInfoBean> mList;
    private final BitmapUtils mBitmapUtils;

    /**
     * Starts with an empty list, so no rows show until changeData supplies one; ctx must be an
     * Activity or the cast throws ClassCastException.
     */
    public GetBankCardAdapter(Context ctx, ArrayList<GetBankCard.BankInfoBean> list) {
        mCtx = (Activity) ctx;
        mInflater = LayoutInflater.from(ctx);
        mList = new ArrayList<>();
        mBitmapUtils = BitmapUtils.getInstance();
    }

    /**
     * Keeps the given list by reference, so later edits the caller makes to it show on the next
     * redraw; it must be non-null because getCount calls size on it.
     */
    public void changeData(ArrayList<GetBankCard.BankInfoBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new row is inflated and has its view lookups cached in a ViewHolder; a recycled
        // row reuses the holder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_wallet_bank, null);
            holder.img_logo = (ImageView) view.findViewById(R.id.img_logo);
            holder.bank_lost_num = (TextView) view.findViewById(R.id.bank_lost_num);
            holder.linear = (LinearLayout) view.findViewById(R.id.linear);
            holder.tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            holder.tv_bank_type = (TextView) view.findViewById(R.id.tv_bank_type);
            holder.img_bank_bg = (ImageView) view.findViewById(R.id.img_bank_bg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GetBankCard.BankInfoBean bankInfoBean = mList.get(i);
        mBitmapUtils.display(mCtx, holder.img_logo, bankInfoBean.getImgUrl());
        mBitmapUtils.display(mCtx, holder.img_bank_bg, bankInfoBean.getBackImgUrl());
        String cardno = bankInfoBean.getCardNo();
        // Keeps the last three characters, e.g. "6222021234567890" shows as "890"; cardNo must be
        // non-null and at least three characters long or substring throws.
        String carNo_lost = cardno.substring(cardno.length() - 3, cardno.length());
        holder.tv_bank_name.setText(bankInfoBean.getBankName());
        holder.tv_bank_type.setText(bankInfoBean.getCardType());
        holder.bank_lost_num.setText(carNo_lost);
        // A new listener is set on every bind so a recycled row opens the card it currently shows,
        // captured through the final bankInfoBean.
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCtx, UnBoundWalletActivity.class);
                intent.putExtra("bankid", bankInfoBean.getCardNo());
                intent.putExtra("bankidnum", bankInfoBean.getID());
                intent.putExtra("bankname", bankInfoBean.getBankName());
                intent.putExtra("banklogo", bankInfoBean.getImgUrl());
                mCtx.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView img_logo, img_bank_bg;
        TextView bank_lost_num, tv_bank_name, tv_bank_type;
        LinearLayout linear;
    }
}
