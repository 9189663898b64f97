/*
 * Fetches one user's account record with the stored token and parses the body into an Account.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.bean.Account;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AccountManager extends AbstractWebLoadManager<Account> {


    public void getAccountData(String userName) {
        Map<String, String> headMap = new HashMap<String, String>();
        // The Authorization header is added only when a token is stored; otherwise the request
        // goes out without it.
        String token = AppContext.getApp().getMyPreferrece().token().get();
        if (token != null) {
            headMap.put(TOKEN, token);
        }
        // userName is appended to the path exactly as given.
        startLoad("http://203.0.113.10:80/api/Accounts/" + userName, null, headMap, Method.GET);
    }

    /**
     * Parse failures are caught here and return null, which the base class reports through
     * OnError.
     */
    @Override
    protected Account paserJSON(String string) {
        System.out.println("积分---》" + string);
        Account account = null;
        if (!TextUtils.isEmpty(string)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Account>() {
                }.getType();
                account = gson.fromJson(string, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return account;
    }
}
