/*
 * Serves as the base for requests that carry a username. The initializer reads
 * UserUtils.getUserName() for each new instance, and the one-argument constructor overwrites it
 * with the caller's value.
 */
package com.misanor.youbangbang.bean.params;

import com.misanor.youbangbang.utils.UserUtils;

public class UserNameParams extends BaseRequestParams {
    private String username = UserUtils.getUserName();

    public UserNameParams() {
    }

    public UserNameParams(String username) {
        this.username = username;
    }
}
