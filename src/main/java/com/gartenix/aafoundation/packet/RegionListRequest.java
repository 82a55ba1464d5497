/*
 * Region-list request with no members; everything comes from ListRequest.
 */
package com.gartenix.aafoundation.packet;

public class RegionListRequest extends ListRequest
{

}
