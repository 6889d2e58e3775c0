/*
 * Lists the calls a platform adapter offers the game: SDK setup, login and logout by type,
 * checking the last login, showing or hiding the toolbar, entering the platform, switching
 * accounts, sharing, two recharge forms, version downloads, shutdown and a login-success callback.
 * The first recharge passes every value as a string, while the second takes numeric goods id,
 * count and prices.
 */
package com.renvatec.meiwei;

public interface IPlatformProtocol {
    public void downLoadVersion(String url, int isForced);

    public void initSDK();

    public boolean checkLastLogin(String type);

    public void showToolBar();

    public void hideToolBar();

    public void accountSwitch();

    public void share(String title, String site, String siteUrl, String titleUrl,
                      String text, String imgPath, String imgUrl, boolean isEditText, String notifyIcon, String notifyText, String comment);

    public void login(String type);

    public void logout(String type);

    public void enterPlatform();

    public void recharge(String stage, String productName, String productPrice, String coinNum, String orderID, String exchange,
                         String roleLevel, String vipLvl, String gameServerID, String guildId);

    public void recharge(String orderId, int GoodsID, String GoodsName, int GoodsCount, float goodsPrice, float goodsOrgPric);

    public void shutDown();

    public void onLoginSucc(String loginStr);
}
