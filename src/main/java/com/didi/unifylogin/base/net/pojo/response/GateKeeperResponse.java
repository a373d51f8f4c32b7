package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The login server's first answer for a cell: whether it is known, and the identities (roles) it
 * may log in as, each with its login type.
 */
public class GateKeeperResponse extends BaseResponse {

    public List<Role> roles;

    public static class Role implements Serializable {
        public int id;
        public String text;
        public int login_type;
    }
}
