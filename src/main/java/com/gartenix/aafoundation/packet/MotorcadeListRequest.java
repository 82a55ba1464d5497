/*
 * Empty list request; its paging, ordering and search fields all come from ListRequest.
 */
package com.gartenix.aafoundation.packet;

public class MotorcadeListRequest extends ListRequest {

}
