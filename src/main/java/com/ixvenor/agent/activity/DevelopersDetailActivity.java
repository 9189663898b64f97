/*
 * Shows a developer's details from the serialized MyCustomerBean passed as the customer extra:
 * company name, contact number, pre-sale licence number and an image from idCardHead. These sit
 * above a CustomerHouseListFragment placed in R.id.content. Tapping the image opens it in a
 * SimpleImageDialog, and tapping call opens the dialer. Both taps do nothing when the customer or
 * the needed field is missing.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.dialog.SimpleImageDialog;
import com.ixvenor.agent.fragment.CustomerHouseListFragment;
import com.ixvenor.agent.fragment.CustomerHouseListFragment_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class DevelopersDetailActivity extends AnnotationsActivityBase {
    @ViewById
    TextView name, phone, num, call;
    @ViewById
    ImageView img;
    MyCustomerBean customer;
    CustomerHouseListFragment fragment;

    @Override
    protected void afterView() {
        title.init("开发商详情", true);
        // The fragment is attached before the customer extra is read, so the house list appears
        // even when no customer was passed.
        fragment = new CustomerHouseListFragment_();
        replace(R.id.content, fragment);
        customer = (MyCustomerBean) getIntent().getSerializableExtra("customer");
        if (customer != null) {
            // The labels are padded with different numbers of full-width spaces so that the values
            // line up under the longest label.
            HtmlTool.setText(name, "公司名称:　　　" + customer.getName(), "公司名称:　　");
            HtmlTool.setText(phone, "联系方式:　　　" + customer.getMobile(), "联系方式:　　");
            HtmlTool.setText(num, "预售许可证号:　" + customer.getIdentityNO(), "预售许可证号:");
            // The image is loaded only when idCardHead is non-empty, using the display options
            // that AppContext.defaultOptions builds around ad_default.
            if (Judge.StringNotNull(customer.idCardHead)) {
                ImageLoader.getInstance().displayImage(customer.idCardHead, img,
                        AppContext.defaultOptions(R.drawable.ad_default));
            }
        }
    }

    @Click
    public void imgClicked() {
        if (customer != null && Judge.StringNotNull(customer.idCardHead)) {
            SimpleImageDialog dialog = new SimpleImageDialog(DevelopersDetailActivity.this, null, customer.idCardHead);
            dialog.show();
        }
    }

    @Click
    public void callClicked() {
        if (customer != null && Judge.StringNotNull(customer.getMobile())) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customer.getMobile()));
            startActivity(intent);
        }
    }

    @Override
    public int getViewId() {
        return R.layout.activity_developers_detail;
    }
}
