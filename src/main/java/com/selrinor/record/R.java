package com.selrinor.record;

public final class R {
    // private constructor to prevent instantiation
    private R() {}
}
