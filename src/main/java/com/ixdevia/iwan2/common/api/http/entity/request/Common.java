package com.ixdevia.iwan2.common.api.http.entity.request;

/**
 * 只带用户名的请求（查询MAC、目标、设置）。
 */
public class Common extends BaseRequest {

}
