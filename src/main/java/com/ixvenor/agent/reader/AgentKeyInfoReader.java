/*
 * Turns an AgentKeyInfo bean into the parameter map for a POST to the Agents ApplyAgentInfo
 * request. Each bean field is copied under the same key name, and a null becomes an empty string,
 * so the map never holds a null value.
 */
package com.ixvenor.agent.reader;

import com.ixvenor.agent.bean.AgentKeyInfo;

import java.util.HashMap;

public class AgentKeyInfoReader extends ReaderBase {

	public AgentKeyInfoReader(AgentKeyInfo mAgentKeyInfo) {
		// The two-argument base constructor is used here, while most readers in this package pass
		// a single slash-joined path.
		super("Agents", "ApplyAgentInfo");
		HashMap<String, String> params=new HashMap<>();
		params.put("RealName", mAgentKeyInfo.RealName==null?"":mAgentKeyInfo.RealName);
		params.put("IdentityNo", mAgentKeyInfo.IdentityNo==null?"":mAgentKeyInfo.IdentityNo);
		params.put("BankCardNumber", mAgentKeyInfo.BankCardNumber==null?"":mAgentKeyInfo.BankCardNumber);
		params.put("BankCardBankName", mAgentKeyInfo.BankCardBankName==null?"":mAgentKeyInfo.BankCardBankName);
		params.put("RewardAccountName", mAgentKeyInfo.RewardAccountName==null?"":mAgentKeyInfo.RewardAccountName);
		// Always sent empty, unlike the other keys, which come from the bean.
		params.put("AddressCountry", "");
		params.put("AddressProvince", mAgentKeyInfo.AddressProvince==null?"":mAgentKeyInfo.AddressProvince);
		params.put("AddressCity", mAgentKeyInfo.AddressCity==null?"":mAgentKeyInfo.AddressCity);
		params.put("AddressDistrict", mAgentKeyInfo.AddressDistrict==null?"":mAgentKeyInfo.AddressDistrict);
		params.put("AddressStreet", mAgentKeyInfo.AddressStreet==null?"":mAgentKeyInfo.AddressStreet);
		params.put("JobCountry", mAgentKeyInfo.JobCountry==null?"":mAgentKeyInfo.JobCountry);
		params.put("JobProvince", mAgentKeyInfo.JobProvince==null?"":mAgentKeyInfo.JobProvince);
		params.put("JobCity", mAgentKeyInfo.JobCity==null?"":mAgentKeyInfo.JobCity);
		params.put("JobDistrict", mAgentKeyInfo.JobDistrict==null?"":mAgentKeyInfo.JobDistrict);
		params.put("JobStreet", mAgentKeyInfo.JobStreet==null?"":mAgentKeyInfo.JobStreet);
		init(params);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.POST;
	}
}
