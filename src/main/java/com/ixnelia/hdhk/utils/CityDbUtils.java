/*
 * Reads province, city and district records from an SQLite file shipped as a raw resource. The
 * first openDatabase call copies the resource to a fixed path, and later calls reuse that copy;
 * each query method opens its own handle and closes it before returning. The levels chain through
 * codes: a province's code is the provinceCode argument of getCity, and a city's code is the
 * cityCode argument of getArea. getInstanse must run first, since it stores the Context that
 * openDatabase reads.
 */
package com.ixnelia.hdhk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixnelia.hdhk.R;
import com.ixnelia.hdhk.hairdressing.bean.Model;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @功能 从raw资源读取省市县数据
 */
public class CityDbUtils {
    /**
     * 定义DB要存放的路径
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + "com.ixnelia.hdhk";
    public static final String PACKAGE_NAME = "com.ixnelia.hdhk";
    /**
     * 省级标识
     */
    public static final int FLAG_PROVINCE = 1;
    /**
     * 市级标识
     */
    public static final int FLAG_CITY = 2;
    /**
     * 区级标识
     */
    public static final int FLAG_AREA = 3;
    /**
     * Size in bytes of each chunk copied from the raw resource.
     */
    private final int BUFFER_SIZE = 1024;
    /**
     * Static, so every instance uses the Context passed to the most recent getInstanse call.
     */
    private static Context mCtx;

    private CityDbUtils() {}

    public static CityDbUtils getInstanse(Context context){
        mCtx = context;
        return new CityDbUtils();
    }

    /**
     * Returns an open database, or null when copying the resource or renaming the copy throws an
     * IOException.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;
        try {
            // With a data directory of /data, this gives /data/data/com.ixnelia.hdhk/pca.db.
            String dbfile = DB_PATH + "/" + "pca.db";
            File f = new File(dbfile);
            // Copying into a .tmp file and renaming only once it is complete means an interrupted
            // copy never leaves a partial pca.db; f still does not exist, so the next call copies
            // again from the start, and FileOutputStream truncates the old temp file.
            if (!f.exists()) {
                // 获得封装pca.db的InputStream对象
                InputStream is = mCtx.getResources().openRawResource(R.raw.pca);
                File tmp = new File(dbfile + ".tmp");
                FileOutputStream fos = new FileOutputStream(tmp);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // 开始复制db文件
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
                if (!tmp.renameTo(f)) {
                    throw new IOException("rename failed: " + tmp);
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return database;
    }

    public List<Model> getProvince(boolean isAllowNull) {
        SQLiteDatabase database = openDatabase();
        Cursor cursor = database.query("province", null, null, null, null,
                null, null);
        List<Model> list = new ArrayList<Model>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int code = cursor.getInt(cursor.getColumnIndex("code"));
            int fatherCode = cursor.getInt(cursor.getColumnIndex("code"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            Model model = new Model(id, code, fatherCode, name);
            list.add(model);
        }
        cursor.close();
        database.close();
        // With isAllowNull a placeholder with all numbers zero and the name 不限 goes in at index 0,
        // ahead of the database rows, so three provinces give four entries.
        if (isAllowNull)
            list.add(0, new Model(0, 0, 0, "不限"));
        return list;
    }

    public List<Model> getCity(int provinceCode, boolean isAllowNull) {
        SQLiteDatabase database = openDatabase();
        // Keeps only cities whose provincecode column equals the argument, which is bound as a
        // string parameter.
        Cursor cursor = database.query("city", null, "provincecode = ?",
                new String[]{provinceCode + ""}, null, null, null);
        List<Model> list = new ArrayList<Model>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int code = cursor.getInt(cursor.getColumnIndex("code"));
            int fatherCode = cursor.getInt(cursor
                    .getColumnIndex("provincecode"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            Model model = new Model(id, code, fatherCode, name);
            list.add(model);
        }
        cursor.close();
        database.close();
        if (isAllowNull)
            list.add(0, new Model(0, 0, 0, "不限"));
        return list;
    }

    public List<Model> getArea(int cityCode, boolean isAllowNull) {
        SQLiteDatabase database = openDatabase();
        Cursor cursor = database.query("area", null, "citycode = ?",
                new String[]{cityCode + ""}, null, null, null);
        List<Model> list = new ArrayList<Model>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int code = cursor.getInt(cursor.getColumnIndex("code"));
            int fatherCode = cursor.getInt(cursor.getColumnIndex("citycode"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            Model model = new Model(id, code, fatherCode, name);
            list.add(model);
        }
        cursor.close();
        database.close();
        if (isAllowNull)
            list.add(0, new Model(0, 0, 0, "不限"));
        return list;
    }

    /**
     * flag picks the table through the FLAG_ constants. The result is the first row whose name
     * matches exactly, or null when none does, and its fatherCode is always 0.
     */
    public Model getModel(String name, int flag) {
        SQLiteDatabase database = openDatabase();
        String table = "";
        if (flag == FLAG_PROVINCE)
            table = "province";
        else if (flag == FLAG_CITY)
            table = "city";
        else if (flag == FLAG_AREA)
            table = "area";
        Cursor cursor = database.query(table, null, "name = ?",
                new String[]{name}, null, null, null);

        Model model = null;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int code = cursor.getInt(cursor.getColumnIndex("code"));
            int fatherCode = 0;
            String na = cursor.getString(cursor.getColumnIndex("name"));
            model = new Model(id, code, fatherCode, na);
            break;
        }
        cursor.close();
        database.close();
        return model;
    }
}
