/*
 * Shows notice messages in two row layouts chosen by each message's type. Type 0 is a text row;
 * type 1 is a picture row that also opens StoreDetailsInAppointActivity when tapped.
 * getItemViewType parses the type from the message. getView uses it to pick the layout to inflate,
 * the holder class to read from a recycled view's tag, and the fields to fill. The list view hands
 * back only views of the same type, which is why the tag cast matches. changeData replaces the
 * list and redraws.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class NewsNoticeAdapter extends BaseAdapter {
    private List<Message> mList;
    private Context mCtx;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater inflater;

    public NewsNoticeAdapter(Context ctx, List<Message> list) {
        this.mList = list;
        this.mCtx = ctx;
        this.mBitmapUtils = BitmapUtils.getInstance();
        this.inflater = LayoutInflater.from(ctx);
    }

    public void changeData(List<Message> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Parses the type string on every call; a null or non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    @Override
    public int getItemViewType(int position) {
        Message message = mList.get(position);
        int type = Integer.parseInt(message.getType());
        return type;
    }

    /**
     * The types in use are 0 (text) and 1 (picture), so getItemViewType must return one of those
     * for every message.
     */
    @Override
    public int getViewTypeCount() {
        // 注意：一定要返回Type的种类
        return 2;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only types 0 and 1 are handled in the switches below; each fills exactly one of the two
        // holders.
        final Message message = mList.get(position);
        int type = getItemViewType(position);
        ViewHolderText holderText = null;
        ViewHolderPic holderPic = null;
        if (convertView == null) {
            switch (type) {
                case 0:
                    holderText = new ViewHolderText();
                    convertView = inflater.inflate(R.layout.item_news_notice_text, null);
                    holderText.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderText.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
                    holderText.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);

                    convertView.setTag(holderText);
                    break;
                case 1:
                    holderPic = new ViewHolderPic();
                    convertView = inflater.inflate(R.layout.item_news_notice_pic, null);
                    holderPic.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holderPic.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
                    holderPic.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
                    holderPic.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);

                    convertView.setTag(holderPic);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holderText = (ViewHolderText) convertView.getTag();
                    break;
                case 1:
                    holderPic = (ViewHolderPic) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                holderText.tv_time.setText(TimeUtil.getDateAndTime(message.getTime()));
                holderText.tv_notice_title.setText(message.getTitle());
                holderText.tv_notice_content.setText(message.getContent());
                break;
            case 1:
                // Only picture rows get a listener. Views are recycled per type, so a text row
                // never holds one.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // RefID, not ID, is sent as "shopid"; a null or empty value makes the tap
                        // do nothing.
                        String shopId = message.getRefID();
                        if (!TextUtils.isEmpty(shopId)) {
                            Intent intent = new Intent(mCtx, StoreDetailsInAppointActivity.class);
                            intent.putExtra("shopid", shopId);
                            mCtx.startActivity(intent);
                        }
                    }
                });
                holderPic.tv_time.setText(TimeUtil.getDateAndTime(message.getTime()));
                holderPic.tv_notice_title.setText(message.getTitle());
                holderPic.tv_notice_content.setText(message.getContent());
                List<Images> img = message.getImg();
                if (img != null && img.size() > 0) {
                    // Loads getPicNor, where the other adapters load getPicSrc. With no images the
                    // view is cleared but stays visible, keeping the picture row's layout.
                    mBitmapUtils.display(mCtx, holderPic.iv_pic, img.get(0).getPicNor());
                } else {
                    holderPic.iv_pic.setImageDrawable(null);
                }
                break;

            default:
                break;
        }


        return convertView;
    }

    /**
     * Holders for the two layouts; the picture holder adds the image view.
     */
    class ViewHolderText {
        TextView tv_time;
        TextView tv_notice_title;
        TextView tv_notice_content;
    }

    class ViewHolderPic {
        TextView tv_time;
        TextView tv_notice_title;
        TextView tv_notice_content;
        ImageView iv_pic;
    }
}
