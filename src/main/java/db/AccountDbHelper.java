/*
 * Owns the champ_account.db file at schema version 1 and hands out one shared instance. onCreate
 * builds account_info the first time the database is opened, and AccountStore reads and writes
 * through this helper.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库，表 account_info，index_num 为 0 的是最近登录的账号
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    public static AccountDbHelper instance;

    public AccountDbHelper(Context context) {
        super(context, "champ_account.db", null, 1);
    }

    public static synchronized AccountDbHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context lets the shared instance outlive whichever activity
            // asked for it first.
            instance = new AccountDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so AccountStore's delete-then-insert keeps one row per
        // account.
        db.execSQL("create table account_info (account text primary key, index_num integer, password text,"
                + " is_auto integer, vip_level text, user_id text, open_id text, need_upgrade text, sign text,"
                + " thr_user_name text, upgraded_account text, status text, phone_num text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
