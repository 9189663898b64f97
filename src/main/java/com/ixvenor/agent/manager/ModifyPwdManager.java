/*
 * Changes a user's password by sending the old, new and confirm values as a JSON body in a PUT
 * through startLoadEntity, with the stored token.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class ModifyPwdManager extends AbstractWebLoadManager<Object> {



    public void changePwd(String OldPassword, String NewPassword, String ConfirmPassword, String username) {
        Map<String, String> headMap = new HashMap<String, String>();
        String token = AppContext.getApp().getMyPreferrece().token().get();
        if (token != null) {
            headMap.put(TOKEN, token); //获取token
        }
        // startLoadEntity already sets this Content-Type. In that method caller headers are
        // applied last, so this value is the one sent.
        headMap.put("Content-Type", "application/json");
        // toString produces a compact JSON object whose property names are the server field names,
        // in insertion order, e.g. {"OldPassword":"a","NewPassword":"b","ConfirmPassword":"b"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OldPassword", OldPassword);
        jsonObject.addProperty("NewPassword", NewPassword);
        jsonObject.addProperty("ConfirmPassword", ConfirmPassword);
        startLoadEntity("http://203.0.113.10:80/api/Users/" + username + "/" + "Password", jsonObject.toString(), headMap, Method.PUT);
    }

    /**
     * Parses into generic Gson values such as maps, lists, numbers and strings. Any non-empty
     * valid JSON object yields a non-null result and therefore OnEnd, while malformed JSON ends in
     * OnError.
     */
    @Override
    protected Object paserJSON(String result) {
        Object object = null;
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            Type type = new TypeToken<Object>() {
            }.getType();
            object = gson.fromJson(result, type);
        }
        return object;
    }

}
