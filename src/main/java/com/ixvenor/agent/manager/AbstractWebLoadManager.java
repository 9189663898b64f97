/*
 * Base class for the app's HTTP request classes. A subclass builds a URL, parameters and headers,
 * calls startLoad or startLoadEntity, and implements paserJSON to turn the response body into T.
 * Both start methods hand the request to FinalHttp with the single shared callBack, which reports
 * progress to the one registered OnWebLoadListener. A non-empty success body is parsed off the
 * main thread by JSONPaserTask, and its onPostExecute delivers OnEnd or OnError. Every path that
 * reaches the listener after a response ends with OnRequestEnd.
 */
package com.ixvenor.agent.manager;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalronor.http.AjaxCallBack;
import com.jalronor.http.AjaxParams;
import com.jalronor.http.FinalHttp;
import com.ixvenor.agent.reader.ClientInfo;
import com.ixvenor.agent.reader.ReaderBase;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;

public abstract class AbstractWebLoadManager<T> {

    /**
     * The only listener. Set it before starting a request: callBack and JSONPaserTask read it when
     * events fire and skip notification while it is null. Replacing it also redirects the events
     * of requests already in flight.
     */
    private OnWebLoadListener<T> mOnWebLoadListener;




    /**
     * Header name under which subclasses send the stored token.
     */
    public static final String TOKEN = "Authorization";

    public void setOnWebLoadListener(OnWebLoadListener<T> onWebLoadListener) {
        this.mOnWebLoadListener = onWebLoadListener;
    }

