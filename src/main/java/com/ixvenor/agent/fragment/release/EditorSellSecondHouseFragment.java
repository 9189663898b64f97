/*
 * Editing form for a second-hand house listing. After the base step, afterView appends twelve
 * EditorItem entries. Besides the location and room-layout fields, it adds a house-age field that
 * the new-house form lacks.
 */
package com.ixvenor.agent.fragment.release;

import android.view.View;
import android.widget.EditText;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.EditorItem;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EditorSellSecondHouseFragment extends EditorFragmentBase {

    @Override
    protected int getViewId() {
        return R.layout.fragment_editor_sell_secondhouse;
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
     * Its entry uses the key HouseAge.
     */
    @ViewById
    EditText age;

    @Override
    protected void afterView(View view) throws Exception {
        // Keeps the address item, when it is present, ahead of the fields below.
        super.afterView(view);
        editors.add(new EditorItem(lou, "Floor", "所在楼层"));
        editors.add(new EditorItem(name, "CommunityName", "小区名字"));
        editors.add(new EditorItem(dong, "Block", "所在门栋"));
        editors.add(new EditorItem(dany, "Unit", "所在单元"));
        editors.add(new EditorItem(hao, "HouseNo", "所在房号"));
        editors.add(new EditorItem(area, "Proportion", "房屋面积"));
        // The trailing spaces in this label and the ones below are part of the prompt text.
        editors.add(new EditorItem(age, "HouseAge", "房龄 "));
        editors.add(new EditorItem(shi, "Room", "户型：室 "));
        editors.add(new EditorItem(ting, "Saloon", "户型：厅 "));
        editors.add(new EditorItem(chu, "Kitchen", "户型：厨 "));
        editors.add(new EditorItem(wei, "Toilet", "户型：卫 "));
        editors.add(new EditorItem(room_count, "TotalFloor", "房屋楼层 "));
    }
}
