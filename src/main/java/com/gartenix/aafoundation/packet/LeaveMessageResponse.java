/*
 * Declares a Response subtype with no fields or methods of its own.
 */
package com.gartenix.aafoundation.packet;

public class LeaveMessageResponse extends Response {

}
