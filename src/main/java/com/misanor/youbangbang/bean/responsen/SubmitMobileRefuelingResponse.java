/*
 * Declares no members, so it carries only what BaseResponse provides.
 */
package com.misanor.youbangbang.bean.responsen;

public class SubmitMobileRefuelingResponse extends BaseResponse {

}
