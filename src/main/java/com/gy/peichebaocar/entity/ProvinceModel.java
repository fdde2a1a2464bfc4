/*
 * Top level of the area tree parsed by Gson in PCBapplication; that code puts each province's
 * cityList into mAllCitiesList at the province's own index.
 */
package com.gy.peichebaocar.entity;

import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel {
	private String id;
	private String name;
	private List<CityModel> cityList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
