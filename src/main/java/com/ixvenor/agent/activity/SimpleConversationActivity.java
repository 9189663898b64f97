/*
 * Feedback screen: it fills the phone field with the stored user name, checks the typed message
 * and contact details when the ok view is clicked, and then submits them in a background reader
 * task. The task shows a progress dialog while it runs, hides it when it completes, and on success
 * clears the message and closes the screen.
 */
package com.ixvenor.agent.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.SuggestReader;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class SimpleConversationActivity extends AnnotationsActivityBase {


    @ViewById
    EditText phone;

    @ViewById
    EditText email;

    @ViewById
    TextView ok;

    @ViewById
    EditText msg;

    @Override
    public int getViewId() {
        return R.layout.activity_simple_conversation;
    }

    @Override
    protected void afterView() {
        title.init("意见反馈",true);

        String userName = getUserName();
        if(Judge.StringNotNull(userName)){
            phone.setText(userName);
        }
    }

    @Click
    public void okClicked(){
        // Appending an empty string turns the field's Editable into a plain String for the checks
        // below.
        String phoneStr = phone.getText() + "";
        String emailStr = email.getText() + "";
        String msgStr = msg.getText() + "";
        if(!Judge.StringNotNull(msgStr)){
            toast("请填写您要提交的意见");
        }else if(!Judge.StringNotNull(emailStr) && !Judge.StringNotNull(phoneStr)){
            toast("请填写联系方式");
        }else if(!Utils.isMailNOValid(emailStr)){
            toast("请输入正确的邮箱");
        }else {
            // Only these trimmed values are sent; the checks above saw the untrimmed text.
            sendSuggest(phoneStr.trim(), emailStr.trim(), msgStr.trim());
        }
    }

    public void sendSuggest(String phone,String email,String msg){
        // The argument order here is msg, email, phone, the reverse of this method's parameters,
        // and doReader reads them back in that same order.
        new SendSuggest().execute(msg,email,phone);
    }

    class SendSuggest  extends ReaderTast {

        @Override
        public void doStart() {
            // The dialog opened here is closed in doComplete.
            super.doStart();
            showDialog();
        }

        @Override
        public ReaderBase doReader(String...params) throws SocketTimeoutException, IOException, Exception {
            return new SuggestReader(params[0], params[1], params[2]);
        }

        @Override
        public void doSuccess(ReaderBase reader) {
            toast("意见提交成功");
            // This msg is the activity's EditText field, not the task's message parameter.
            if(msg != null){
                msg.setText("");
            }
            finish();
        }

        @Override
        public void doComplete(ReaderBase reader) {
            // The dialog is hidden here rather than in doSuccess, so it also closes when the
            // request does not succeed.
            super.doComplete(reader);
            dismissDialog();
        }
    }

}
