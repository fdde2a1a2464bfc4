/*
 * Plain bean for one vehicle's details: car number and type names with their ids, length, driver
 * name and phone, and three photos each held as a path, an id and a thumbnail string. Every field
 * is a String with one getter and setter and no checks, so values are kept exactly as set. Unlike
 * BiddingData.CarInformation it has no GPS, status or company fields and adds reansportArea and
 * the thumbnails.
 */
package com.gy.peichebaocar.entity;

/**
 * No constructor is declared; the implicit one leaves every field null.
 */
public class CarInformationEntity {
	private String id;                  
    private String carNo;               
    private String carNoTypeName;       
    private String carTypeName;         
    private String carLength;           
    /**
     * carLength and carDwt are text, so compare or sum them only after parsing, with null handled.
     */
    private String carDwt;              
    private String driver;              
    private String driverPhone;         
    /**
     * Each photo has three fields, such as carPositivePic, carPositivePicId and
     * carPositivePicThumbnail, and likewise for carRearPic and drivingPic; the setters do not keep
     * them in step, so updating one photo means setting all three.
     */
    private String carPositivePic;      
    private String carRearPic;          
    private String drivingPic;          
    private String carPositivePicId;   
    private String carRearPicId;       
    private String drivingPicId;       
    /**
     * The type ids sit beside carNoTypeName and carTypeName; this class does not check that an id
     * and its name agree.
     */
    private String carNoTypeId;         
    private String carTypeId;           
    /**
     * Held as one string; the accessors keep the same spelling, getReansportArea and
     * setReansportArea.
     */
    private String reansportArea;		
    private String  carPositivePicThumbnail;
    private String  carRearPicThumbnail;
    private String  drivingPicThumbnail;
	 
	public String getCarPositivePicId() {
		return carPositivePicId;
	}
	public void setCarPositivePicId(String carPositivePicId) {
		this.carPositivePicId = carPositivePicId;
	}
	public String getCarRearPicId() {
		return carRearPicId;
	}
	public void setCarRearPicId(String carRearPicId) {
		this.carRearPicId = carRearPicId;
	}
	public String getDrivingPicId() {
		return drivingPicId;
	}
	public void setDrivingPicId(String drivingPicId) {
		this.drivingPicId = drivingPicId;
	}
	public String getCarNoTypeId() {
		return carNoTypeId;
	}
	public void setCarNoTypeId(String carNoTypeId) {
		this.carNoTypeId = carNoTypeId;
	}
	public String getCarTypeId() {
		return carTypeId;
	}
	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}
	public String getReansportArea() {
		return reansportArea;
	}
	public void setReansportArea(String reansportArea) {
		this.reansportArea = reansportArea;
	}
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
	public String getCarTypeName() {
		return carTypeName;
	}
	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}
	public String getCarLength() {
		return carLength;
	}
	public void setCarLength(String carLength) {
		this.carLength = carLength;
	}
	public String getCarDwt() {
		return carDwt;
	}
	public void setCarDwt(String carDwt) {
		this.carDwt = carDwt;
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
	public String getCarPositivePic() {
		return carPositivePic;
	}
	public void setCarPositivePic(String carPositivePic) {
		this.carPositivePic = carPositivePic;
	}
	public String getCarRearPic() {
		return carRearPic;
	}
	public void setCarRearPic(String carRearPic) {
		this.carRearPic = carRearPic;
	}
	public String getDrivingPic() {
		return drivingPic;
	}
	public void setDrivingPic(String drivingPic) {
		this.drivingPic = drivingPic;
	}
	public String getCarPositivePicThumbnail() {
		return carPositivePicThumbnail;
	}
	public void setCarPositivePicThumbnail(String carPositivePicThumbnail) {
		this.carPositivePicThumbnail = carPositivePicThumbnail;
	}
	public String getCarRearPicThumbnail() {
		return carRearPicThumbnail;
	}
	public void setCarRearPicThumbnail(String carRearPicThumbnail) {
		this.carRearPicThumbnail = carRearPicThumbnail;
	}
	public String getDrivingPicThumbnail() {
		return drivingPicThumbnail;
	}
	public void setDrivingPicThumbnail(String drivingPicThumbnail) {
		this.drivingPicThumbnail = drivingPicThumbnail;
	}

	

	

}
