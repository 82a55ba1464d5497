/*
 * Holds one ticket price record: an id, a name and three price tiers, each tier in two string
 * forms. It declares no JSON conversion of its own, so the valueFromDictionary that Scheduling
 * calls on it is the one inherited from Entity.
 */
package com.gartenix.aafoundation.model;

public class Ticketprice extends Entity {

	private String id;
	private String name;
	private String normal_price;
	/**
	 * The _double variants are Strings like the rest; nothing here converts or checks them against
	 * the plain price fields.
	 */
	private String normal_price_double;
	private String promotion_price;
	private String promotion_price_double;
	private String vip_price;
	private String vip_price_double;

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getNormal_price() {
		return this.normal_price;
	}

	public String getNormal_price_double() {
		return this.normal_price_double;
	}

	public String getPromotion_price() {
		return this.promotion_price;
	}

	public String getPromotion_price_double() {
		return this.promotion_price_double;
	}

	public String getVip_price() {
		return this.vip_price;
	}

	public String getVip_price_double() {
		return this.vip_price_double;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormal_price(String normal_price) {
		this.normal_price = normal_price;
	}

	public void setNormal_price_double(String normal_price_double) {
		this.normal_price_double = normal_price_double;
	}

	public void setPromotion_price(String promotion_price) {
		this.promotion_price = promotion_price;
	}

	public void setPromotion_price_double(String promotion_price_double) {
		this.promotion_price_double = promotion_price_double;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public void setVip_price_double(String vip_price_double) {
		this.vip_price_double = vip_price_double;
	}

}
