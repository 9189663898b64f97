/*
 * Shows a web page in MyWebView inside a SwipeRefreshLayout. afterView reads the url from the
 * intent and stores it through setUrl in saved state. It also wires up refresh, the post-hijack
 * hook, and progress callbacks that drive the spinner or a dialog, and it injects a JavaScript
 * bridge named "agent". The page itself is loaded from the saved "url" by loading(), or by
 * onLoaded one second later, so setUrl must run first. Back presses step through web history
 * before the host handles them.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.jalronor.utils.IHttp;
import com.jalronor.utils.Judge;
import com.jalronor.view.HijackWebView;
import com.jalronor.view.MyWebView;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.reader.ReaderBase;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class WebViewFragment extends AnnotationsFragmentBase {
    @ViewById
    MyWebView webview;
    @ViewById
    SwipeRefreshLayout swip_refresh;
    /**
     * url keeps the last value given to setUrl, but loads read the saved "url" string instead.
     */
    public String url, JsString;

    public boolean isIsloaded() {
        return isloaded;
    }

    boolean isloaded = false;

    @Override
    protected void afterView(View v) throws Exception {
        // A missing url only shows a toast. setUrl still stores it, and loading() later skips the
        // empty value.
        String url = getIntent().getStringExtra("url");
        if (!Judge.StringNotNull(url)) {
            toast("网页不存在");
        }
        setUrl(url);
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If loading throws, the spinner is stopped here. After a load starts,
                // OnPostCompelete stops it instead.
                try {
                    Thread.sleep(500);
                    loading();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (swip_refresh != null) {
                        swip_refresh.setRefreshing(false);
                    }
                }
            }
        });
        // isPullToRefresh returns false here, so pull-to-refresh stays off unless a subclass
        // overrides it.
        swip_refresh.setEnabled(isPullToRefresh());
        webview.setHijackPostListener(new HijackWebView.IHijackPost() {
            @Override
            public boolean Hijack(String url) {
                return isHijack(url);
            }
        });
        // The refresh spinner is used while the layout view exists, with a dialog as the fallback.
        // Errors end the same way as a completed load.
        webview.setProcessListener(new IHttp() {
            @Override
            public void OnPostStart() {
                if (swip_refresh != null) {
                    swip_refresh.setRefreshing(true);
                } else {
                    showDialog();
                }
            }

            @Override
            public void OnPostCompelete() {
                if (swip_refresh != null) {
                    swip_refresh.setRefreshing(false);
                } else {
                    dismissDialog();
                }
            }

            @Override
            public void OnPostProcess(int newProgress) {
            }

            @Override
            public void OnException(Exception e) {
                OnPostCompelete();
            }
        });
        // Page script reaches these methods through the object named "agent".
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callPhone(String str) {
                if (Judge.StringNotNull(str)&& str != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str));
                    startActivity(intent);
                }
            }

            @JavascriptInterface
            public String getUser() {
                // With no user name, the login screen opens and script receives "".
                if (Judge.StringNotNull(getUserName())) {
                    return getUserName();
                } else {
                    Intent in = new Intent(getActivity(), LoginActivity_.class);
                    startActivity(in);
                    return "";
                }
            }
            @JavascriptInterface
            public String getSystemType() {
                return "3";
            }
        }, "agent");
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_web_view;
    }

    /**
     * A null url stays null. The value goes into saved state under "url", which loading() and
     * onLoaded read back.
     */
    public void setUrl(String url) {
        // Pages on the backend's host follow the same host setting as the API.
        if (url != null) {
            url = new ReaderBase().followHost(url);
        }
        this.url = url;
        getSaveInstance().putString("url", url);
    }

    public void loading() {
        String u = getSaveString("url");
        if (webview != null && Judge.StringNotNull(u)) {
            webview.loadUrl(u);
            // isloaded becomes true only when a load was actually issued.
            isloaded = true;
        }
    }

    public void loadUrl(String url) {
        webview.loadUrl(url);
    }

    @Override
    protected void onLoaded() {
        super.onLoaded();
        try {
            // Loads the saved url after 1000 ms. Unlike loading(), it does not set isloaded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(getSaveString("url"));
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPullToRefresh() {
        return false;
    }

    /**
     * This method is private and always returns false, so the hijack listener never intercepts a
     * url.
     */
    private boolean isHijack(String url) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
            return false;
        } else {
            return true;
        }
    }
}
