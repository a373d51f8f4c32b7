package com.didi.es.biz.push;

import com.didi.es.car.model.EUpdateDestinationSubmit;
import com.didi.es.psngr.esbase.protobuf.ESPublicInClientReq;
import com.didi.es.psngr.esbase.util.StringUtils2;

/**
 * Reads the driver's answer to a destination change from a public in-client push: its content is
 * the answer's JSON. A push without content holds no answer.
 */
public final class PushResultParser {

    private PushResultParser() {
    }

    public static EUpdateDestinationSubmit.PushResult parse(ESPublicInClientReq req) {
        if (req == null || StringUtils2.isEmpty(req.msg_content)) {
            return null;
        }
        EUpdateDestinationSubmit.PushResult result = new EUpdateDestinationSubmit.PushResult();
        result.parse(req.msg_content);
        return result;
    }
}
