/*
 * Plain mutable holder for one order: seller order code, unit price, product name, quantity, note
 * and a debug callback, each with a getter and setter and no checks on the values set.
 */
package com.pridelix.wspay;

public class WsPayOrder {

	private String sellerOrderCode;	//商家订单号码
	private float price;  //商品单价
	private String proName; //商品名称
	private int proNum; //商品数量
	private String note; //备注信息
	/**
	 * Left out of toString, so it never appears in the logged order text.
	 */
	private String debugCallback;
	
	public String getDebugCallback() {
		return debugCallback;
	}

	@Override
	public String toString() {
		// Labels differ from field names (orderNum is sellerOrderCode, money is price); unset
		// strings print as null and unset numbers as 0.
		return "Order [orderNum=" + sellerOrderCode + ", money=" + price
				+ ", shopName=" + proName + ", shopCount=" + proNum
				+ ", extra=" + note + "]";
	}

	public String getSellerOrderCode() {
		return sellerOrderCode;
	}

	/**
	 * 商家订单号
	 * */
	public void setSellerOrderCode(String sellerOrderCode) {
		this.sellerOrderCode = sellerOrderCode;
	}

	public float getPrice() {
		return price;
	}

	/**
	 * 订单金额
	 * */
	public void setPrice(float price) {
		this.price = price;
	}

	public String getProName() {
		return proName;
	}

	/**
	 * 产品名称
	 * */
	public void setProName(String proName) {
		this.proName = proName;
	}

	public int getProNum() {
		return proNum;
	}

	/**
	 * 产品数量
	 * */
	public void setProNum(int proNum) {
		this.proNum = proNum;
	}

	public String getNote() {
		return note;
	}

	/**
	 * 订单备注
	 * */
	public void setNote(String note) {
		this.note = note;
	}
	
	/**
	 * 支付完成通知，调试使用
	 * */
	public void setDebugCallback(String debugCallback) {
		this.debugCallback = debugCallback;
	}
}
