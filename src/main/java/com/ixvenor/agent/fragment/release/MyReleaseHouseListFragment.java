/*
 * Lists the houses the agent has released, filtered by price band, house type and area chosen in
 * three dialogs that are built on first use. Each choice is stored in a field and followed by
 * restart(). getReader() turns the stored choices into a GetMyReleaseHouseReader request.
 * getDateList() drops houses whose leftTime has run out, and the adapter's timer also calls
 * restart(). A timestamp read from a reply while the list is still empty is kept in time and sent
 * with later requests.
 */
package com.ixvenor.agent.fragment.release;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalronor.base.MyBaseAdapter;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.MyReleaseHouseAdapter;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.dialog.AreaPickerDialog;
import com.ixvenor.agent.dialog.SelectSearchTypeDialog;
import com.ixvenor.agent.fragment.LoadingMoreListFragment;
import com.ixvenor.agent.reader.GetMyReleaseHouseReader;

import java.util.HashMap;
import java.util.List;

import net.hydromatic.linq4j.Linq4j;
import net.hydromatic.linq4j.function.Predicate1;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EFragment
public class MyReleaseHouseListFragment extends LoadingMoreListFragment<HouseInfo>{
	@ViewById
	TextView price,type,location;
	@ViewById
	View bottom;
	
	MyReleaseHouseAdapter adapter;
	SearchSelectItemBean priceData,typeData;
	SelectSearchTypeDialog priceDialog,typeDialog;
	AreaPickerDialog locationDialog;
	/**
	 * Empty until reading() stores the reply's TimesTamp, then sent back in every request
	 * getReader() builds.
	 */
	String time="";
	/**
	 * Each map is filled only when its dialog is first built, so a non-null priceData or typeData
	 * means the matching map already holds every label.
	 */
	HashMap<String, String>prices=new HashMap<String, String>(),housetypes=new HashMap<String, String>();
	/**
	 * Null until the first area pick; until then getReader() sends fixed default province and city
	 * strings.
	 */
	AreaBean area;
	
	@Override
	protected int getViewId() {
		return R.layout.fragment_myrelease_house;
	}
	
	@Override
    protected void afterView(View v) throws Exception {
		super.afterView(v);
	}
	
