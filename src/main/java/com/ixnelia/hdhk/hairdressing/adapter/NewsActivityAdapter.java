/*
 * Lists activity messages as rows of formatted time, title, content and an optional picture sized
 * to the content width. Tapping a row opens GuiderActivityStoreListActivity with that message's ID
 * as "activityid". Rows whose ID is null or empty do nothing on tap. changeData replaces the list
 * and redraws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.others.GuiderActivityStoreListActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.bean.Message;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.TimeUtil;

import java.util.List;

public class NewsActivityAdapter extends BaseAdapter {

    private List<Message> mList;
    private Context mCtx;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater inflater;

    public NewsActivityAdapter(Context ctx, List<Message> list) {
        this.mList = list;
        this.mCtx = ctx;
        this.mBitmapUtils = BitmapUtils.getInstance();
        this.inflater = LayoutInflater.from(ctx);
    }

    /**
     * Stored as given; it must not be null, because getCount reads its size.
     */
    public void changeData(List<Message> list) {
        mList = list;
        notifyDataSetChanged();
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
        final Message message = mList.get(position);
        ViewHolderPic holderPic;
        if (convertView == null) {
            holderPic = new ViewHolderPic();
            convertView = inflater.inflate(R.layout.item_news_activity, null);
            holderPic.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holderPic.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holderPic.tv_notice_content = (TextView) convertView.findViewById(R.id.tv_notice_content);
            holderPic.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holderPic);
        } else {
            holderPic = (ViewHolderPic) convertView.getTag();
        }


        // Replaced on every bind so the tap uses this row's message, not the one a recycled view
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopId = message.getID();
                if (!TextUtils.isEmpty(shopId)) {
                    Intent intent = new Intent(mCtx, GuiderActivityStoreListActivity.class);
                    intent.putExtra("activityid", shopId);
                    mCtx.startActivity(intent);
                }
            }
        });

        holderPic.tv_time.setText(TimeUtil.getDateAndTime(message.getTime()));
        holderPic.tv_notice_title.setText(message.getTitle());
        holderPic.tv_notice_content.setText(message.getContent());
        List<Images> img = message.getImg();
        // Visibility is set in both branches because recycled rows keep what the previous message
        // left. The image is sized before the picture loads.
        if (img != null && img.size() > 0) {
            holderPic.iv_pic.setVisibility(View.VISIBLE);
            initImageView(holderPic.iv_pic, img.get(0));
            mBitmapUtils.display(mCtx, holderPic.iv_pic, img.get(0).getPicSrc());
        } else {
            // The drawable is cleared as well as hidden, so the old picture cannot reappear when
            // the view is reused.
            holderPic.iv_pic.setImageDrawable(null);
            holderPic.iv_pic.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Gives the image the full content width and a height that keeps the source aspect ratio.
     * Example: a 1080 px screen, with dp2px giving 96 for 32 dp, yields 984; srcW "600" and srcH
     * "300" then give a scale of 1.64 and a height of 492. srcW and srcH must parse as floats or
     * parseFloat throws. The view's layout params must be LinearLayout.LayoutParams for the cast.
     */
    private void initImageView(ImageView imgView, Images images) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(mCtx) - CommonUtils.dp2px(mCtx, 32.0F);
        float wscale = screenWidth / Float.parseFloat(images.getSrcW());
        lp.height = (int) (Float.parseFloat(images.getSrcH()) * wscale);
        lp.width = screenWidth;
        imgView.setLayoutParams(lp);
    }

    class ViewHolderPic {
        TextView tv_time;
        TextView tv_notice_title;
        TextView tv_notice_content;
        ImageView iv_pic;
    }
}
