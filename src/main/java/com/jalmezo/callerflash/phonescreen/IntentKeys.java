package com.jalmezo.callerflash.phonescreen;

/**
 * Names of the extras that InterceptCall hands on to the Database screen.
 */
public class IntentKeys {
    /**
     * Database reads this value and passes it on to GifsClick as "no".
     */
    public static final String NUMBER = "number";
}
