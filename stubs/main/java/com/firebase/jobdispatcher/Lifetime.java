// Stand-in for Firebase JobDispatcher's Lifetime (not served): jobs here live in memory, so until the next boot.
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
}
