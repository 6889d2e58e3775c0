/*
 * Stand-in for the GDT ad SDK's ad request, which is not rebuilt here.
 */
package com.qq.e.ads;

public class AdRequest {
}
