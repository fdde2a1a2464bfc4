/*
 * Carries one result of the address dialog: PCDaddress, addressId and address.
 * CompanyInformationFragment.getAddress takes PCDaddress as the shown place name and addressId as
 * the place id sent on submit.
 */
package com.gy.peichebaocar.entity;

/**
 * 地址选择弹窗选出的地址
 */
public class AddressDialogData {
	private String PCDaddress;
	private String addressId;
	private String address;

	public String getPCDaddress() {
		return PCDaddress;
	}

	public void setPCDaddress(String PCDaddress) {
		this.PCDaddress = PCDaddress;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
