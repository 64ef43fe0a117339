/*
 * Subclass of BaseRequest that adds no fields or behaviour of its own.
 */
package com.ixdevia.iwan2.common.api.http.entity.request;

public class RequestResponseHandler extends BaseRequest {
}
