// Stand-in for Umeng's update SDK (com.umeng.update): the newer version the update server offers.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public int versionCode;
    /** Where the new package can be downloaded. */
    public String path;
}
