package com.mivibex.lovelyapp.Downloads;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The handler OrderPost gives the order request. OrderPost reads the answer itself in
 * sendResponseMessage, so these callbacks are left empty; a request that fails before any answer
 * reaches onFailure.
 */
public class OrderResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }
}
