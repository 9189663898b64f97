/*
 * Immutable holder for a four-level area, set once in the constructor; being Serializable lets it
 * travel in an Intent or Bundle.
 */
package com.ixvenor.agent.bean;

import java.io.Serializable;

/**
 * A picked area: province, city, district and street. Any level may be "不限".
 */
public class AreaBean implements Serializable {

	/**
	 * Kept fixed so saved instances stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String provinceName;
	private String cityName;
	private String districtName;
	private String streetName;

	public AreaBean(String provinceName, String cityName, String districtName, String streetName) {
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.districtName = districtName;
		this.streetName = streetName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public String getStreetName() {
		return streetName;
	}

	/**
	 * The four levels joined by sep, e.g. "湖北省 武汉市 洪山区 不限" for " ".
	 */
	public String toString(String sep) {
		// Plain concatenation, so a null level appears as the text "null". This overload leaves
		// Object.toString() untouched.
		return provinceName + sep + cityName + sep + districtName + sep + streetName;
	}
}
