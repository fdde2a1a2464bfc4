/*
 * Holds one point of a recorded track: lat, lng, date and speed, all kept as Strings, so callers
 * must parse lat and lng before using them as numbers.
 */
package com.gy.peichebaocar.entity;

/**
 * 历史轨迹中的一个定位点
 */
public class CarPathLatLngDatas {
	private String lat;
	private String lng;
	private String date;
	private String speed;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
