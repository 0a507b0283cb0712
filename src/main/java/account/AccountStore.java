/*
 * Keeps the local account list in the account_info table of AccountDbHelper's shared database,
 * where index_num 0 is the newest account. loadAccounts reads every row into LocalAccountInfo
 * objects in index order. saveAccount moves or inserts an account at the front and shifts the rows
 * that were ahead of it, so the indexes stay 0, 1, 2 and so on without gaps.
 */
package account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.LocalAccountInfo;
import db.AccountDbHelper;

import java.util.ArrayList;

/**
 * 读写本地账号列表
 */
public class AccountStore {
    /**
     * Shared singleton helper, so every AccountStore writes the same database file.
     */
    public final AccountDbHelper helper;

    public AccountStore(Context context) {
        helper = AccountDbHelper.getInstance(context);
    }

    /**
     * 按 index_num 排序，0 为最新
     */
    public ArrayList<LocalAccountInfo> loadAccounts() {
        ArrayList<LocalAccountInfo> accounts = new ArrayList<>();
        // Every field is read by column name, so the column order of select * does not matter, and
        // getColumnIndexOrThrow fails at once if a column is missing.
        Cursor c = helper.getReadableDatabase().rawQuery("select * from account_info order by index_num", null);
        while (c.moveToNext()) {
            LocalAccountInfo info = new LocalAccountInfo();
            info.account = c.getString(c.getColumnIndexOrThrow("account"));
            info.indexNum = c.getInt(c.getColumnIndexOrThrow("index_num"));
            info.password = c.getString(c.getColumnIndexOrThrow("password"));
            info.isAuto = c.getInt(c.getColumnIndexOrThrow("is_auto"));
            info.vipLevel = c.getString(c.getColumnIndexOrThrow("vip_level"));
            info.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
            info.openId = c.getString(c.getColumnIndexOrThrow("open_id"));
            info.needUpgrade = c.getString(c.getColumnIndexOrThrow("need_upgrade"));
            info.sign = c.getString(c.getColumnIndexOrThrow("sign"));
            info.thrUserName = c.getString(c.getColumnIndexOrThrow("thr_user_name"));
            info.upgradedAccount = c.getString(c.getColumnIndexOrThrow("upgraded_account"));
            info.status = c.getString(c.getColumnIndexOrThrow("status"));
            info.phoneNum = c.getString(c.getColumnIndexOrThrow("phone_num"));
            accounts.add(info);
        }
        c.close();
        return accounts;
    }

    /**
     * 存为最新账号（index_num 0），在它之前的账号依次后移
     */
    public void saveAccount(LocalAccountInfo info) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // MAX_VALUE covers a new account: every existing row then has a smaller index and moves
        // back by one.
        int oldIndex = Integer.MAX_VALUE;
        Cursor c = db.rawQuery("select index_num from account_info where account=?", new String[]{info.account});
        if (c.moveToNext()) {
            oldIndex = c.getInt(0);
        }
        c.close();
        // Deleting first frees the account primary key for the insert below. The shift uses a
        // strict less-than, so it never touches the old row's number.
        db.delete("account_info", "account=?", new String[]{info.account});
        // Example: with a at 0, b at 1 and c at 2, saving c gives oldIndex 2. Then a and b move to
        // 1 and 2 and c is inserted at 0, while rows after the old position keep their numbers.
        db.execSQL("update account_info set index_num = index_num + 1 where index_num < ?", new Object[]{oldIndex});
        ContentValues values = new ContentValues();
        values.put("account", info.account);
        values.put("index_num", 0);
        values.put("password", info.password);
        values.put("is_auto", info.isAuto);
        values.put("vip_level", info.vipLevel);
        values.put("user_id", info.userId);
        values.put("open_id", info.openId);
        values.put("need_upgrade", info.needUpgrade);
        values.put("sign", info.sign);
        values.put("thr_user_name", info.thrUserName);
        values.put("upgraded_account", info.upgradedAccount);
        values.put("status", info.status);
        values.put("phone_num", info.phoneNum);
        db.insert("account_info", null, values);
    }
}
