/*
 * Declares a Request subtype with no fields or methods of its own.
 */
package com.gartenix.aafoundation.packet;

public class UserLogoutRequest extends Request {

}
