/*
 * Serializable holder of three strings, FundName, Wfsy and Qrnh, each stored and returned as given
 * through a getter and setter, with no parsing.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

public class CustomerMmBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String FundName;
	private String Wfsy;
	private String Qrnh;

	public String getFundName() {
		return FundName;
	}

	public void setFundName(String fundName) {
		FundName = fundName;
	}

	public String getWfsy() {
		return Wfsy;
	}

	public void setWfsy(String wfsy) {
		Wfsy = wfsy;
	}

	public String getQrnh() {
		return Qrnh;
	}

	public void setQrnh(String qrnh) {
		Qrnh = qrnh;
	}

}
