/*
 * One city with its districts, filled by Gson from the area data that PCBapplication loads, where
 * districtList is walked to build the district-name and zipcode maps; field names must match the
 * JSON keys for Gson to fill them.
 */
package com.gy.peichebaocar.entity;

import java.util.List;

/**
 * 城市及其区县
 */
public class CityModel {
	private String id;
	private String name;
	private List<DistrictModel> districtList;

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

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
