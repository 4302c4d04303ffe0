/*
 * A banner page for an AD on the appointment screen that shows the ad's first image and acts on
 * the ad's click code when tapped. Code "0" opens a shop's details, using the ad content as the
 * shop ID. Code "1" opens the ad's store list, tagged as coming from the appointment screen. Code
 * "2" opens the image viewer on the ad's images. setAD must be called before the view is created,
 * since onCreateView reads mAd.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ADStoreListActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.AD;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBannerItemInAppointment extends BaseFragment implements View.OnClickListener {

    private FragmentActivity mActivity;
    private BitmapUtils mBitmapUtils;
    private AD mAd;
    private ImageView iv;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();
        mBitmapUtils = BitmapUtils.getInstance();

        View inflate = inflater.inflate(
                R.layout.fragment_banner_item_in_appointment, container, false);

        inflate.setOnClickListener(this);

        iv = (ImageView) inflate.findViewById(R.id.imageView1);

        // Without an ad or images the ImageView is left blank; only the first image's big picture
        // is loaded.
        if (null != mAd) {

            List<Images> img = mAd.getImg();
            if (null != img && img.size() > 0) {

                String fitImage = img.get(0).getPicBig();
                mBitmapUtils.displayHighFitXY(iv, fitImage);
            }

        }
        return inflate;
    }

    public void setAD(AD mAd) {
        this.mAd = mAd;
    }

    @Override
    public void onClick(View v) {
        // A tap before setAD, with an empty shop or ad ID, or with a code other than "0", "1" or
        // "2" does nothing.
        if (null != mAd) {

            String onClick = mAd.getOnClick();


            // Putting the literal first means a null click code matches no branch instead of
            // throwing.
            if ("0".equals(onClick)) {// 探店

                String shopId = mAd.getContent();
                if (!TextUtils.isEmpty(shopId)) {

                    Intent intent = new Intent(mActivity,
                            StoreDetailsInAppointActivity.class);
                    intent.putExtra("shopid", shopId);
                    mActivity.startActivity(intent);
                }

            } else if ("1".equals(onClick)) {// adlist


                String adId = mAd.getID();
                if (!TextUtils.isEmpty(adId)) {

                    Intent intent = new Intent(mActivity,
                            ADStoreListActivity.class);

                    // Tells the store list which screen opened it; the home banner sends "home"
                    // instead.
                    intent.putExtra("from", "appointment");
                    intent.putExtra("adid", adId);
                    mActivity.startActivity(intent);
                }


            } else if ("2".equals(onClick)) {// 放大图片

                List<Images> img = mAd.getImg();
                if (null != img && img.size() > 0) {

                    Intent intent = new Intent(mActivity,
                            StoreImageDetailsActivity.class);
                    // The cast lets the list be passed as a Serializable extra; it throws
                    // ClassCastException if getImg returns another List type.
                    ArrayList<Images> imList = (ArrayList<Images>) img;
                    intent.putExtra("list", imList);
                    // The viewer always opens at the first image here.
                    intent.putExtra("position", 0);

                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);
                }


            }

        }

    }

}
