/*
 * Serializable record of one account entry: an int Id, a long CreateDate, an Addtion string, three
 * double amounts (InComeBalance, ComsumeBalance, RemianAmount) and three int counts
 * (InComeIntegral, ComsumeIntegral, Integral). Every field is private and reached through a getter
 * and setter pair that stores the value as given, so nothing here keeps the amounts consistent
 * with one another.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

public class AccountDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int Id;

	/**
	 * Stored as a raw long; no unit or time zone is applied here.
	 */
	private long CreateDate;
	
	private String Addtion;

	private double InComeBalance;

	private double ComsumeBalance;

	private double RemianAmount;

	private int Integral;

	private int InComeIntegral;

	private int ComsumeIntegral;

	public long getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(long createDate) {
		CreateDate = createDate;
	}
	
	public String getAddtion() {
		return Addtion;
	}

	public void setAddtion(String addtion) {
		Addtion = addtion;
	}

	public double getComsumeBalance() {
		return ComsumeBalance;
	}

	public void setComsumeBalance(double comsumeBalance) {
		ComsumeBalance = comsumeBalance;
	}

	public int getComsumeIntegral() {
		return ComsumeIntegral;
	}

	public void setComsumeIntegral(int comsumeIntegral) {
		ComsumeIntegral = comsumeIntegral;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public double getInComeBalance() {
		return InComeBalance;
	}

	public void setInComeBalance(double inComeBalance) {
		InComeBalance = inComeBalance;
	}

	public int getInComeIntegral() {
		return InComeIntegral;
	}

	public void setInComeIntegral(int inComeIntegral) {
		InComeIntegral = inComeIntegral;
	}

	public int getIntegral() {
		return Integral;
	}

	public void setIntegral(int integral) {
		Integral = integral;
	}

	public double getRemianAmount() {
		return RemianAmount;
	}

	public void setRemianAmount(double remianAmount) {
		RemianAmount = remianAmount;
	}
}
