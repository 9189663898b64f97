package com.ixvenor.agent.reader;

import com.ixvenor.agent.bean.AgentKeyInfo;

import java.util.HashMap;

public class AgentKeyInfoReader extends ReaderBase {

	public AgentKeyInfoReader(AgentKeyInfo mAgentKeyInfo) {
		super("Agents", "ApplyAgentInfo");
		// Every key is always sent. Null bean values become empty strings, so no key is dropped or
		// set to null.
		HashMap<String, String> h=new HashMap<>();
		h.put("RealName", mAgentKeyInfo.RealName==null?"":mAgentKeyInfo.RealName);
		h.put("IdentityNo", mAgentKeyInfo.IdentityNo==null?"":mAgentKeyInfo.IdentityNo);
		h.put("BankCardNumber", mAgentKeyInfo.BankCardNumber==null?"":mAgentKeyInfo.BankCardNumber);
		h.put("BankCardBankName", mAgentKeyInfo.BankCardBankName==null?"":mAgentKeyInfo.BankCardBankName);
		h.put("RewardAccountName", mAgentKeyInfo.RewardAccountName==null?"":mAgentKeyInfo.RewardAccountName);
		// AddressCountry is always sent empty, while JobCountry comes from the bean.
		h.put("AddressCountry", "");
		h.put("AddressProvince", mAgentKeyInfo.AddressProvince==null?"":mAgentKeyInfo.AddressProvince);
		h.put("AddressCity", mAgentKeyInfo.AddressCity==null?"":mAgentKeyInfo.AddressCity);
		h.put("AddressDistrict", mAgentKeyInfo.AddressDistrict==null?"":mAgentKeyInfo.AddressDistrict);
		h.put("AddressStreet", mAgentKeyInfo.AddressStreet==null?"":mAgentKeyInfo.AddressStreet);
		h.put("JobCountry", mAgentKeyInfo.JobCountry==null?"":mAgentKeyInfo.JobCountry);
		h.put("JobProvince", mAgentKeyInfo.JobProvince==null?"":mAgentKeyInfo.JobProvince);
		h.put("JobCity", mAgentKeyInfo.JobCity==null?"":mAgentKeyInfo.JobCity);
		h.put("JobDistrict", mAgentKeyInfo.JobDistrict==null?"":mAgentKeyInfo.JobDistrict);
		h.put("JobStreet", mAgentKeyInfo.JobStreet==null?"":mAgentKeyInfo.JobStreet);
		init(h);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.POST;
	}
}
