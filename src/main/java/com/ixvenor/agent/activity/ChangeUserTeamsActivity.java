/*
 * Lets the user leave the current group and apply to join another. afterView shows the name and
 * current store. shopsClicked opens a paged group list dialog, and okClicked sends the chosen
 * group id through SendMsg. The dialog and shopsList are shared with the getShops task, which
 * appends each fetched page to shopsList.values, advances offset and tells the dialog whether more
 * pages exist. The dialog's LoadingMore callback starts each further fetch.
 */
package com.ixvenor.agent.activity;

import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.ShopsListDialog;
import com.ixvenor.agent.reader.AgentExitShopsReader;
import com.ixvenor.agent.reader.GetShopsListReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeUserTeamsActivity extends AnnotationsActivityBase {
    @ViewById
    TextView name, shops, shop;
    @ViewById
    TextView ok;

    SearchSelectItemBean shopsList;
    UserInfo user;
    ShopsListDialog dialog;

    /**
     * Paging cursor: offset is the index of the next page's first item and limit is the page size
     * sent to the server. count is the total loaded so far.
     */
    int offset = 0;
    int limit = 20;
    int count = 0;
    @Override
    protected void afterView() {
        title.init("修改所属小组", true);
        // Created before the user check, so the list exists for okClicked and getShops even before
        // any page has been fetched.
        shopsList = new SearchSelectItemBean("小组列表");
        user = getUserInfo();
        if (user == null) {
            toast("用户信息错误，请重新登陆");
            finish();
            return;
        }
        HtmlTool.setText(name, user.trueName, "暂无");
        HtmlTool.setText(shop, user.ownedStores, "暂无");
    }

    @Click
    public void okClicked() {
        if (shopsList != null && Judge.ListNotNull(shopsList.values)) {
            // The selected id comes from valueIndex. Both the label shown in the shops field and
            // that id must be non-empty before the exit request is sent.
            String shopId = shopsList.values.get(shopsList.valueIndex).id;
            if (!Judge.StringNotNull(shops.getText() + "", shopId)) {
                toast("请选择新加入小组");
            } else {
                new SendMsg().execute(shopId);
            }
        } else {
            toast("请选择新加入小组");
        }
    }

    @Click
    public void shopsClicked() {
        // The dialog is built once and reused, so its listener and already loaded pages persist
        // across openings; the isShowing check keeps it from being shown twice.
        if(dialog == null){
            dialog = new ShopsListDialog(ChangeUserTeamsActivity.this, R.style.MyDialog);
            dialog.setOnChooseEndListener(new ShopsListDialog.OnChooseEndListener() {
                @Override
                public void LoadingMore() {
                        new getShops().execute();
                }

                @Override
                public void ChooseEnd(int position) {
                    // Shows the label of the current selection from shopsList; okClicked later
                    // reads the matching id through valueIndex.
                    shops.setText(shopsList.getSelectValue());
                }
            });
        }
        if (!dialog.isShowing()){
            dialog.show(shopsList);
        }
    }

    @Override
    public int getViewId() {
        return R.layout.activity_change_user_teams;
    }

    class SendMsg extends ReaderTast {

        @Override
        public void doStart() {
            super.doStart();
            showDialog();
        }

        @Override
        public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
            return new AgentExitShopsReader(getUserName(), params[0]);
        }

        @Override
        public void doSuccess(ReaderBase reader) {
            toast("退出成功，请等待新组长审核");
            finish();
        }

        @Override
        public void doComplete(ReaderBase reader) {
            super.doComplete(reader);
            dismissDialog();
        }

    }

    class getShops extends ReaderTast {

        @Override
        public void doStart() {
            super.doStart();
            UIHelper.showDialog(ChangeUserTeamsActivity.this);
        }

        @Override
        public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
            return new GetShopsListReader(offset + "", limit + "");
        }

        @Override
        public void doSuccess(ReaderBase reader) {
            GetShopsListReader re = (GetShopsListReader) reader;
            List<SearchSelectValueBean> temp = re.getShopsList();
            // An empty or missing page ends loading and leaves offset unchanged.
            if (!Judge.ListNotNull(temp)) {
                if (dialog   != null){
                    dialog.setHasMore(false);
                }
            } else {
                shopsList.values.addAll(temp);
                // With offset 0 and a full page of 20 items, count and offset become 20 and more
                // pages are allowed. A following page of 7 moves offset to 27 and, being shorter
                // than limit, stops further loading.
                count = offset + temp.size();
                offset = count;
                if (dialog   != null){
                    dialog.update(shopsList);
                }
                if (temp.size() < limit) {
                    if (dialog   != null){
                        dialog.setHasMore(false);
                    }
                } else {
                    if (dialog   != null){
                        dialog.setHasMore(true);
                    }
                }
            }

        }

        @Override
        public void doComplete(ReaderBase reader) {
            super.doComplete(reader);
            UIHelper.dismissDialog();
            // Ends the dialog's load-more state here, after the progress dialog is dismissed.
            if (dialog   != null){
                dialog.onLoadMoreComplete();
            }
        }

    }

}
