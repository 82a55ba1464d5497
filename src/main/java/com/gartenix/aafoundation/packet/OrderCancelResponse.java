/*
 * Declares no fields or methods of its own beyond what Response provides.
 */
package com.gartenix.aafoundation.packet;

public class OrderCancelResponse extends Response {

}
