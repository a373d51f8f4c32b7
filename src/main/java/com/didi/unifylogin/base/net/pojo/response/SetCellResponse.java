package com.didi.unifylogin.base.net.pojo.response;

import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;

/**
 * The answer to changing the cell: 0 when changed, else the next step (41000 a code, 41017 a
 * confirmation with text, 41033 a prompt page, 41030 a face check with its session and token).
 */
public class SetCellResponse extends BaseResponse {

    public String text;

    public PromptPageData prompt;

    public String sessionId;

    public String accessToken;
}
