// Stands in for the Umeng update SDK's UpdateResponse (com.umeng.update), which no registry
// serves: the update info handed to UmengUpdateListener. The app reads none of its members.
package com.umeng.update;

public class UpdateResponse {
}
