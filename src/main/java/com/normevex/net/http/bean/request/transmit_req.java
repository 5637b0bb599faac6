/*
 * Request body holding a shift type, a source user, a target user and the list of ids to shift.
 */
package com.normevex.net.http.bean.request;

import java.util.List;

public class transmit_req {

    public int shiftType;
    public String userId;
    public String shiftUserId;

    public List<String> shiftId;

    public transmit_req(int shiftType, String userId, String shiftUserId, List<String> shiftId) {

        this.shiftId = shiftId;
        this.shiftType = shiftType;
        this.shiftUserId = shiftUserId;
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Shows only the size of shiftId, so a null list throws NullPointerException here.
        return ("shiftType[" + shiftType + "]" + "userId[" + userId +"]" + "shiftUserId[" +shiftUserId +"]" + "shiftId.size["+ shiftId.size()+"]");
    }
}
