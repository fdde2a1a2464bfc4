/*
 * Plain bean for one goods record: route ends and their GPS strings, arrival date, goods and
 * vehicle fields, quote fields and a list of PathWay entries. Every scalar is a String, and
 * PathWay is a non-static inner class, so each entry is created through a SeekGoodsDatas instance,
 * as in item.new PathWay().
 */
package com.gy.peichebaocar.entity;

import java.util.List;

//司机找货单据
public class SeekGoodsDatas {
	 private  String beganGPS;
	 private   String	quotedCount;
	 /**
	  * quotedPrice, quotedIs and quotedCount are text; quotedIs is not a boolean, so checks
	  * compare strings.
	  */
	 private   String	quotedPrice;
	 private   String	quotedIs;
	 private   String	id;
	 private   String	userName;
	 private   String	beganPosition;
	 private   String	arriveDate;
	 private   String	endPosition;
	 private   String	productNames;
	 private   String	carLength;
	 private   String	goodsDwt;
	 private   List<PathWay>	after;
	 private   String	 status;
	 private   String	 isCancel;
	 /**
	  * Named adddate with a lower-case d and exposed as getAdddate, unlike addDate in BiddingData,
	  * so the two classes do not share this property name.
	  */
	 private   String	 adddate;
	 private   String	 rowId;
	 /**
	  * statusName uses a capital N here but statusname in BiddingData.
	  */
	 private   String	statusName;
	 /**
	  * Declared last although its accessors come right after beganGPS's; field order has no
	  * effect.
	  */
	 private   String	endGPS;
	public String getBeganGPS() {
		return beganGPS;
	}
	public void setBeganGPS(String beganGPS) {
		this.beganGPS = beganGPS;
	}
	public String getEndGPS() {
		return endGPS;
	}
	public void setEndGPS(String endGPS) {
		this.endGPS = endGPS;
	}
	public String getQuotedPrice() {
		return quotedPrice;
	}
	public void setQuotedPrice(String quotedPrice) {
		this.quotedPrice = quotedPrice;
	}
	public String getQuotedIs() {
		return quotedIs;
	}
	public void setQuotedIs(String quotedIs) {
		this.quotedIs = quotedIs;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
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
	public String getBeganPosition() {
		return beganPosition;
	}
	public void setBeganPosition(String beganPosition) {
		this.beganPosition = beganPosition;
	}
	public String getArriveDate() {
		return arriveDate;
	}
	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}
	public String getEndPosition() {
		return endPosition;
	}
	public void setEndPosition(String endPosition) {
		this.endPosition = endPosition;
	}
	public String getProductNames() {
		return productNames;
	}
	public void setProductNames(String productNames) {
		this.productNames = productNames;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAdddate() {
		return adddate;
	}
	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}
	public String getIsCancel() {
		return isCancel;
	}
	public void setIsCancel(String isCancel) {
		this.isCancel = isCancel;
	}
	public String getQuotedCount() {
		return quotedCount;
	}
	public void setQuotedCount(String quotedCount) {
		this.quotedCount = quotedCount;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}


    /**
     * Returns the stored list itself, so changes through it alter this object; null until setAfter
     * runs.
     */
    public List<PathWay> getAfter() {
		return after;
	}
	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setAfter(List<PathWay> after) {
		this.after = after;
	}


	/**
	 * Same fields as BiddingData.PathWay but a separate type, so an instance of one cannot stand
	 * in for the other.
	 */
	public class PathWay {

		 private  String	id;
		 private  String	orderId;
		 /**
		  * areaIds is one string; any splitting into separate ids is left to the caller.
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
		public String getGps() {
			return gps;
		}
		public void setGps(String gps) {
			this.gps = gps;
		}
		 
		}
	
	
}
