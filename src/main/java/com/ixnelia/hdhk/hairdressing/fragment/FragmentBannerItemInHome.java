/*
 * A banner page for an AD on the home screen. It shows the ad's first big image and, when tapped,
 * acts on the ad's click code, "0" to "6". The codes open another app or an app-store search for
 * it, a shop's details, the ad's store list, a web page in the app or outside it, the image
 * viewer, or one of two screens that take the ad content as a URL. The content field means a
 * package name, shop ID or URL depending on the code, while "2" uses the ad ID instead. setAD must
 * be called before the view is created, and with no ad or an unknown code a tap does nothing.
 */
package com.ixnelia.hdhk.hairdressing.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab0.FestivalOfHDActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.MostBeautifulHairStyleActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab0.NetPagerActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.ADStoreListActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab1.StoreDetailsInAppointActivity;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.AD;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentBannerItemInHome extends BaseFragment implements
        View.OnClickListener {
    private FragmentActivity mActivity;
    private BitmapUtils mBitmapUtils;
    private AD mAd;
    private ImageView iv;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBitmapUtils = BitmapUtils.getInstance();

        mActivity = getActivity();
        // Uses the same layout as the appointment banner; only the click handling differs.
        View inflate = inflater.inflate(R.layout.fragment_banner_item_in_appointment, container, false);

        inflate.setOnClickListener(this);

        iv = (ImageView) inflate.findViewById(R.id.imageView1);


        // Only the first image's big picture is loaded; no ad or no images leaves the view blank.
        if (null != mAd) {
            List<Images> img = mAd.getImg();
            if (null != img && img.size() > 0) {
                String path = img.get(0).getPicBig();
                mBitmapUtils.displayHighFitXY(iv, path);
            }
        }


        return inflate;
    }

    public void setAD(AD mAd) {
        this.mAd = mAd;
    }

    @Override
    public void onClick(View v) {

        if (null != mAd) {

            String onClick = mAd.getOnClick();

            if ("0".equals(onClick)) {// app

                String content = mAd.getContent();
                if (!TextUtils.isEmpty(content)) {

                    // Content is treated as a package name: an installed app is launched, any
                    // other is looked up in the app store.
                    if (isHaveApp(content)) {

                        PackageManager packageManager = mActivity.getPackageManager();
                        // Null when the package has no launcher activity, in which case the tap
                        // does nothing.
                        Intent LaunchIntent = packageManager
                                .getLaunchIntentForPackage(content);
                        if (LaunchIntent != null) {
                            startActivity(LaunchIntent);
                        }

                    } else {

                        // A market search URI built from the package name; if no installed app can
                        // handle it, the exception is swallowed and the tap does nothing.
                        String addr = "http://market.android.com/search?q=pname:"
                                + content;
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(addr));
                        try {
                            startActivity(in);
                        } catch (ActivityNotFoundException e) {
                            // no app can show this URL
                        }
                    }

                }

            } else if ("1".equals(onClick)) {// 探店

                String shopId = mAd.getContent();
                if (!TextUtils.isEmpty(shopId)) {

                    Intent intent = new Intent(mActivity,
                            StoreDetailsInAppointActivity.class);
                    intent.putExtra("shopid", shopId);
                    mActivity.startActivity(intent);

                }


            } else if ("2".equals(onClick)) {// ad list


                String adId = mAd.getID();
                if (!TextUtils.isEmpty(adId)) {

                    Intent intent = new Intent(mActivity,
                            ADStoreListActivity.class);
                    intent.putExtra("adid", adId);
                    // Tells the store list which screen opened it; the appointment banner sends
                    // "appointment" instead.
                    intent.putExtra("from", "home");
                    mActivity.startActivity(intent);

                }


            } else if ("3".equals(onClick)) {//url

                String url = mAd.getContent();
                if (!TextUtils.isEmpty(url)) {
                    // urlFlag "0" loads the URL inside NetPagerActivity, "1" hands it to any app
                    // that views URLs; any other flag, or a null one, does nothing.
                    if ("0".equals(mAd.getUrlFlag())) {//显示

                        Intent intent = new Intent(mActivity,
                                NetPagerActivity.class);
                        intent.putExtra("url", url);
                        mActivity.startActivity(intent);

                    } else if ("1".equals(mAd.getUrlFlag())) {//跳转

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no app can show this URL
                        }
                    }
                }

            } else if ("4".equals(onClick)) { //放大图片

                List<Images> imgList = mAd.getImg();
               if (null != imgList && imgList.size() > 0) {

                    Intent intent = new Intent(mActivity,
                            StoreImageDetailsActivity.class);

                    // The cast lets the list be passed as a Serializable extra; it throws
                    // ClassCastException if getImg returns another List type.
                    ArrayList<Images> imList = (ArrayList<Images>) imgList;
                    intent.putExtra("list", imList);
                    intent.putExtra("position", 0);

                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.default_anim_in,R.anim.default_anim_out);

                }

            } else if ("5".equals(onClick)) {//活动

                // Unlike the earlier branches, content is passed on without an empty check, so a
                // null or empty URL still opens the screen.
                String content = mAd.getContent();
                Intent intent = new Intent(mActivity, FestivalOfHDActivity.class);
                intent.putExtra("url", content);
                mActivity.startActivity(intent);


            } else if ("6".equals(onClick)) {//热门发型

                String content = mAd.getContent();
                Intent intent = new Intent(mActivity, MostBeautifulHairStyleActivity.class);
                intent.putExtra("url", content);
                mActivity.startActivity(intent);


            }

        }


    }

    /**
     * Returns true only when packageName exactly equals an installed package's name. It copies
     * every name from getInstalledPackages(0), where 0 asks for no extra package details, into a
     * list and then searches that list. A null package list gives false.
     */
    private boolean isHaveApp(String packageName) {

        PackageManager pManager = mActivity.getPackageManager();
        List<PackageInfo> pinfo = pManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<String>();

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }

        return pName.contains(packageName);

    }


}
