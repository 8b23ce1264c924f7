/*
 * Holds one name/value pair from the configuration's specialIdArray, as built by ParseParams; both
 * fields can be changed after construction.
 */
package com.norvitia.entity;

public class SpecialId {
	private String specialIdName;
	private  String specialIdValue;
	public String getSpecialIdName() {
		return specialIdName;
	}
	public void setSpecialIdName(String specialIdName) {
		this.specialIdName = specialIdName;
	}		
	public String getSpecialIdValue() {
		return specialIdValue;
	}
	public void setSpecialIdValue(String specialIdValue) {
		this.specialIdValue = specialIdValue;
	}
	public SpecialId(String specialIdName,String specialIdValue){
		this.specialIdName=specialIdName;
		this.specialIdValue=specialIdValue;
	}	
}
