/*
 * Feeds Images items to the nine-grid image view. Each cell loads the item's normal-size picture
 * through the shared BitmapUtils loader. Tapping a cell opens the store image details screen with
 * the whole list and the tapped index, using the app's default transition.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义的九宫格图片adapter
 */
public class NineGridViewAdapter extends NineGridImageViewAdapter<Images> {

	@Override
	protected void onDisplayImage(Context context, ImageView imageView, Images t) {
		// Loads the item's normal-size picture path into the cell through the shared loader.
		BitmapUtils.getInstance().display(context, imageView, t.getPicNor());
	}

	@Override
	protected ImageView generateImageView(Context context) {
		return super.generateImageView(context);
	}

	@Override
	protected void onItemImageClick(Context context, int index, List<Images> list) {
		Intent intent = new Intent(context, StoreImageDetailsActivity.class);
		// ArrayList is Serializable, so the cast selects the Serializable overload of putExtra and
		// sends the whole grid list to the details screen.
		intent.putExtra("list", (ArrayList<Images>) list);
		intent.putExtra("position", index);
		intent.putExtra("load", true);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
	}

}
