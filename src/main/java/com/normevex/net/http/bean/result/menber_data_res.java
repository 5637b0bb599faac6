/*
 * Response whose data names one controllerId and lists its controllerMembers as MemberObject
 * entries made only of Strings. MemberObject is declared at the outer level, not inside
 * MemberBean.
 */
package com.normevex.net.http.bean.result;

import java.util.List;

public class menber_data_res extends base_res {
    public MemberBean data;

    public class MemberBean {
        public String controllerId;
        public List<MemberObject> controllerMembers;
    }

    public class MemberObject {
        public String controllerButtonKey;
        public String controllerDeviceId;
        public String gatewaySsid;
        public String id;
        public String memberId;
        public String memberName;
        public String memberNodeNo;
        public String memberType;
    }
}
