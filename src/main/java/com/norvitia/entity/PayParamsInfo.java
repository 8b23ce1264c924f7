/*
 * Holds an item's name, integer price and id; the constructor is the only place they are set,
 * since the class has getters but no setters.
 */
package com.norvitia.entity;

public class PayParamsInfo {
	private String propName;
	private int propPrice;
	private String pid;
	public String getPropName() {
		return propName;
	}
	public int getPropPrice() {
		return propPrice;
	}
	public String getPid() {
		return pid;
	}
	public PayParamsInfo(String propName,int propPrice,String pid){
		this.propName=propName;
		this.propPrice=propPrice;
		this.pid=pid;
	}	
}
