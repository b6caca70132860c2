package com.zenvono.pay.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvono.pay.entity.AccountUser;
import com.zenvono.pay.utils.StatisticsUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号存储: the accounts logged in on this device (newest first), the current one, and the
 * accounts that have paid, kept as JSON in a SharedPreferences file so they last across restarts.
 */
public class AccountStore {

    private static final String PREFS_NAME = "zenvono_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_CURRENT = "current_uid";
    private static final String KEY_PAY_ACCOUNTS = "pay_accounts";

    private SharedPreferences prefs;

    private AccountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light view on the one preferences file; every instance reads and writes the same data.
     */
    public static AccountStore getInstance(Context context) {
        return new AccountStore(context);
    }

    public List<AccountUser> getAccounts() {
        List<AccountUser> users = new ArrayList<>();
        try {
            // A missing key reads as an empty list. If the stored JSON cannot be parsed, the error
            // is logged and the accounts read before it are returned, possibly none.
            JSONArray array = new JSONArray(prefs.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                users.add(AccountUser.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }

    /**
     * Puts the user first, replacing the stored account with the same uid.
     */
    public void saveUser(AccountUser user) {
        List<AccountUser> users = getAccounts();
        // This walks backwards so that remove(i) does not skip the next element. Every entry with
        // this uid goes, not just the first.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getUid().equals(user.getUid())) {
                users.remove(i);
            }
        }
        // Index 0 is always the most recent save.
        users.add(0, user);
        putAccounts(users);
    }

    /**
     * Removes the account with this uid and name (then logs the removal); if it was the current one,
     * no account is current afterwards.
     */
    public void removeUser(String id, String name) {
        List<AccountUser> users = getAccounts();
        AccountUser removed = null;
        for (int i = users.size() - 1; i >= 0; i--) {
            AccountUser user = users.get(i);
            // Both uid and name must match. TextUtils.equals treats two null names as equal.
            if (user.getUid().equals(id) && TextUtils.equals(user.getUserName(), name)) {
                removed = users.remove(i);
            }
        }
        // The list is written back even when nothing matched.
        putAccounts(users);
        if (removed != null) {
            StatisticsUtil.logRemoveLogin(removed);
        }
        // The current account is cleared on the uid alone, even when no entry matched the name.
        if (TextUtils.equals(id, prefs.getString(KEY_CURRENT, ""))) {
            setCurrentUser("");
        }
    }

    /**
     * @param uid the current account's uid; "" for none
     */
    public void setCurrentUser(String uid) {
        // apply() writes to disk in the background, but SharedPreferences updates its memory copy
        // at once, so the next read already sees the new value.
        prefs.edit().putString(KEY_CURRENT, uid).apply();
    }

    /**
     * The stored account that is current, null if none.
     */
    public AccountUser getCurrentUser() {
        String uid = prefs.getString(KEY_CURRENT, "");
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        for (AccountUser user : getAccounts()) {
            // A current uid with no stored account also gives null.
            if (user.getUid().equals(uid)) {
                return user;
            }
        }
        return null;
    }

    public boolean containsPayAccount(AccountUser user) {
        return getPayAccounts().contains(user.getUid());
    }

    public void addPayAccount(AccountUser user) {
        List<String> uids = getPayAccounts();
        // This keeps the uid list free of duplicates. A new uid goes at the end.
        if (!uids.contains(user.getUid())) {
            prefs.edit().putString(KEY_PAY_ACCOUNTS, new JSONArray(uids).put(user.getUid()).toString()).apply();
        }
    }

    private List<String> getPayAccounts() {
        List<String> uids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_PAY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                uids.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uids;
    }

    private void putAccounts(List<AccountUser> users) {
        JSONArray array = new JSONArray();
        try {
            for (AccountUser user : users) {
                array.put(user.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }
}
