/*
 * Reads a shop name and address from two text fields and trims them. It turns them into a
 * ShopName/ShopAddress map only when Judge.StringNotNull accepts both.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalronor.base.ItemView;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;

import java.util.HashMap;
import java.util.Map;

public class StoreInformationView extends ItemView {
    EditText name,adress;

	public StoreInformationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StoreInformationView(Context context) {
		super(context);
	}

	@Override
	public void update(Object result) {

	}

	@Override
	public int getViewId() {
		return R.layout.view_store_information;
	}

	@Override
	public void init() {
		name=(EditText)findViewById(R.id.name);
		adress=(EditText)findViewById(R.id.adress);
		
	}
	
	public String getName(){
		String s="";
		if(name!=null){
              // Concatenating with "" turns the field's text into a String. Until init has found
              // the fields, the getters return "".
              s=""+name.getText();
		}
		return s.trim();
	}
	
	public String getAdress(){
		String s="";
		if(adress!=null){
              s=""+adress.getText();
		}
		return s.trim();
	}
	
	public boolean isAllEdit(){
		String name=getName();
		String adress=getAdress();
		// True when both values pass Judge.StringNotNull or neither does; false when exactly one
		// is filled in.
		return Judge.StringNotNull(name, adress)||(!Judge.StringNotNull(name)&&!Judge.StringNotNull(adress));
	}
	
	public Map<String,String> getValue(){
		Map<String,String> shopInfo=new HashMap<String,String>();
		String name=getName();
		String adress=getAdress();
		// If either value fails the check, the map is returned empty.
		if(Judge.StringNotNull(name, adress)){
			shopInfo.put("ShopName", name);
			shopInfo.put("ShopAddress", adress);
			}
			return shopInfo;
	}
	
}
