/*
 * Serializable holder of one customer: a double distance, key, name and phone strings, an int time
 * and a timeText string.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

public class PushCustomer implements Serializable {

    private static final long serialVersionUID = 1L;
    public double distance;

    public String key, name, phone;

    public int time;

    public String timeText = "";
}
