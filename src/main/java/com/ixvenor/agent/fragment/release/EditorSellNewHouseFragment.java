/*
 * Editing form for a new-house listing. After the base step adds any address item, afterView
 * appends eleven EditorItem entries, each pairing an EditText with a request key and a prompt
 * label.
 */
package com.ixvenor.agent.fragment.release;

import android.view.View;
import android.widget.EditText;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.EditorItem;

import java.util.Calendar;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EditorSellNewHouseFragment extends EditorFragmentBase {

    @Override
    protected int getViewId() {
        return R.layout.fragment_editor_sell_newhouse;
    }

    @ViewById
    EditText name;
    @ViewById
    EditText room_count;
    @ViewById
    EditText lou;
    @ViewById
    EditText dong;
    @ViewById
    EditText dany;
    @ViewById
    EditText hao;
    @ViewById
    EditText area;
    @ViewById
    EditText shi;
    @ViewById
    EditText ting;
    @ViewById
    EditText chu;
    @ViewById
    EditText wei;

    /**
     * Set to the current date and time in afterView.
     */
    Calendar selectData;

    @Override
    protected void afterView(View view) throws Exception {
        // Has to run first, so the address item comes before the fields added below.
        super.afterView(view);
        selectData = Calendar.getInstance();
        // Each item binds a field to a key such as Floor. The label text is used as the prompt for
        // that field.
        editors.add(new EditorItem(lou, "Floor", "所在楼层"));
        editors.add(new EditorItem(dong, "Block", "所在门栋"));
        editors.add(new EditorItem(dany, "Unit", "所在单元"));
        editors.add(new EditorItem(hao, "HouseNo", "所在房号"));
        editors.add(new EditorItem(area, "Proportion", "房屋面积"));
        editors.add(new EditorItem(shi, "Room", "户型：室 "));
        editors.add(new EditorItem(ting, "Saloon", "户型：厅 "));
        editors.add(new EditorItem(chu, "Kitchen", "户型：厨 "));
        editors.add(new EditorItem(wei, "Toilet", "户型：卫 "));
        editors.add(new EditorItem(name, "CommunityName", "楼盘名称 "));
        editors.add(new EditorItem(room_count, "TotalFloor", "房屋楼层 "));
    }

}
