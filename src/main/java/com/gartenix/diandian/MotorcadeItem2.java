/*
 * Holds one motorcade name for a MotorcadeAdapter row, together with the fragment that created it.
 */
package com.gartenix.diandian;

final class MotorcadeItem2 {
	final MotorcadeListFragment fragment;

	public MotorcadeItem2(MotorcadeListFragment fragment, String motorcadeName) {
		this.fragment = fragment;
		this.motorcadeName = motorcadeName;
	}

	public String motorcadeName;
}
