/*
 * Holds the fields of one order-and-quote record as a plain bean: route ends, goods, vehicle and
 * price fields, the vehicle details in CarInformation and a list of PathWay entries. Every scalar,
 * numbers and dates included, is stored as a String, so any arithmetic or comparison needs the
 * caller to parse the value and to handle null, since nothing here sets defaults. CarInformation
 * and PathWay are non-static inner classes, so each instance keeps a reference to a BiddingData
 * and can only be built through one, as in outer.new PathWay().
 */
package com.gy.peichebaocar.entity;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter runs.
 */
public class BiddingData {
	/**
	 * Kept as text; for example a value of "1200.50" must be parsed by the caller before it can be
	 * summed or compared, and a null or non-numeric string has to be handled there.
	 */
	private String   price;
	private String    id;
    private   String	orderId;
    private   String	carTypeName;
    private   String	carLength;
    private  String	goodsDwt;
    private  String	beganPosition;
    private  String	beganGPS;
    private  String	endPosition;
    private  String	endGPS;
    private  String	productNames;
    private  String	arriveDate;
    /**
     * Vehicle details for this record; its own carLength, carTypeName, id, status, userName and
     * addDate are separate from the same-named fields on this class, so getCarLength() and
     * getCar().getCarLength() can return different values.
     */
    private  CarInformation	car;
    private  String	rowId;
    private  String	status;
    /**
     * The getter is getStatusname, not getStatusName as in SeekGoodsDatas, so the two classes do
     * not share this property name.
     */
    private String    statusname;
    public String getStatusname() {
		return statusname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	/**
	 * Element type is this class's PathWay, a different type from SeekGoodsDatas.PathWay even
	 * though the fields match, so a list of one cannot be stored in the other.
	 */
	private  List<PathWay>	after;
    private  String	deliveryCarId;
    private  String	isCancel;
    private  String	addDate;
    private  String	isSelect;
    /**
     * isSelect and isCancel are strings, not booleans, so checks must compare text rather than
     * test a flag.
     */
    private  String	quotedRemark;
    private String	quotedId;
    /**
     * Returns the stored object itself, or null when setCar was never called; changes made through
     * it are seen by this record.
     */
    public CarInformation getCar() {
		return car;
	}

	public void setCar(CarInformation car) {
		this.car = car;
	}

	/**
	 * Returns this record's id, which is distinct from car.getId() and from rowId.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Declared after the methods that use it; Java resolves fields regardless of their position,
	 * so the order has no effect.
	 */
	private  String	quotedCount;
    private String	userName;
    
    

    public String getQuotedCount() {
		return quotedCount;
	}

	public void setQuotedCount(String quotedCount) {
		this.quotedCount = quotedCount;
	}



	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	/**
	 * rowId is a separate string from id and orderId; nothing here derives one from another.
	 */
	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public String getQuotedId() {
		return quotedId;
	}

	public void setQuotedId(String quotedId) {
		this.quotedId = quotedId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getQuotedRemark() {
		return quotedRemark;
	}

	public void setQuotedRemark(String quotedRemark) {
		this.quotedRemark = quotedRemark;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getDeliveryCarId() {
		return deliveryCarId;
	}

	public void setDeliveryCarId(String deliveryCarId) {
		this.deliveryCarId = deliveryCarId;
	}

	public String getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProductNames() {
		return productNames;
	}

	public void setProductNames(String productNames) {
		this.productNames = productNames;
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

	public String getGoodsDwt() {
		return goodsDwt;
	}

	public void setGoodsDwt(String goodsDwt) {
		this.goodsDwt = goodsDwt;
	}

	public String getBeganPosition() {
		return beganPosition;
	}

	public void setBeganPosition(String beganPosition) {
		this.beganPosition = beganPosition;
	}

	public String getBeganGPS() {
		return beganGPS;
	}

	public void setBeganGPS(String beganGPS) {
		this.beganGPS = beganGPS;
	}

	public String getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}

	public String getEndGPS() {
		return endGPS;
	}

	public void setEndGPS(String endGPS) {
		this.endGPS = endGPS;
	}

	/**
	 * Returns the stored list, not a copy, so adding or removing entries through the result
	 * changes this record; null until setAfter runs.
	 */
	public List<PathWay> getAfter() {
		return after;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show up
	 * here too.
	 */
	public void setAfter(List<PathWay> after) {
		this.after = after;
	}

	
	/**
	 * 司机
	 * 
	 * 
	 */
	public class CarInformation {
		/**
		 * Each CarInformation is tied to the BiddingData it was created through by the inner-class
		 * reference, which also keeps that outer object reachable for as long as the
		 * CarInformation is.
		 */
		private String addDate;              
        private String carCourse;            
        private String carDwt;               
        /**
         * Latitude and longitude are held as two separate strings, unlike beganGPS and endGPS on
         * the outer class, which each hold a position in one string; parse both before using them
         * as coordinates.
         */
        private String carLat;
        private String carLength;            
        private String carLng;               
        private String carNo;                
        private String carNoTypeId;          
        private String carNoTypeName;        
        private String carPositivePic;       
        private String carPositivePicId;     
        private String carRearPic;           
        private String carRearPicId;         
        /**
         * carSpeed, carDwt and score are text as well; convert them before doing numeric work.
         */
        private String carSpeed;             
        private String carTypeId;            
        private String carTypeName;          
        private String companyId;            
        private String companyName;          
        private String currentLocation;      
        private String driver;               
        private String driverPhone;          
        private String drivingPic;           
        private String drivingPicId;         
        /**
         * The GPS fields are kept as text with no parsing or validation in this class.
         */
        private String gpsACCStatus;         
        private String gpsDeviceStatus;      
        private String gpsIMEI;              
        private String gpsPhone;             
        private String gpsTime;              
        /**
         * The vehicle's own id, separate from BiddingData.id and from deliveryCarId on the outer
         * class; nothing here links them.
         */
        private String id;                   
        private String idleStatus;           
        private String lastEditDate;         
        private String score;                
        private String status;               
        private String userId;               
        private String userName;             
		public String getAddDate() {
			return addDate;
		}
		public void setAddDate(String addDate) {
			this.addDate = addDate;
		}
		public String getCarCourse() {
			return carCourse;
		}
		public void setCarCourse(String carCourse) {
			this.carCourse = carCourse;
		}
		public String getCarDwt() {
			return carDwt;
		}
		public void setCarDwt(String carDwt) {
			this.carDwt = carDwt;
		}
		public String getCarLat() {
			return carLat;
		}
		public void setCarLat(String carLat) {
			this.carLat = carLat;
		}
		public String getCarLength() {
			return carLength;
		}
		public void setCarLength(String carLength) {
			this.carLength = carLength;
		}
		public String getCarLng() {
			return carLng;
		}
		public void setCarLng(String carLng) {
			this.carLng = carLng;
		}
		public String getCarNo() {
			return carNo;
		}
		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}
		public String getCarNoTypeId() {
			return carNoTypeId;
		}
		public void setCarNoTypeId(String carNoTypeId) {
			this.carNoTypeId = carNoTypeId;
		}
		public String getCarNoTypeName() {
			return carNoTypeName;
		}
		public void setCarNoTypeName(String carNoTypeName) {
			this.carNoTypeName = carNoTypeName;
		}
		public String getCarPositivePic() {
			return carPositivePic;
		}
		public void setCarPositivePic(String carPositivePic) {
			this.carPositivePic = carPositivePic;
		}
		public String getCarPositivePicId() {
			return carPositivePicId;
		}
		public void setCarPositivePicId(String carPositivePicId) {
			this.carPositivePicId = carPositivePicId;
		}
		public String getCarRearPic() {
			return carRearPic;
		}
		public void setCarRearPic(String carRearPic) {
			this.carRearPic = carRearPic;
		}
		public String getCarRearPicId() {
			return carRearPicId;
		}
		public void setCarRearPicId(String carRearPicId) {
			this.carRearPicId = carRearPicId;
		}
		public String getCarSpeed() {
			return carSpeed;
		}
		public void setCarSpeed(String carSpeed) {
			this.carSpeed = carSpeed;
		}
		public String getCarTypeId() {
			return carTypeId;
		}
		public void setCarTypeId(String carTypeId) {
			this.carTypeId = carTypeId;
		}
		public String getCarTypeName() {
			return carTypeName;
		}
		public void setCarTypeName(String carTypeName) {
			this.carTypeName = carTypeName;
		}
		public String getCompanyId() {
			return companyId;
		}
		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public String getCurrentLocation() {
			return currentLocation;
		}
		public void setCurrentLocation(String currentLocation) {
			this.currentLocation = currentLocation;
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
		public String getDrivingPic() {
			return drivingPic;
		}
		public void setDrivingPic(String drivingPic) {
			this.drivingPic = drivingPic;
		}
		public String getDrivingPicId() {
			return drivingPicId;
		}
		public void setDrivingPicId(String drivingPicId) {
			this.drivingPicId = drivingPicId;
		}
		public String getGpsACCStatus() {
			return gpsACCStatus;
		}
		public void setGpsACCStatus(String gpsACCStatus) {
			this.gpsACCStatus = gpsACCStatus;
		}
		public String getGpsDeviceStatus() {
			return gpsDeviceStatus;
		}
		public void setGpsDeviceStatus(String gpsDeviceStatus) {
			this.gpsDeviceStatus = gpsDeviceStatus;
		}
		public String getGpsIMEI() {
			return gpsIMEI;
		}
		public void setGpsIMEI(String gpsIMEI) {
			this.gpsIMEI = gpsIMEI;
		}
		public String getGpsPhone() {
			return gpsPhone;
		}
		public void setGpsPhone(String gpsPhone) {
			this.gpsPhone = gpsPhone;
		}
		public String getGpsTime() {
			return gpsTime;
		}
		public void setGpsTime(String gpsTime) {
			this.gpsTime = gpsTime;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getIdleStatus() {
			return idleStatus;
		}
		public void setIdleStatus(String idleStatus) {
			this.idleStatus = idleStatus;
		}
		public String getLastEditDate() {
			return lastEditDate;
		}
		public void setLastEditDate(String lastEditDate) {
			this.lastEditDate = lastEditDate;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
        
        
	}
	
	
	/**
	 * Describes one entry of the after list with its own id, orderId, areaIds, position and gps
	 * strings; as a non-static inner class it can only be created from a BiddingData instance,
	 * e.g. data.new PathWay().
	 */
	public class PathWay {

	 private  String	id;
	 private  String	orderId;
	 /**
	  * Stored as one string; splitting it into parts, if needed, is up to the caller.
	  */
	 private  String	areaIds;
	 private  String	position;
	 private  String	gps;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getAreaIds() {
		return areaIds;
	}
	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	/**
	 * Returns the raw gps string as it was set, or null.
	 */
	public String getGps() {
		return gps;
	}
	public void setGps(String gps) {
		this.gps = gps;
	}
	 
	}
	 
}
