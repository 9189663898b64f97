/*
 * Serializable holder for an int Integral and a double RemianAmount, read and written only through
 * plain getters and setters that do no checks and derive nothing.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private int Integral;

	private double RemianAmount;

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
