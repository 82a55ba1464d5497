/*
 * Holds the two parts of an image's address as plain strings; joining path and filename is left to
 * whoever reads them.
 */
package com.gartenix.aafoundation.model;

/**
 * An image on the server; its address ends with path followed by filename.
 */
public class Image extends Entity {
	private String filename;
	private String path;
	public String getFilename() {
		return this.filename;
	}
	public String getPath() {
		return this.path;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setPath(String path) {
		this.path = path;
	}
}
