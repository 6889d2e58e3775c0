/*
 * Stand-in for Tencent's Midas billing response, which is not rebuilt here.
 */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
    public int resultCode;
    public String resultMsg;
    public int payChannel;
    public int payState;
    public int provideState;
    public String extendInfo;
}
