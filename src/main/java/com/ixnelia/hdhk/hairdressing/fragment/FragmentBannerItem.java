/*
 * One banner page that displays a single Images entry. A tap opens the full-screen image viewer at
 * this image's index within the banner's list. The owning pager calls setImage and
 * setCurrentPosition before the view is created, and onCreateView reads mImage to pick and load a
 * picture.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBannerItem extends BaseFragment implements View.OnClickListener {


    private FragmentActivity mActivity;
    private BitmapUtils mBitmapUtils;
    private ImageView ima;
    private Images mImage;
    /**
     * Index into mList, already reduced modulo the list size by the caller.
     */
    private int currentPosition;

    private ArrayList<Images> mList = new ArrayList<Images>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();
        mBitmapUtils = BitmapUtils.getInstance();


        View inflate = inflater.inflate(R.layout.fragment_banner_item, container,
                false);

        inflate.setOnClickListener(this);

        ima = (ImageView) inflate.findViewById(R.id.imageView1);
        // 使用软件层绘制图片
        ima.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With no image set, the ImageView stays empty.
        if (null != mImage) {
            String fitImage = getFitImage(mImage);
            mBitmapUtils.displayHighFitXY(ima, fitImage);
        }

        return inflate;
    }

    /**
     * Picks the first picture, in the order big, normal, small, whose height and width are both at
     * most 3000, else an empty path. E.g. big 4000x2000 fails on height and normal 2000x1000
     * passes, so the normal URL is returned. Every size string goes through Integer.parseInt, so a
     * null or non-numeric value throws NumberFormatException.
     */
    private String getFitImage(Images img) {

        int srcH = Integer.parseInt(img.getSrcH());
        int srcW = Integer.parseInt(img.getSrcW());

        int bH = Integer.parseInt(img.getBH());
        int bW = Integer.parseInt(img.getBW());

        int nor_h = Integer.parseInt(img.getNH());
        int nor_w = Integer.parseInt(img.getNW());

        int sH = Integer.parseInt(img.getSH());
        int sW = Integer.parseInt(img.getSW());

        if (bH <= 3000 && bW <= 3000) {
            return img.getPicBig();
        } else if (nor_h <= 3000 && nor_w <= 3000) {
            return img.getPicNor();
        } else if (sH <= 3000 && sW <= 3000) {
            return img.getPicSmall();
        } else {
            return "";
        }


    }

    public void setImage(Images img) {
        mImage = img;
    }

    @Override
    public void onClick(View v) {
        //放大图片的Activity
        Intent intent = new Intent(mActivity, StoreImageDetailsActivity.class);
        // The whole list goes along with the index so the viewer can page through every banner
        // image, starting at the tapped one.
        intent.putExtra("list", mList);
        intent.putExtra("position", currentPosition);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);


    }


    /**
     * The cast lets the list be passed as a Serializable extra; a caller passing any other List
     * type gets a ClassCastException.
     */
    public void setCurrentPosition(int currentPositon, List<Images> list) {

        this.currentPosition = currentPositon;
        mList = (ArrayList<Images>) list;
    }
}
