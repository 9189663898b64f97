/*
 * Lets a logged-in user change the phone number bound to the account. afterView shows the current
 * number. getcodeClicked requests a verification code and starts a one-minute countdown that
 * disables the send button. nextClicked validates the new number and code and then submits them.
 * Both requests are ReaderTast subclasses whose doStart and doComplete hooks show and dismiss a
 * progress dialog around the call built in doReader. The timer field is shared by startTime,
 * onDestroy and the countdown, so only one countdown runs at a time and none outlives the
 * activity.
 */
package com.ixvenor.agent.activity;

import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.reader.ChangeUserPhoneReader;
import com.ixvenor.agent.reader.GetValidationReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeUserPhoneActivity extends AnnotationsActivityBase {
    @ViewById
    TextView next;
    @ViewById
    EditText phone, code;

    @ViewById
    TextView getcode;
    @ViewById
    TextView old_phone;
    CountDownTime timer;
    UserInfo user;

    @Override
    protected void afterView() {
        title.init("修改绑定手机号", true);
        user = getUserInfo();
        // Without user info the old number cannot be shown, so the screen closes at once; the
        // return keeps the rest of afterView from running on a finishing activity.
        if (user == null) {
            toast("用户信息错误，请重新登陆");
            finish();
            return;
        }
        HtmlTool.setText(old_phone, user.userName, "暂无");
    }

    @Click
    public void getcodeClicked() {
        // The code is requested for the value of getUserName(), not for the text typed into the
        // phone field.
        getCode(getUserName());
    }

    public void getCode(String phoneNum) {
        new GetCode().execute(phoneNum);
    }

    @Override
    public int getViewId() {
        return R.layout.activity_change_user_phone;
    }

    @Click
    public void nextClicked() {
        String phoneNum = "";
        String codeNum = "";
        try {
            phoneNum = phone.getText() + "";
            codeNum = code.getText() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fields must be non-empty. The 11-character check runs on the untrimmed text, so
        // surrounding spaces count toward the length; trimming happens only when the values are
        // passed to ChangePhone.
        if (!Judge.StringNotNull(phoneNum, codeNum)) {
            toast("请填写须填信息");
        } else if (phoneNum.length() != 11) {
            toast("请输入正确的手机号码");
        } else {
            new ChangePhone().execute(phoneNum.trim(), codeNum.trim());
        }
    }

    public void startTime() {
        // Cancelling the previous countdown first stops two timers from writing to the same button
        // label.
        if (timer != null) {
            timer.cancel();
        }
        if (getcode != null) {
            getcode.setEnabled(false);
        }
        // 60 * 1000 ms with a 1000 ms interval gives a one-minute countdown that relabels the
        // button about once a second.
        timer = new CountDownTime(60 * 1000, 1000);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    class ChangePhone extends ReaderTast {
        String userName = "";

        @Override
        public void doStart() {
            super.doStart();
            showDialog();
        }

        @Override
        public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
            // Keeps the new number so that doSuccess can store it under the userName preference
            // once the server accepts the change.
            userName = params[0];
            return new ChangeUserPhoneReader(params[0], params[1]);
        }

        @Override
        public void doSuccess(ReaderBase reader) {
            getPreferences().userName().put(userName);
            toast("手机号修改成功，下次登录请用新手机号登录");
            finish();
        }

        @Override
        public void doComplete(ReaderBase reader) {
            super.doComplete(reader);
            UIHelper.dismissDialog();
        }

    }

    class GetCode extends ReaderTast {

        @Override
        public void doStart() {
            super.doStart();
            // The countdown starts as soon as the request begins, before any response, so the
            // button stays disabled even if sending fails.
            startTime();
            UIHelper.showDialog(ChangeUserPhoneActivity.this);
        }

        @Override
        public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
            return new GetValidationReader(params[0], "change");
        }

        @Override
        public void doSuccess(ReaderBase reader) {

        }

        @Override
        public void doException() {
            UIHelper.dismissDialog();
            toast("服务器异常，请稍后再试");
        }

        @Override
        public void doFail(ReaderBase reader) {
            toast("验证码发送成功，请查收");
        }

        @Override
        public void doComplete(ReaderBase reader) {
            super.doComplete(reader);
            UIHelper.dismissDialog();
        }

    }

    class CountDownTime extends CountDownTimer {
        String timeText = "";

        public CountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Takes the seconds within the current minute. For 45300 ms left, 45300 % 60000 =
            // 45300 and 45300 / 1000 = 45, shown as "45秒后重新发送"; %02d pads single digits, so 7
            // becomes 07.
            long millis = (millisUntilFinished % (60 * 1000)) / 1000;
            timeText = String.format("%02d", millis) + "秒后重新发送";
            if (getcode != null) {
                getcode.setText(timeText);
            }
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label so that another code can be requested.
            timeText = "免费发送验证码";
            if (getcode != null) {
                getcode.setEnabled(true);
            }
            if (getcode != null) {
                getcode.setText(timeText);
            }

        }

    }

}
