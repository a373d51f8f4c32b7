package com.didi.es.biz.ban;

import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.util.StringUtils2;
import com.didi.es.travel.core.order.response.PassengerBanModel;

/**
 * Reads the passenger's ban from a public in-client push: its content is the ban's JSON. A push
 * without content holds no ban.
 */
public final class PassengerBanParser {

    private PassengerBanParser() {
    }

    public static PassengerBanModel.PassengerBanDetail parse(ESPublicInClientReq req) {
        if (req == null || StringUtils2.isEmpty(req.msg_content)) {
            return null;
        }
        PassengerBanModel.PassengerBanDetail detail = new PassengerBanModel.PassengerBanDetail();
        detail.parse(req.msg_content);
        return detail;
    }
}
