// Stand-in for xUtils' HttpRequest (small working replacement): only the method names its callers pass.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
