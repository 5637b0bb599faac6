/*
 * Response whose data stays an untyped Object until decodeData copies it into the preallocated
 * modeTable. With an Object target, Gson gives JSON objects as LinkedTreeMap and numbers as
 * Double, which is why decodeData casts to those types.
 */
package com.normevex.net.http.bean.result;

import com.google.gson.internal.LinkedTreeMap;
import com.normevex.db.table.SwitchButtonTable;
import com.normevex.db.table.SwitchModeTable;

import java.util.List;

public class switch_mode_get_res extends base_res {
    public Object data;
    public SwitchModeTable modeTable = new SwitchModeTable();

    /**
     * Input that is not a LinkedTreeMap, null included, is ignored and leaves modeTable unchanged.
     * Nothing clears objectList first, so a second call appends the same buttons again.
     */
    public void decodeData(Object o) {
        if (o instanceof LinkedTreeMap) {
            LinkedTreeMap object = (LinkedTreeMap) o;
            if (object != null) {
                modeTable.deviceId = (String) object.get("deviceId");
                // Numbers arrive as Double, so intValue drops the fraction, e.g. 2.0 gives 2; a
                // missing buttonKey or memberType yields null, and unboxing it throws
                // NullPointerException.
                modeTable.buttonKey = ((Double)object.get("buttonKey")).intValue();
                modeTable.memberType = ((Double) object.get("memberType")).intValue();

                List<LinkedTreeMap> objectList = (List<LinkedTreeMap>) object.get("objectList");
                if (objectList != null) {
                    for (LinkedTreeMap singleLinkedTree : objectList) {
                        SwitchButtonTable switchButtonTable = new SwitchButtonTable();
                        switchButtonTable.objectId = (String) singleLinkedTree.get("objectId");
                        switchButtonTable.objectName = (String) singleLinkedTree.get("objectName");
                        switchButtonTable.objectDesc = (String) singleLinkedTree.get("objectDesc");
                        switchButtonTable.objectExt = (String) singleLinkedTree.get("objectExt");
                        // Each button copies memberType, which is why memberType must be set above
                        // before the loop runs.
                        switchButtonTable.type = modeTable.memberType;
                        modeTable.objectList.add(switchButtonTable);
                    }
                }
            }
        }
    }
}
