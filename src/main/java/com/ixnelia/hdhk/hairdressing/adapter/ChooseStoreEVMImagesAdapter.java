/*
 * Manages a grid of images where each new one is chosen singly and then cropped to a 72:35 frame
 * before it is added. Tapping the add tile checks storage and camera permissions, then opens
 * MultiImageSelectorActivity in single mode. The chosen path goes to startCropImage, which writes
 * to a random file and stores it in outputFile. The crop result, forwarded by the host activity to
 * onActivityResult, appends that file to mList as an offline Images. Tapping a held image opens
 * StoreImageDetailsActivity, while delete and the cover checkbox keep mList and mCheckedIndex
 * consistent and rebuild the grid.
 */
package com.ixnelia.hdhk.hairdressing.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.activity.tab3.mystore.StoreImageDetailsActivity;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.utils.BitmapUtils;
import com.ixnelia.hdhk.utils.CommonUtils;
import com.ixnelia.hdhk.utils.ScreenUtils;
import com.ixnelia.hdhk.utils.ToastUtils;
import com.ixnelia.hdhk.utils.WXPayUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 封装图片选择适配器
 */

public class ChooseStoreEVMImagesAdapter extends BaseAdapter{
    /**
     * Default codes for the selector and the permission request; the three-argument constructor
     * swaps both so several adapters can share one activity.
     */
    private int REQUEST_IMAGE = 1000;// 请求图片code值
    private int REQUEST_IMAGE_PERMISSIONS = 111;
    private int REQUEST_CODE_CROP_IMAGE = 1001;
    private Activity mAct;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;

    /**
     * Returned live by getSelectImage, not copied, so edits by callers show up on the next redraw.
     */
    private List<Images> mList = new ArrayList<>();
    private int mMaxCount = 9; // 最大图片张数
    private int mMaxColumn = 4;// 最大列数
    private boolean mShowCamera = true; // 拍照功能是否显示
    private boolean mShowCheckBox;// 是否显示封面功能
    /**
     * Position in mList of the cover image, kept in range by the delete listener.
     */
    private int mCheckedIndex = 0; // 默认选中第一个

    /**
     * Crop destination held between startCropImage and the crop result; it is cleared after a
     * successful crop, and crop results are ignored while it is null.
     */
    private File outputFile;
    /**
     * 构造函数
     *
     * @param act
     */
    public ChooseStoreEVMImagesAdapter(Activity act) {
        mAct = act;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(act);
    }
    public ChooseStoreEVMImagesAdapter(Activity act,int requestCode,int requestPerssions) {
        mAct = act;
        REQUEST_IMAGE = requestCode;
        REQUEST_IMAGE_PERMISSIONS = requestPerssions;
        mBitmapUtils = BitmapUtils.getInstance();
        mInflater = LayoutInflater.from(act);
    }

    /**
     * 每行显示数量
     *
     * @param column
     */
    public void setMaxColumn(int column) {
        this.mMaxColumn = column;
    }

    /**
     * 是否显示勾选封面框
     *
     * @param showCheckBos
     */
    public void setShowCheckBox(boolean showCheckBos) {
        this.mShowCheckBox = showCheckBos;
    }

    /**
     * 设置是否显示拍照功能
     *
     * @param showCamera
     */
    public void setShowCamare(boolean showCamera) {
        this.mShowCamera = showCamera;
    }

    /**
     * 设置最大可选数量
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    /**
     * 获取已选图片集合
     *
     * @return
     */
    public List<Images> getSelectImage() {
        return mList;
    }

