/*
 * Ties a device and button key to a list of SwitchButtonTable entries that starts empty, not null.
 */
package com.normevex.db.table;

import java.util.ArrayList;
import java.util.List;

public class SwitchModeTable {
    public String deviceId;
    public int buttonKey;
    public int memberType;
    public List<SwitchButtonTable> objectList = new ArrayList<SwitchButtonTable>();
}
