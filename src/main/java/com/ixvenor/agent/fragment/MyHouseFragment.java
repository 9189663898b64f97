/*
 * Lists houses of one type, paged by cursor. lastId tracks the id of the last house loaded and
 * goes with the type and page size into each request, and restart resets it to "0". A successful
 * edit result restarts the list.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.adapter.MyHouseAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.GetMyHouseListReader;
import com.ixvenor.agent.utils.QuestCode;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class MyHouseFragment extends LoadingMoreListFragment<HouseInfo> {
	String lastId = "0";

	public void setType(String type) {
		// The type is kept in the saved-instance bundle instead of a field and is read back
		// through getType each time a reader is built.
		getSaveInstance().putString("type", type);
	}

	public String getType() {
		return getSaveString("type");
	}

	@Override
	public MyBaseAdapter<HouseInfo> getAdapter() {
		adapter = new MyHouseAdapter(getActivity());
		return adapter;
	}

	@Override
	public void initPager() {
		super.initPager();
		try {
			// On an empty list data.get(-1) throws, and the catch leaves lastId unchanged.
			lastId = data.get(data.size() - 1).id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void restart(boolean needDialog) {
		lastId = "0";
		super.restart(needDialog);
	}

	@Override
	public ReaderBase getReader() {
		return new GetMyHouseListReader(getType(), lastId, getPagerSize() + "");
	}

	@Override
	public List<HouseInfo> getDateList(com.jalronor.reader.base.ReaderBase reader) {
		GetMyHouseListReader re = (GetMyHouseListReader) reader;
		return re.getHouseInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QuestCode.Housemanagement_To_Change && resultCode == QuestCode.Change_Succsess) {
			restart();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
