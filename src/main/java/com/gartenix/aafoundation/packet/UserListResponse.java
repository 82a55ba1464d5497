/*
 * Empty class outside the Response hierarchy, with no parsing of its own.
 */
package com.gartenix.aafoundation.packet;

public class UserListResponse {
}
