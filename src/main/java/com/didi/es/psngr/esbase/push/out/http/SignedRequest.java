package com.didi.es.psngr.esbase.push.out.http;

/**
 * Request that puts a timestamp and a sign into its parameters in prepare().
 * <b>Warning:</b> parameters put after prepare() are not part of the sign.
 */
public class SignedRequest extends BaseRequest {

    private final String salt;

    public SignedRequest() {
        super();
        salt = "";
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
    }

    @Override
    public void setUrlWithPath(String baseUrl, String path) {
        super.setUrlWithPath(baseUrl, path);
    }

    @Override
    public void prepare() {
        putParam(RequestKeys.TIMESTAMP_KEY, System.currentTimeMillis());
        putParam(RequestKeys.SIGN_KEY, SignUtil.sign(getParams(), salt));
    }

    @Override
    public String toString() {
        return "SignedParam{" +
                "url=" + getUrl() + "?" + buildQueryString() +
                '}';
    }
}
