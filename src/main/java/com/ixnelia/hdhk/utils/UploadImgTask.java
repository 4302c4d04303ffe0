/*
 * Uploads a list of images in the background while a modal progress dialog is shown. For each
 * entry not marked online, it re-encodes the local picture through PictureUtils into a temporary
 * JPEG under external storage, sends that file to the upload URL with UploadUtils, parses the JSON
 * reply and collects the images it returns. Entries already online are copied through unchanged.
 * The collected list goes to the optional listener on the main thread, and then the dialog is
 * dismissed. The title must be set before execute, since onPreExecute reads it.
 */
package com.ixnelia.hdhk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.json.JsonParse;
import com.ixnelia.hdhk.hairdressing.model.bean.Images;
import com.ixnelia.hdhk.hairdressing.model.event.GetUploadPictureBackEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * describe:    异步上传图片的工具类
 */
public class UploadImgTask extends AsyncTask<String,Integer,List<Images>> {

    private Activity mAct;
    private String mFileName;
    private String mUrl;
    /**
     * Source images in order; its size sets the progress maximum and each index becomes part of a
     * temp file name.
     */
    private List<Images> mList;
    private String mPathHead;   //根路径
    private UploadResultListener resultListener;
    private AlertDialog uploadDialog;
    private ProgressBar pb_uploading;
    private String mTitle;

    public void setUploadResultListener(UploadResultListener result) {
        this.resultListener = result;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public interface UploadResultListener {
        void onResult(List<Images> list);
    }

    public UploadImgTask(Activity act, String url, String fileName, List<Images> list) {
        mUrl = url;
        mAct = act;
        mFileName = fileName;
        mList = list;
        // Temp files sit directly under the storage root, named root/ + fileName + flag + index +
        // .jpg, e.g. "avatar" with flag "a" and index 2 gives root/avatara2.jpg.
        mPathHead = Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 一些初始化的操作放在这个地方
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Only the second bar and the total text are used; the first bar and the current-count
        // text are hidden.
        View inflate = mAct.getLayoutInflater().inflate(R.layout.layout_upload_state, null);
        inflate.findViewById(R.id.tv_current).setVisibility(View.GONE);
        inflate.findViewById(R.id.pb_1).setVisibility(View.GONE);
        TextView tv_total = (TextView) inflate.findViewById(R.id.tv_total);
        if (!TextUtils.isEmpty(mTitle)) {
            tv_total.setText(mTitle);
        }
        pb_uploading = (ProgressBar) inflate.findViewById(R.id.pb_2);
        pb_uploading.setMax(mList.size());
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        builder.setView(inflate);
        uploadDialog = builder.create();
        // Touching outside does not close the dialog; onPostExecute dismisses it.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
    }

    /**
     *  在线程池中执行的方法
     * 这个方法不能做操作UI的操作
     */
    @Override
    protected List<Images> doInBackground(String... params) {

        // execute must be given at least one argument, or this throws; the flag keeps temp names
        // distinct between tasks that use different flags.
        String flag = params[0];

        List<Images> images = new ArrayList<Images>();

        for (int i = 0; i < mList.size(); i++) {

            // The index is reported before that image is handled, so with 3 images the bar is set
            // to 0, 1 and 2 against a maximum of 3.
            publishProgress(i);

            Images bean = mList.get(i);

            if (!bean.isOnLine()) { //不是网络图片

                String picSrc = bean.getPicSrc();

                String newPath = mPathHead + mFileName + flag + i + ".jpg";

                String result = upLoading(newPath, picSrc);

                // If parsing yields null or the state is not "1", nothing is added for this image,
                // so the returned list can be shorter than mList.
                GetUploadPictureBackEvent upload = JsonParse.getResult(result, GetUploadPictureBackEvent.class);

                if (upload != null) {
                    if ("1".equals(upload.getState())) {
                        // One reply may carry several images; all of them are appended.
                        images.addAll(upload.getImg());
                    }
                }
            } else {
                images.add(bean);
            }
        }

        return images;
    }

    /**
     * 上传图片的操作
     */
    private String upLoading(String newPath, String picSrc) {

        String result = null;

        FileOutputStream fos = null;

        try {
            // If the temp path cannot be opened, nothing is uploaded and null is returned.
            fos = new FileOutputStream(newPath);

            Bitmap bitmap = PictureUtils.compressImage(picSrc, 2000);

            Bitmap newf = PictureUtils.imageZoom(bitmap, 2048.0);

            newf.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // The bitmap is recycled once written, because only the file is uploaded.
            newf.recycle();

            result = UploadUtils.uploadFile(newPath, mUrl);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The temp file is removed whether or not the upload succeeded.
            File file = new File(newPath);
            if (file.exists()) {
                file.delete();
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null after an IOException, otherwise whatever UploadUtils returned.
        return result;

    }

    /**
     * 当线程池执行结束之后的执行的操作
     */
    @Override
    protected void onPostExecute(List<Images> s) {
        // Runs on the main thread, and the listener gets the list before the dialog closes.
        if (resultListener != null) {
            resultListener.onResult(s);
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * 更新进度条
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        pb_uploading.setProgress(values[0]);
    }
}