	@Click
	public void priceClicked(){
		// The dialog, its labels and the map are built once, and later clicks reuse priceData, so
		// the last selection stays shown.
		if(priceDialog==null){
			priceDialog=new SelectSearchTypeDialog(getActivity(), R.style.MyDialog);
			priceData=new SearchSelectItemBean("价格");
			priceData.addData("不限","20万以下","20~50万","50~80万","80~120万","150~200万","200万以上");
			prices.put("不限", "0");
			prices.put("20万以下", "0-200000");
			prices.put("20~50万", "200000-500000");
			prices.put("50~80万", "500000-800000");
			prices.put("80~120万", "800000-1200000");
			prices.put("150~200万", "1500000-2000000");
			prices.put("200万以上", "2000000");
			priceDialog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {
				
				@Override
				public void ChooseEnd(int index) {
					price.setText(priceData.getSelectValue()+"");
					restart();
				}
			});
		}
		priceDialog.show(priceData);
	}

	@Click
	public void typeClicked(){
		if(typeDialog==null){
			typeDialog=new SelectSearchTypeDialog(getActivity(), R.style.MyDialog);
			typeData=new SearchSelectItemBean("房源类型");
			typeData.addData("不限","新房","二手房","商铺","写字楼");
			housetypes.put("不限", "");
			housetypes.put("新房", "1");
			housetypes.put("二手房", "2");
			housetypes.put("商铺", "32,256");
			housetypes.put("写字楼", "16,512");
			typeDialog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {
				
				@Override
				public void ChooseEnd(int index) {
					type.setText(typeData.getSelectValue()+"");
					restart();
				}
			});
		}
		typeDialog.show(typeData);
	}
	
	@Click
	public void locationClicked(){
		if(locationDialog==null)
			locationDialog=new AreaPickerDialog(getActivity(), true);
		// The dialog is made only once, but a new listener is passed on every show.
		locationDialog.showAreaPicker(new AreaPickerDialog.AreaPickListener() {
			
			@Override
			public void onAreaPicked(AreaBean picked) {
				area=picked;
				// The label falls back from street to district to the generic text when the finer
				// level is empty or only 不限.
				if(Judge.StringNotNull(picked.getStreetName().replace("不限", "")))
					location.setText(picked.getStreetName()+"");
				else if(Judge.StringNotNull(picked.getDistrictName().replace("不限", "")))
					location.setText(picked.getDistrictName()+"");
				else
					location.setText("区域");
				restart();
			}
		});
	}
	@Override
	public void initPager() {
		super.initPager();
	}
	
	@Override
	public void reading(ReaderBase reader) {
		super.reading(reader);
		// Once the list holds items, the saved timestamp is kept, so later pages reuse the one
		// read while the list was empty; a JSON error resets it to empty.
		if(Judge.ListNotNull(data))return;
		if(reader!=null){
			try {
				time=reader.data.data.getString("TimesTamp")+"";
			} catch (JSONException e) {
				e.printStackTrace();
				time="";
			}
		}
	}

	@Override
	public List<HouseInfo> getDateList(ReaderBase reader) {
		// Assumes the reader came from getReader(); any other reader type throws
		// ClassCastException here.
		GetMyReleaseHouseReader re=(GetMyReleaseHouseReader)reader;
		List<HouseInfo> l=re.getHouseInfo();
		if(Judge.ListNotNull(l)){
			// Keeps only non-null houses with leftTime above zero; a null or empty list is
			// returned unchanged.
			l=Linq4j.asEnumerable(l).where(new Predicate1<HouseInfo>() {
				
				@Override
				public boolean apply(HouseInfo houseInfo) {
					return houseInfo!=null&&houseInfo.leftTime>0;
				}
			}).toList();
		}
		return l;
	}

	@Override
	public com.ixvenor.agent.reader.ReaderBase getReader() {
		String bP="0",eP="";
		// Example: 20~50万 maps to 200000-500000, giving bP 200000 and eP 500000; 200万以上 has no
		// dash, so bP is 2000000 and eP stays empty; before the price dialog is opened, bP is 0.
		if(priceData!=null){
			String p=prices.get(priceData.getSelectValue());
			if(p.contains("-")){
				bP=p.split("-")[0];eP=p.split("-")[1];
			}else
				bP=p;
		}
		// Every 省 or 市 character is stripped from province and city, and each area level drops 不限,
		// so an unrestricted level is sent as an empty string.
		return new GetMyReleaseHouseReader(
				time+"", getType(), bP, eP, 
				area!=null?area.getProvinceName().replace("省","").replace("不限", ""):"湖北",
				area!=null?area.getCityName().replace("市","").replace("不限", ""):"武汉",
				area!=null?area.getDistrictName().replace("不限", ""):"", 
				area!=null?area.getStreetName().replace("不限", ""):"", 
				pagerSize+"", count+"");
	}
	
	public String getType(){
		// The shop and office entries join two codes, 32,256 and 16,512, matching the type codes
		// returned by the release fragments' getType().
		if(Judge.MapNotNull(housetypes)&&typeData!=null)
			return housetypes.get(typeData.getSelectValue());
		return "";
	}
	
	@Override
	public MyBaseAdapter<HouseInfo> getAdapter(){
		// Each call replaces the stored adapter; when its timer ends, restart() reloads the list.
		adapter=new MyReleaseHouseAdapter(getActivity());
		adapter.setOnTimeEndLinstener(new MyReleaseHouseAdapter.OnTimeEndLinstener() {
			
			@Override
			public void timeEnd() {
				restart();
			}
		});
		return adapter;
	}
	
	@Override
	public void onDestroy() {
		// The adapter is finished before the base class teardown runs.
		if(adapter!=null)
			adapter.finish();
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results reach the adapter first, then the base class.
		if(adapter!=null)
			adapter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
