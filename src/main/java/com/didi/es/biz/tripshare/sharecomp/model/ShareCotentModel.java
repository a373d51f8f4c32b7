package com.didi.es.biz.tripshare.sharecomp.model;

import com.didi.es.psngr.esbase.http.biz.http.model.BaseResult;

/**
 * The trip's share content (webapp/sharetrips/content): the text, picture, page and title that
 * the share panel hands on.
 */
public class ShareCotentModel extends BaseResult {
    public String shareContent;
    public String sharePicture;
    public String shareUrl;
    public String shareTitle;
}
