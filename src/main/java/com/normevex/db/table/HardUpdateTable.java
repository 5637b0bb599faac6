/*
 * Public fields with no annotations or methods, so nothing here ties it to a database table. The
 * object only holds these values and can be passed around through Java serialization.
 */
package com.normevex.db.table;

import java.io.Serializable;

public class HardUpdateTable implements Serializable {
    public String descripCN;
    public  String descripEN;
    public  int fwType;
    public  int fwVersionNo;
    public  String fwVersion;
    public  String fwFileUrl;
    public  int isForce;
    public  long uploadTime;
    public  int status;
    public  String fwPNorMac;
    public int fwFileSize;
    public  String fwFileName;
    public  String fwMd5;
    public  String  ftpIp;
    public  int ftpPort;
    public String ftpUserName;
    public  String ftpUserPassword;
    public String firmwareId;
}
