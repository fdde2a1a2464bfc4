/*
 * Plain holder for one car in the car list, with getters and setters only. Every field is a
 * String, including carWeight, carLength and gpsIMEI, so any numeric handling or formatting falls
 * to the code that reads it; a field that is never set stays null.
 */
package com.gy.peichebaocar.entity;

/**
 * 车辆列表中的一辆车
 */
public class CarAuditEntity {
	private String id;
	private String carNo;
	private String carNoTypeName;
	private String licenseplate;
	private String carType;
	private String carWeight;
	private String carLength;
	private String driver;
	private String driverPhone;
	private String gpsIMEI;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCarNoTypeName() {
		return carNoTypeName;
	}

	public void setCarNoTypeName(String carNoTypeName) {
		this.carNoTypeName = carNoTypeName;
	}

	public String getLicenseplate() {
		return licenseplate;
	}

	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarWeight() {
		return carWeight;
	}

	public void setCarWeight(String carWeight) {
		this.carWeight = carWeight;
	}

	public String getCarLength() {
		return carLength;
	}

	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDriverPhone() {
		return driverPhone;
	}

	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}

	public String getGpsIMEI() {
		return gpsIMEI;
	}

	public void setGpsIMEI(String gpsIMEI) {
		this.gpsIMEI = gpsIMEI;
	}
}
