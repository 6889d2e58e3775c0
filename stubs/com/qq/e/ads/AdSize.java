/*
 * Stand-in for the GDT ad SDK's banner size, which is not rebuilt here.
 */
package com.qq.e.ads;

public enum AdSize {
    BANNER
}
