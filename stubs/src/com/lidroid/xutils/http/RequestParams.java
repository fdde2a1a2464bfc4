// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the query-string and
// body parameters of one request; a File body parameter makes the body multipart.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        for (Object[] param : bodyParams) {
            if (param[1] instanceof File) {
                return true;
            }
        }
        return false;
    }
}
