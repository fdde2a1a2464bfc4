// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the callback of one
// request. HttpUtils calls it on the main looper; the type argument (String or Bitmap) picks how
// the reply body is read.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
