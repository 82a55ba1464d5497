/*
 * Empty class outside the Request hierarchy, so it has no serialization of its own.
 */
package com.gartenix.aafoundation.packet;

public class UserListRequest {
}