    /**
     * Sends form-style parameters. Header precedence follows put order: caller headers override
     * the two defaults, and ClientInfo.getHeadMap() entries override both. A null paramMap passes
     * null params, and DELETE never sends params. Exceptions thrown while issuing the request are
     * printed and not rethrown.
     */
    public void startLoad(String url, Map<String, String> paramMap, Map<String, String> headMap, Method method) {
        // The URL is rewritten through ReaderBase.followHost before any request is built.
        url = new ReaderBase().followHost(url);
        FinalHttp http = new FinalHttp();
        AjaxParams params = null;
        if (paramMap != null) {
            params = new AjaxParams();
            for (Map.Entry<String, String> me : paramMap.entrySet()) {
                String key = me.getKey();
                String value = me.getValue();
                params.put(key, value);
            }
        }

        // A fresh map on every call, so the defaults are never written into the caller's headMap.
        Map<String, String> headTempMap = new HashMap<String, String>();
        headTempMap.put("Content-Type", "application/x-www-form-urlencoded");
        headTempMap.put("Accept", "application/json");
        if (headMap != null) {
            headTempMap.putAll(headMap);
        }
        headTempMap.putAll(ClientInfo.getHeadMap());

        for (Map.Entry<String, String> me : headTempMap.entrySet()) {
            String key = me.getKey();
            String value = me.getValue();
            http.addHeader(key, value);
        }
        try {
            switch (method) {
                case POST:
                    http.post(url, params, callBack);
                    break;
                case GET:
                    http.get(url, params, callBack);
                    break;
                case PUT:
                    http.put(url, params, callBack);
                    break;
                case DELETE:
                    http.delete(url, callBack);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends json as a UTF-8 string body with a JSON content type. Unlike startLoad, ClientInfo
     * headers are applied before caller headers, so a caller entry with the same name wins here.
     * GET sends neither body nor parameters, and DELETE sends no body.
     */
    public void startLoadEntity(String url, String json, Map<String, String> headMap, Method method) {
        url = new ReaderBase().followHost(url);
        FinalHttp http = new FinalHttp();
        HttpEntity entity = null;
        try {
            entity = new StringEntity(json, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> headTempMap = new HashMap<String, String>();
        headTempMap.put("Content-Type", "application/json");
        headTempMap.put("Accept", "application/json");
        headTempMap.putAll(ClientInfo.getHeadMap());
        if (headMap != null) {
            headTempMap.putAll(headMap);
        }

        for (Map.Entry<String, String> me : headTempMap.entrySet()) {
            String key = me.getKey();
            String value = me.getValue();
            http.addHeader(key, value);
        }
        switch (method) {
            case POST:
                http.post(url, entity, "application/json", callBack);
                break;
            case GET:
                http.get(url, null, callBack);
                break;
            case PUT:
                http.put(url, entity, "application/json", callBack);
                break;
            case DELETE:
                http.delete(url, callBack);
                break;
        }
    }

    /**
     * Convenience overload with no extra headers.
     */
    public void startLoad(String url, Map<String, String> map, Method method) {
        startLoad(url, map, null, method);
    }

    /**
     * One callback instance serves every request this manager makes, so concurrent requests report
     * to the same listener and cannot be told apart there.
     */
    private AjaxCallBack<Object> callBack = new AjaxCallBack<Object>() {

        @Override
        public void onStart() {
            super.onStart();
            if (mOnWebLoadListener != null) {
                mOnWebLoadListener.OnStart();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            if (t != null) {
                t.printStackTrace();
            }
            // Connection timeouts map to "-1" and refused host connections to "-2". Any other
            // failure passes errorNo through unchanged. The remapping only happens when a listener
            // is set.
            if (mOnWebLoadListener != null) {
                // 表示超时
                if (t instanceof ConnectTimeoutException) {
                    errorNo = -1;
                } else if (t instanceof HttpHostConnectException) {
                    errorNo = -2;
                }
                mOnWebLoadListener.OnError(String.valueOf(errorNo));
                mOnWebLoadListener.OnRequestEnd();
            }

        }

        @Override
        public void onSuccess(Object object) {
            // OnSucceed fires before parsing, so a listener can receive OnSucceed followed by
            // OnError when the body cannot be parsed.
            super.onSuccess(object);
            if (mOnWebLoadListener != null) {
                mOnWebLoadListener.OnSucceed();
            }
            // A null or empty body skips parsing and ends with OnRequestEnd alone, with no OnEnd
            // or OnError.
            if (object != null) {
                String json = object.toString();
                if (!TextUtils.isEmpty(json)) {
                    Log.e("json", json);
                    startPaserJSON(json);
                } else {
                    if (mOnWebLoadListener != null) {
                        mOnWebLoadListener.OnRequestEnd();
                    }
                }
            } else {
                if (mOnWebLoadListener != null) {
                    mOnWebLoadListener.OnRequestEnd();
                }
            }
        }
    };

    private void startPaserJSON(String json) {
        new JSONPaserTask().execute(json);
    }

    /**
     * Runs paserJSON on a background thread and delivers the result on the UI thread. Any
     * exception thrown by paserJSON becomes a null result.
     */
    class JSONPaserTask extends AsyncTask<String, Void, T> {

        @Override
        protected T doInBackground(String... params) {
            T t = null;
            try {
                t = paserJSON(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }

        @Override
        protected void onPostExecute(T result) {
            super.onPostExecute(result);
            if (mOnWebLoadListener != null) {
                // A null result, whether from an exception or from a subclass that returns null,
                // is reported as OnError with a fixed message instead of OnEnd.
                if (result != null) {
                    mOnWebLoadListener.OnEnd(result);
                } else {
                    mOnWebLoadListener.OnError("\u93c1\u7248\u5d41\u7459\uff46\u703d\u960c\u683e\ue1e4");
                }
                mOnWebLoadListener.OnRequestEnd();
            }
        }
    }

    /**
     * Runs off the main thread. Returning null signals failure. It may throw, since doInBackground
     * catches the exception.
     */
    protected abstract T paserJSON(String json);

    /**
     * Selects which FinalHttp call the start methods make. The enum is package-private, so only
     * managers in this package can pass one.
     */
    enum Method {
        /**
         * POST请求
         */
        POST,
        /**
         * GET请求
         */
        GET,
        /**
         * PUT请求
         */
        PUT,
        /**
         * DELETE请求
         */
        DELETE
    }

    /**
     * Callback order: OnStart first. On failure, OnError then OnRequestEnd. On success, OnSucceed,
     * then OnEnd or OnError, then OnRequestEnd; an empty body skips the middle step.
     */
    public interface OnWebLoadListener<T> {

        void OnStart();

        void OnSucceed();

        void OnEnd(T t);

        void OnError(String errorMsg);

        void OnRequestEnd();

    }

}
