/*
 * Keeps two short most-recent-first histories, one of typed input and one of locations, in the
 * app-private database hdhk.db. Every method opens the database, creates its table if absent, does
 * its work and closes it, so the calls need no setup and no order. Inserts move a repeated name to
 * the front and cap each table at five rows.
 */
package com.ixnelia.hdhk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    /**
     * File name that openOrCreateDatabase resolves inside the app's private database directory.
     */
    private String DatabaseName = "hdhk.db";

    /**
     * Returns names newest first by sorting on id descending. AUTOINCREMENT never reuses an id, so
     * a later insert always has a larger id than every earlier row.
     */
    public List<String> getInputHistroy(Context ctx) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = ctx.openOrCreateDatabase(DatabaseName, Context.MODE_PRIVATE, null);
        String createTable = "CREATE TABLE IF NOT EXISTS " +
                "inputHistroy(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
        database.execSQL(createTable);
        String table = "inputHistroy";
        Cursor cursor = database.query(table, null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(name);
        }
        cursor.close();
        database.close();
        return list;
    }

    public void insertInputHistroy(Context ctx, String name) {
        SQLiteDatabase database = ctx.openOrCreateDatabase(DatabaseName, Context.MODE_PRIVATE, null);
        String createTable = "CREATE TABLE IF NOT EXISTS " +
                "inputHistroy(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
        database.execSQL(createTable);
        // Removing an existing copy first means a re-entered name is not duplicated but moves to
        // the newest position. For example, with A to E stored under ids 1 to 5, inserting C
        // deletes id 3 and leaves four rows, so the trim is skipped and C is added as id 6, giving
        // C, E, D, B, A.
        Cursor cursor = database.query("inputHistroy", null, "name=?", new String[]{name}, null, null, null);
        if (cursor.getCount() > 0) {
            database.delete("inputHistroy", "name=?", new String[]{name});
        }
        cursor.close();
        cursor = database.query("inputHistroy", null, null, null, null, null, null);
        // At five or more rows one row is dropped before inserting, so the table stays at five.
        // The query has no ORDER BY, and the row it returns first is normally the lowest id on a
        // plain scan, which is the oldest entry. For example, adding F to A to E (ids 1 to 5)
        // deletes id 1 and stores F as id 6.
        if (cursor.getCount() >= 5){
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            database.delete("inputHistroy", "id=?", new String[] {id + ""});
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        String whereClause = "";
        database.insert("inputHistroy", whereClause, values);
        cursor.close();
        database.close();
    }

    public List<String> getLocationHistroy(Context ctx) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase database = ctx.openOrCreateDatabase(DatabaseName, Context.MODE_PRIVATE, null);
        String createTable = "CREATE TABLE IF NOT EXISTS " +
                "locationHistroy(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
        database.execSQL(createTable);
        Cursor cursor = database.query("locationHistroy", null, null, null, null, null, "id desc");
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(name);
        }
        cursor.close();
        database.close();
        return list;
    }

    public void insertLocationHistroy(Context ctx, String name) {
        SQLiteDatabase database = ctx.openOrCreateDatabase(DatabaseName, Context.MODE_PRIVATE, null);
        String createTable = "CREATE TABLE IF NOT EXISTS " +
                "locationHistroy(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);";
        database.execSQL(createTable);
        // Same removal of a repeat and the same five-row cap as insertInputHistroy, applied to
        // locationHistroy.
        Cursor cursor = database.query("locationHistroy", null, "name=?", new String[]{name}, null, null, null);
        if (cursor.getCount() > 0) {
            database.delete("locationHistroy", "name=?", new String[]{name});
        }
        cursor.close();
        cursor = database.query("locationHistroy", null, null, null, null, null, null);
        if (cursor.getCount() >= 5) {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            database.delete("locationHistroy", "id=?", new String[] {id + ""});
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        String whereClause = "";
        database.insert("locationHistroy", whereClause, values);
        cursor.close();
        database.close();
    }
}
