/*
 * Plain bean for one profile record: personal fields, company fields and several image paths, all
 * Strings with one unchecked getter and setter each.
 */
package com.gy.peichebaocar.entity;

/**
 * Nothing is set at construction, so each field is null until its setter runs; callers reading
 * optional parts such as the company fields should expect null.
 */
public class MyInformationEntity {

	/**
	 * The *Path fields are kept exactly as set; this class neither builds nor checks them as file
	 * or URL paths.
	 */
	private String headiportraitPath;
	/**
	 * state is free text here; this class defines no allowed values for it.
	 */
	private String state;
	private String loginNum;
	private String score;
	/**
	 * isIdentification is a String, not a boolean, so a check has to compare its text; score and
	 * loginNum are text as well.
	 */
	private String isIdentification;
	private String name;
	private String personIDnum;
	private String personIDcardPath;
	private String companyPlace;
	private String companyAddress;
	/**
	 * companyContacts and companyContactsNum are set independently; nothing ties a contact name to
	 * its number.
	 */
	private String companyContacts;
	private String companyContactsNum;
	private String companyOrganizationPath;
	private String companyBusinesslicensePath;
	private String companyRevenuePath;

	public String getHeadiportraitPath() {
		return headiportraitPath;
	}

	public void setHeadiportraitPath(String headiportraitPath) {
		this.headiportraitPath = headiportraitPath;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getLoginNum() {
		return loginNum;
	}

	public void setLoginNum(String loginNum) {
		this.loginNum = loginNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsIdentification() {
		return isIdentification;
	}

	public void setIsIdentification(String isIdentification) {
		this.isIdentification = isIdentification;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonIDnum() {
		return personIDnum;
	}

	public void setPersonIDnum(String personIDnum) {
		this.personIDnum = personIDnum;
	}

	public String getPersonIDcardPath() {
		return personIDcardPath;
	}

	public void setPersonIDcardPath(String personIDcardPath) {
		this.personIDcardPath = personIDcardPath;
	}

	public String getCompanyPlace() {
		return companyPlace;
	}

	public void setCompanyPlace(String companyPlace) {
		this.companyPlace = companyPlace;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyContacts() {
		return companyContacts;
	}

	public void setCompanyContacts(String companyContacts) {
		this.companyContacts = companyContacts;
	}

	public String getCompanyContactsNum() {
		return companyContactsNum;
	}

	public void setCompanyContactsNum(String companyContactsNum) {
		this.companyContactsNum = companyContactsNum;
	}

	public String getCompanyOrganizationPath() {
		return companyOrganizationPath;
	}

	public void setCompanyOrganizationPath(String companyOrganizationPath) {
		this.companyOrganizationPath = companyOrganizationPath;
	}

	public String getCompanyBusinesslicensePath() {
		return companyBusinesslicensePath;
	}

	public void setCompanyBusinesslicensePath(
			String companyBusinesslicensePath) {
		this.companyBusinesslicensePath = companyBusinesslicensePath;
	}

	public String getCompanyRevenuePath() {
		return companyRevenuePath;
	}

	public void setCompanyRevenuePath(String companyRevenuePath) {
		this.companyRevenuePath = companyRevenuePath;
	}

}
