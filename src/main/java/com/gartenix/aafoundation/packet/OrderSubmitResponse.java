/*
 * Order-submit reply with no members, taking all parsing from Response.
 */
package com.gartenix.aafoundation.packet;

public final class OrderSubmitResponse extends Response
{

}
