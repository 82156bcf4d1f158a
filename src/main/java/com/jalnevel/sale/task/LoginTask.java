/*
 * Runs a single parameterised lookup in pda_user by user number and posts the resulting list of
 * User beans directly, not wrapped in a Result.
 */
package com.jalnevel.sale.task;

import com.jalnevel.sale.bean.User;

import java.sql.Connection;

/**
 * Finds the back-office users with the given number and posts them as a List of User (more than
 * one when numbers repeat); the password is checked by the subscriber. A String on error.
 */
public class LoginTask extends SqlTask {

    private final String userNo;

    /** arg1 and arg2 are texts no caller fills. */
    public LoginTask(Connection conn, String arg1, String arg2, String userNo) {
        super(conn);
        this.userNo = userNo;
    }

    @Override
    Object run() throws Exception {
        // An unknown number gives an empty list, not an error; maxRows is 0 here, so every
        // matching row comes back.
        return query(User.class, "select * from pda_user where user_no = ?", userNo);
    }
}
