/*
 * Request body binding a list of Nodes to one controller under a single member type; each Nodes
 * pairs a member id with a node number, both strings.
 */
package com.normevex.net.http.bean.request;

import java.util.List;

public class bind_controller_member_req {

    public String controllerId;
    public int memberType;
    public List<Nodes> memberNodeNos;

    public bind_controller_member_req(String controllerId, int memberType, List<Nodes> memberNodeNos) {
        this.controllerId = controllerId;
        this.memberType = memberType;
        this.memberNodeNos = memberNodeNos;
    }

    /**
     * Nested so that each instance serializes as an element of memberNodeNos.
     */
    public static class Nodes {

        public String memberId;
        public String memberNodeNo;

        public Nodes(String memberId, String memberNodeNo) {
            this.memberId = memberId;
            this.memberNodeNo = memberNodeNo;
        }

    }
}
