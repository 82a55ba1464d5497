// Stands in for the Umeng social SDK's SinaSsoHandler (com.umeng.socialize.sso), which no registry
// serves: the Sina Weibo sign-on handler the app registers.
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}
