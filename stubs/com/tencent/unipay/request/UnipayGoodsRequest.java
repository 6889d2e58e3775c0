/*
 * Stand-in for Tencent's Midas billing goods request, which is not rebuilt here.
 */
package com.tencent.unipay.request;

public class UnipayGoodsRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public int tokenType;
    public String goodsTokenUrl;
    public String saveValue;
}
