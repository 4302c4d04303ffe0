/*
 * Makes an ImageView open StoreImageDetailsActivity with an image list when tapped, or show a
 * no-picture toast when that list is null or empty. The list reference is captured when the
 * listener is set, so changes made later to that same list object are seen at click time.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;

import java.util.ArrayList;

public class ShowIMGUtils {


    public static void showHeadDetails(ImageView iv, final Activity act,final ArrayList<Images> list) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    Intent intentImageDetails = new Intent(act, StoreImageDetailsActivity.class);
                    // An ArrayList goes through the Serializable overload of putExtra, so each
                    // Images element must be serializable at runtime.
                    intentImageDetails.putExtra("list",list);
                    act.startActivity(intentImageDetails);
                    // Called right after startActivity so the custom animations apply to this
                    // transition.
                    act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                } else {
                    ToastUtils.showToast( R.string.message_no_picture);
                }
            }
        });
    }

}
