/*
 * A plain holder for update information. VersionDialog reads it to show the package size, the
 * description text and whether cancelling is allowed.
 */
package com.normevex.ui.view.versionDialog;

public class VersionEntity {

    public String clientType;
    public int versionCode;
    public String versionName;
    /**
     * When true, VersionDialog hides its cancel button.
     */
    public boolean isForce;
    public String appName;
    public String yosPackage;
    /**
     * Already formatted text, which is inserted as-is into the dialog's size string.
     */
    public String size;
    public String createTime;
    /**
     * Update description shown in the dialog's message panel.
     */
    public String des;
    public String headerImage;
    public String url;


    @Override
    public String toString() {
        return "VersionEntity{" +
                "clientType='" + clientType + '\'' +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", isForce=" + isForce +
                ", appName='" + appName + '\'' +
                ", yosPackage='" + yosPackage + '\'' +
                ", size='" + size + '\'' +
                ", createTime='" + createTime + '\'' +
                ", des='" + des + '\'' +
                ", headerImage='" + headerImage + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
