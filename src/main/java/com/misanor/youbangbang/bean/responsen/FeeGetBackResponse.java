/*
 * Declares no members of its own, so it carries only what the base response class defines.
 */
package com.misanor.youbangbang.bean.responsen;

public class FeeGetBackResponse extends BaseResponse {
}
