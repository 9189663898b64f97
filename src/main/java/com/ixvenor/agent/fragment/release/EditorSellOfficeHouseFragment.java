/*
 * Editing form for an office listing. After the base step, afterView appends eight EditorItem
 * entries. They bind the floor, block, unit, house number, community name, property fee, area and
 * total-floor fields to their request keys and prompt labels.
 */
package com.ixvenor.agent.fragment.release;

import android.view.View;
import android.widget.EditText;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.EditorItem;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EditorSellOfficeHouseFragment extends EditorFragmentBase {

    @Override
    protected int getViewId() {
        return R.layout.fragment_editor_sell_office;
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
    EditText wuye;

    @Override
    protected void afterView(View view) throws Exception {
        // Keeps the address item, when it is present, ahead of the fields below.
        super.afterView(view);
        editors.add(new EditorItem(lou, "Floor", "所在楼层"));
        editors.add(new EditorItem(dong, "Block", "所在门栋"));
        editors.add(new EditorItem(dany, "Unit", "所在单元"));
        editors.add(new EditorItem(hao, "HouseNo", "所在房号"));
        editors.add(new EditorItem(name, "CommunityName", "楼盘名称"));
        editors.add(new EditorItem(wuye, "EstateFree", "物业费"));
        editors.add(new EditorItem(area, "Proportion", "面积"));
        editors.add(new EditorItem(room_count, "TotalFloor", "总楼层 "));
    }

}
