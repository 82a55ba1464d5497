/*
 * Adds one String field, motorcade_id, with its getter and setter, to what ListRequest already
 * carries.
 */
package com.gartenix.aafoundation.packet;

/**
 * 所有车辆信息 请求类
 * 参数：motorcade_id:车队id
 */
public class VehicleListRequest extends ListRequest {
	/**
	 * motorcade_id:车队ID
	 */
	private String motorcade_id;
	public String getMotorcade_id() {
		return motorcade_id;
	}

	public void setMotorcade_id(String motorcade_id) {
		this.motorcade_id = motorcade_id;
	}


}