    /**
     * 获取封面位置
     *
     * @return
     */
    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    /**
     * 设置图片集合
     *
     * @param list (List<Images>)
     */
    public void setImageList(List<Images> list) {
        // A null argument leaves the images as they are; otherwise the contents are copied in, and
        // mCheckedIndex is kept.
        if (list != null) {
            mList.clear();
            mList.addAll(list);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Example with mMaxCount 9: four images give 5 tiles with an add tile last; nine give 9
        // tiles without one.
        return mList.size()<mMaxCount?mList.size()+1:mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call builds a fresh tile whose listeners capture its
        // position.
        View view = mInflater.inflate(R.layout.item_choose_images, null);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img); // 图片控件
        final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        CheckBox cb_cover = (CheckBox) view.findViewById(R.id.cb_cover); // 封面控件

        initImageView(iv_img);
        final int pos = position;
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After removing, the cover index shifts down when an earlier image is removed, and
                // is reset to 0 only when it now points past the end.
                mList.remove(pos);
                // Example: cover at 2 and image 0 deleted, so the cover moves to 1, the same
                // image.
                if(pos<mCheckedIndex){
                    mCheckedIndex--;
                }
                // Example: one image left after deleting index 1 with cover 1; 1 is not below size
                // 1, so the cover falls back to 0.
                if(mCheckedIndex>=mList.size()){
                    mCheckedIndex = 0;
                }
                notifyDataSetChanged();
            }
        });
        // Only the add tile has a position equal to the list size.
        if (mList.size() != position) {
            final Images img = mList.get(position);
            if(img!=null){
                mBitmapUtils.display(mAct, iv_img, img.getPicSrc());
            }else{
                iv_img.setImageResource(R.drawable.send_dynamic_btn_add);
            }
        } else {
            iv_delete.setVisibility(View.GONE);
            iv_img.setImageResource(R.drawable.send_dynamic_btn_add);
        }

        // Same test as getCount, so a full list has no add tile to tap.
        if (mList.size()<mMaxCount&&position == mList.size()) { // 点击拍照
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked on click so a list that has since reached the cap opens nothing.
                    if(mList.size()<mMaxCount){
                        CommonUtils.KeyBoardCancle(mAct);
                        if (ContextCompat.checkSelfPermission(mAct, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED) {
                            goSelectImage();
                        } else {
                            // This request uses REQUEST_IMAGE_PERMISSIONS, the same value
                            // onRequestPermissionsResult checks.
                            ActivityCompat.requestPermissions(
                                    mAct, new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA
                                    }, REQUEST_IMAGE_PERMISSIONS);
                        }
                    }

                }
            });
        } else { // 查看大图
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mAct, StoreImageDetailsActivity.class);
                    // mList is always created as an ArrayList, so the cast holds; it is passed as
                    // a Serializable extra along with the tapped index.
                    intent.putExtra("list", (ArrayList) mList);
                    intent.putExtra("position", pos);
                    mAct.startActivity(intent);
                    mAct.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                }
            });
        }

        if (mShowCheckBox) { // 封面
            // The add tile gets no cover checkbox.
            if (mList.size()<mMaxCount&&mList.size() == position) { // 拍照位置无勾选
                cb_cover.setVisibility(View.GONE);
            } else {
                cb_cover.setVisibility(View.VISIBLE);
                // Set before the listener is attached, so binding does not change the cover.
                if (position == mCheckedIndex) {
                    cb_cover.setChecked(true);
                } else {
                    cb_cover.setChecked(false);
                }
                cb_cover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Refreshing redraws every tile, so the former cover shows unchecked.
                        if (isChecked) { // 选中则设为封面
                            mCheckedIndex = pos;
                            notifyDataSetChanged();
                        } else {
                            // The current cover cannot be unchecked directly; only checking
                            // another image moves it.
                            if (mCheckedIndex == pos) {
                                cb_cover.setChecked(true);
                            }
                        }
                    }
                });
            }
        } else {
            cb_cover.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 设置正方形显示图片
     *
     * @param imgView
     */
    private void initImageView(ImageView imgView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // Example: 1080 px screen, 4 columns, 150 px of gaps, so (1080 - 150) / 4 = 232.5,
        // truncated to a 232 px square.
        int screenWidth = ScreenUtils.getScreenWidth(mAct) - CommonUtils.dp2px(mAct,(mMaxColumn+1)*10);// 减去列间分割宽度
        float wscale = screenWidth * 1.0f / mMaxColumn;
        lp.height = (int) wscale;
        lp.width = (int) wscale;
        imgView.setLayoutParams(lp);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_IMAGE_PERMISSIONS) {
            // grantResults follows the request order, storage then camera; the length check guards
            // the empty array of a cancelled request.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                goSelectImage();
            } else {
                ToastUtils.showToast("Permission Denied");
            }
        }
    }

    /**
     * 拍照模块
     */
    private void goSelectImage() {
        // No selection count is sent; single mode returns one path, which goes on to cropping.
        Intent intent = new Intent(mAct, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        mAct.startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * 获取拍照图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick result starts cropping and adds nothing yet; the image joins the list only once
        // the crop succeeds.
        if (requestCode == REQUEST_IMAGE) { // 获取返回的图片集合
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (list != null) {
                    // Single mode, so only the first returned path is used.
                    String path = list.get(0);
                    startCropImage(path);
                }
            }
        }else if(requestCode == Crop.REQUEST_CROP && outputFile != null){
            if (resultCode == Activity.RESULT_OK) {
                String cropImagePath = outputFile.getPath();
                // Cleared before use so a later crop result is ignored until startCropImage sets a
                // new destination.
                outputFile = null;
                Images img = new Images();
                img.setPicSrc(cropImagePath);
                img.setOnLine(false);
                mList.add(img);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * start crop page
     */
    private void startCropImage(String path) {
        // Crops go into a fixed folder on external storage, which is created on first use.
        File file = new File(Environment.getExternalStorageDirectory() + "/Ixnelia/com.ixnelia.hdhk/crop");
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random 15-character name gives each crop its own file, so earlier crops are not
        // overwritten.
        outputFile = new File(file, WXPayUtils.getRandomStringByLength(15) + ".jpg");
        Uri source = Uri.fromFile(new File(path));
        Uri destination = Uri.fromFile(outputFile);
        // Width to height is 72:35, so a crop 720 px wide is 350 px high; the result returns to
        // mAct's onActivityResult.
        Crop.of(source, destination).withAspect(72, 35).start(mAct);
    }
}
