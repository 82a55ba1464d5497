/*
 * Adds only the title and content strings to what Entity holds; there is no parsing or formatting
 * of its own here.
 */
package com.gartenix.aafoundation.model;

/**
 * A notice or message; its time is Entity's timestamp.
 */
public class Notification extends Entity {
	private String content;
	private String title;
	public String getContent() {
		return this.content;
	}
	public String getTitle() {
		return this.title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
