// Stands in for the Umeng social SDK's RequestType (com.umeng.socialize.controller), which no
// registry serves: the request kind the app passes to UMServiceFactory.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
