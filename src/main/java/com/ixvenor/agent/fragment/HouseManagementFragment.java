/*
 * Shows the houses of the type set through setType in a load-more list, paging by row offset
 * rather than by page number. Pages pile up in houseData, and after a successful non-empty page
 * offset equals its size, so the next request starts after the last row held. An update, a
 * successful delete or a successful edit result all lead to restart, which clears the rows and
 * reloads from offset 0. Requests run in two ReaderTast subclasses, each of which shows a dialog
 * while it works.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.view.View;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.release.ChangeHouseInfoActivity_;
import com.ixvenor.agent.adapter.HouseManagementAdapter;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.DeleteMyHouseReader;
import com.ixvenor.agent.reader.GetMyHouseReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.LoadMoreListView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class HouseManagementFragment extends AnnotationsFragmentBase {

	@ViewById
	LoadMoreListView list;
	HouseManagementAdapter adapter;
	String type;
	int limit = 10;
	/**
	 * 使用此值来进行参数的设置
	 */
	int offset = 0;
	boolean hasMore = true;
	List<HouseInfo> houseData = new ArrayList<HouseInfo>();

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected void afterView(View v) throws Exception {
		adapter = new HouseManagementAdapter(getActivity());
		adapter.setOnClickHouseItemLinstener(new HouseManagementAdapter.OnClickHouseItemLinstener() {

			@Override
			public void onUpdate(String id) {
				toast("更新成功");
				restart();
			}

			@Override
			public void onDelete(String id, String type) {
				new DeleteHouse().execute(id, type);
			}

			@Override
			public void onChange(String id, String type) {
				Intent in = new Intent(getActivity(), ChangeHouseInfoActivity_.class);
				in.putExtra("type", type);
				in.putExtra("id", id);
				startActivityForResult(in, QuestCode.Housemanagement_To_Change);
			}
		});
		list.setAdapter(adapter);
		list.setOnLoadMoreListener(new com.jalronor.view.LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				updata();
			}
		});
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_house_managrment;
	}

	public void readData() {
		// Loads only while nothing is held, so calling readData again on a filled list does not
		// append a duplicate first page.
		if (houseData != null && houseData.size() < 1) {
			updata();
		}
	}

	public void updata() {
		updata(limit);
	}

	public void updata(int limit) {
		// Sends offset, limit and type as strings, in the order in which GetHouseList.doReader
		// hands them to GetMyHouseReader.
		new GetHouseList().execute(offset + "", limit + "", type);
	}

	public void restart() {
		// Reloads as many rows as were held, capped at 100, so the list keeps its length after a
		// refresh. For example, 35 rows held asks for 35 rows from offset 0, and 250 held asks for
		// 100.
		int size = offset;
		if (size > 100) {
			size = 100;
		}
		offset = 0;
		// Cleared before the request, so the reloaded page replaces the old rows instead of
		// extending them.
		houseData.clear();
		updata(size);
	}

	class GetHouseList extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return new GetMyHouseReader(params[0], params[1], params[2]);
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
			if (list != null) {
				list.setHasMore(hasMore);
				list.onLoadMoreComplete();
			}
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetMyHouseReader re = (GetMyHouseReader) reader;
			List<HouseInfo> temp = re.getHouseInfo();
			if (Judge.ListNotNull(temp)) {
				houseData.addAll(temp);
				initPagerSize();
				// More rows remain while fewer are held than the server's total. For example, 20
				// held of 23 keeps paging on, and 23 of 23 stops it.
				if (houseData.size() < re.data.totalRecords) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged(houseData);
				}
			} else {
				// A null or empty page ends paging; the rows held (none after a restart) are shown.
				hasMore = false;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void initPagerSize() {
		offset = houseData.size();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the edit screen reloads the list; every result still
		// reaches the parent handler.
		if (requestCode == QuestCode.Housemanagement_To_Change && resultCode == QuestCode.Change_Succsess) {
			restart();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class DeleteHouse extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			showDialog();
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			// Deletes as the current user, passing the house id and type from the adapter's
			// onDelete callback.
			return new DeleteMyHouseReader(getUserName(), params[0], params[1]);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			toast("删除成功");
			restart();
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			dismissDialog();
		}
	}

}
