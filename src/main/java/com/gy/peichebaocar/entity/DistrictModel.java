/*
 * One district, the leaf of the area tree; PCBapplication maps each district name to its zipcode
 * using these fields.
 */
package com.gy.peichebaocar.entity;

/**
 * 区县
 */
public class DistrictModel {
	private String id;
	private String name;
	private String zipcode;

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

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
