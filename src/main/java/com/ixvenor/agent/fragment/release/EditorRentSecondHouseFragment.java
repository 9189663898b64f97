/*
 * Binds the rental form's nine EditText fields to request keys and display labels. afterView
 * appends one EditorItem per field to the inherited editors list, pairing each view with its key
 * (RealPrice, Proportion, HouseAge and so on) and a label. getViewId supplies the layout that
 * contains those fields.
 */
package com.ixvenor.agent.fragment.release;

import android.view.View;
import android.widget.EditText;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.EditorItem;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class EditorRentSecondHouseFragment extends EditorFragmentBase
{
	@ViewById
	EditText money, area, age, shi, ting, chu, wei, room_num, room_count;

	@Override
	protected void afterView(View view) throws Exception
	{
		// The order of these adds sets the order of the editors list.
		editors.add(new EditorItem(money, "RealPrice", "租金"));
		editors.add(new EditorItem(area, "Proportion", "房屋面积"));
		editors.add(new EditorItem(age, "HouseAge", "房龄 "));
		editors.add(new EditorItem(shi, "Room", "户型：室 "));
		editors.add(new EditorItem(ting, "Saloon", "户型：厅 "));
		editors.add(new EditorItem(chu, "Kitchen", "户型：厨 "));
		editors.add(new EditorItem(wei, "Toilet", "户型：卫 "));
		editors.add(new EditorItem(room_num, "Floor", "所在楼层"));
		editors.add(new EditorItem(room_count, "TotalFloor", "房屋楼层 "));
	}

	@Override
	protected int getViewId()
	{
		return R.layout.fragment_editor_rent_secondhouse;
	}
}
