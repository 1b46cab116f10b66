/*
 * Holds a user name and password in static fields shared across the whole process.
 */
package com.obvinor.mapp.moiproject.account;

public class Login {
    public static String userName ;
    public static String password ;
}
