/*
 * Start screen: it reads the version, stores the device id, shows the cached launcher picture and
 * starts a version-check request. The check result drives the rest. A different picture URL
 * triggers a background download, a newer server version opens an update dialog, and otherwise the
 * screen waits three seconds before opening the guide or login page. Every failure path of the
 * check also calls postToHome. The isGo flag stops a delayed jump from firing once the screen is
 * destroyed.
 */
package com.ixvenor.agent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.GetManifest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.VersionData;
import com.ixvenor.agent.manager.UpdateManager;
import com.ixvenor.agent.reader.CheckVersionReader;
import com.ixvenor.agent.reader.ClientInfo;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 启动页面
 */
@EActivity
public class StartActivity extends AnnotationsActivityBase{


    /**
     * Created while the activity is constructed, so the delayed runnables from postToHome run on
     * the main thread.
     */
    Handler handler = new Handler();

    @Pref
    AnnotationsPreference_ pref;

    @ViewById
    ImageView img;

    @Override
    public int getViewId() {
        return R.layout.activity_start;
    }


    /**
     * Set only in onDestroy and read by the delayed runnable in postToHome.
     */
    boolean isGo = false;

    /**
     * The guide is shown only when the needGuide preference is set and the screen was not opened
     * from a push. For example, needGuide true and isFromPush true goes to login, which also
     * receives the push flag and the customer extra. finish takes the start page off the back
     * stack.
     */
    private void toHome(){
        Intent in;
        boolean isFromPush = getIntent().getBooleanExtra("isFromPush", false);
        if(getPreferences().needGuide().get() && !isFromPush ){
            in = new Intent(this,GuideActivity.class);
        }else {
            in = new Intent(this,LoginActivity_.class);
            if(isFromPush){
                in.putExtra("isFromPush", true);
                in.putExtra("customer", getIntent().getSerializableExtra("customer"));
            }
            in.putExtra("isFromStart", true);
        }
        startActivity(in);
        finish();
    }

    private void postToHome(){
        // The three-second delay counts from each call, not from when the activity started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isGo){
                    toHome();
                }
            }
        }, 3000);
    }

    //初始控件调用
    @Override
    protected void afterView() {

        new GetManifest(this).GetVersion();

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Stored in a static field on ClientInfo. getDeviceId needs the phone-state permission.
        ClientInfo.DEVICE_ID = tm.getDeviceId();

        loadLauncherPic();

        // The string argument is never read by CheckVersionTask.doReader.
        new CheckVersionTask().execute("");

        //一进来就保存
        AppContext.getApp().setMyPreferrece(pref);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A start page left (back) before its wait ends opens nothing more.
        isGo = true;
    }

    private void showUpdate(final VersionData d){
        final String verNo = d.getVersionNO();
        final boolean isForceUpdate = d.isIsForceUpdate();
        if (!TextUtils.isEmpty(verNo)) {
            // Compared part by part as numbers, so "1.10" is newer than "1.9".
            if (Utils.compareVersion(verNo, Utils.getVersionName(this)) > 0) {
                // hasNewVersion is written only when the server sends a version number, so an
                // empty one leaves the earlier value in place.
                pref.hasNewVersion().put(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("版本更新");
                builder.setMessage("发现新版本，系统要求更新后，才能正常使用，是否更新？");
                // The dialog cannot be dismissed with back or an outside tap, so the user must
                // choose one of the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // This listener reacts only to a cancelled download. Nothing on
                                // this screen moves on to the home flow after a finished download.
                                UpdateManager updateManager = new UpdateManager(StartActivity.this);
                                updateManager.setOnDownloadListener(new UpdateManager.OnDownloadListener() {
                                    @Override
                                    public void cancel() {
                                        // For a forced update, cancelling the download closes the
                                        // start page; otherwise the app goes on.
                                        if(isForceUpdate){
                                            finish();
                                        }else {
                                            postToHome();
                                        }
                                    }
                                });
                                updateManager.showDownloadDialog(d.getDownload(),d.getDescription());
                            }
                        });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced update, declining closes the start page without opening any
                        // other screen.
                        if(isForceUpdate){
                            StartActivity.this.finish();
                        }else {
                            postToHome();
                        }
                    }
                });
                builder.create().show();
            } else {
                pref.hasNewVersion().put(false);
                postToHome();
            }
        } else {
            //不需要更新
            postToHome();
        }
    }


    /**
     * Reads launcher.png from the app's private file storage; the try-with-resources closes the
     * stream. A missing file falls back to the bundled drawable. If decoding returns null, the
     * image view keeps whatever the layout gave it.
     */
    private void loadLauncherPic(){
        try (FileInputStream in = getApplication().openFileInput("launcher.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if(bitmap != null){
                img.setImageBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            img.setImageResource(R.drawable.zrzb_launcher);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * A null or empty URL is ignored. Otherwise the image loads asynchronously and is saved as
     * launcher.png, so it appears on the next launch, not on this one.
     */
    private void loadPicFromUrl(String url){

        if(url == null || url.equals("")){
            return;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.loadImage(url, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                FileOutputStream fos = null;
                try {
                    // Private mode replaces any earlier launcher.png.
                    fos = getApplication().openFileOutput("launcher.png",Context.MODE_PRIVATE);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // 下面是把byteArrayOutputStream写入输出流中
                    fos.write(baos.toByteArray());

                    // The URL is stored only after the write succeeds. If the write fails, the
                    // stored URL still differs from the server's, so the next start downloads the
                    // image again.
                    pref.PicUrl().put(imageUri);

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Closed in finally so the file is released even when compressing or writing
                    // throws.
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs CheckVersionReader and turns its result into navigation. Success goes through
     * showUpdate, and every failure or exception path ends in postToHome, so the start page always
     * moves on.
     */
    class CheckVersionTask extends ReaderTast {

        @Override
        public ReaderBase doReader(String...params) throws SocketTimeoutException, IOException, Exception {
            return new CheckVersionReader();
        }

        @Override
        public void doSuccess(ReaderBase reader) {
            CheckVersionReader r = (CheckVersionReader) reader;
            VersionData d = r.getData();

            if(d != null){
                // TextUtils.equals treats two nulls as equal, so a null stored URL and a null
                // server URL skip the download.
                if(!TextUtils.equals(pref.PicUrl().get(), d.getUrl())){
                    loadPicFromUrl(d.getUrl());
                }
                showUpdate(d);
            } else {
                // With no version data there is nothing to compare, so the normal delayed jump
                // runs.
                postToHome();
            }
        }

        @Override
        public void doFail(ReaderBase reader) {
            super.doFail(reader);
            postToHome();
        }

        @Override
        public void doException() {
            // Network exceptions show a notice but still continue to the home flow.
            toast("您的网络不通，暂时无法访问服务器");
            postToHome();
        }

        @Override
        public void doException(int httpStatus) {
            super.doException(httpStatus);
            postToHome();
        }
    }
}
