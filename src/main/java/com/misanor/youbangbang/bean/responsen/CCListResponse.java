/*
 * Has no fields or methods and does not extend BaseResponse.
 */
package com.misanor.youbangbang.bean.responsen;

public class CCListResponse {

}
