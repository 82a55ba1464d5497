/*
 * Adds a date and start and end region ids to the list request; ListRequest.valueToDictionary
 * writes whichever of them are non-null into q, quoted, after the paging fields.
 */
package com.gartenix.aafoundation.packet;

public class LineListRequest extends ListRequest {
	private String date;
	private String end_region_id; 
	private String start_region_id;
	public String getDate() {
		return date;
	}
	public String getEnd_region_id() {
		return end_region_id;
	}
	public String getStart_region_id() {
		return start_region_id;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setEnd_region_id(String end_region_id) {
		this.end_region_id = end_region_id;
	}
	public void setStart_region_id(String start_region_id) {
		this.start_region_id = start_region_id;
	}
	
}
