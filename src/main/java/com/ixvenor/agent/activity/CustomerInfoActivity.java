/*
 * Shows one customer's name, date and phone taken from intent extras. It offers buttons to dial
 * the customer or to open two house lists for that customer. Both list buttons build their intent
 * through HouseUtil.getHouseListIntent with a different type code and add the same customerId and
 * name extras.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.utils.HouseUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class CustomerInfoActivity extends AnnotationsActivityBase {
    @ViewById
    TextView tv_name, tv_time, tv_yxfy, tv_mdf, tv_phone, tv_dial;
    private String agentId;
    private String name;

    @Click
    public void backbuttonClicked() {
        finish();
    }

    @Click
    public void tv_yxfyClicked() {
        // The agentId extra is passed on as customerId, together with the displayed name.
        Intent intent = HouseUtil.getHouseListIntent("3", CustomerInfoActivity.this);
        intent.putExtra("customerId", agentId);
        intent.putExtra("name", name);

        startActivity(intent);
    }

    @Click
    public void tv_mdfClicked() {
        Intent intent = HouseUtil.getHouseListIntent("5", CustomerInfoActivity.this);
        intent.putExtra("customerId", agentId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Click
    public void tv_dialClicked() {
        // Uses the number currently shown in tv_phone. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call permission is needed.
        String phone = tv_phone.getText().toString();
        if (phone != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        }
    }

    @Override
    protected void afterView() {
        title.init("客户信息", true);
        name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String data = getIntent().getStringExtra("data");
        agentId = getIntent().getStringExtra("agentId");
        tv_name.setText(name);
        tv_time.setText(data);
        tv_phone.setText(phone);
    }

    @Override
    public int getViewId() {
        return R.layout.item_wfz_t;
    }
}
