/*
 * Checks that recharge reaches payment only after a login and that its result reaches the game.
 * Without login, payment logs UnipayNeedLogin and no script is sent. An unpaid purchase reports
 * "0", a paid one reports "1", and after the activity stops a recharge sends nothing.
 */
package com.norlerio.guesscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlerio.guesscolor.engine.MidasEngine;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

public class RechargeTest extends GameTestBase {

    @Test
    public void rechargeNeedsLoginAndFollowsPayment() {
        // a new process starts with nobody signed in
        MidasEngine.getInstnace().setLoginInfo("", "", "", "", "");
        // With empty login info the recharge must send no script at all.
        AnySdkUtils.recharge("order-1", 1, "Coins", 1, 6f, 6f);
        assertEquals(Collections.emptyList(), scripts());
        assertTrue(logs("UnipayPlugAPI").contains("UnipayNeedLogin"));

        AnySdkUtils.login("qq");
        // Drains and discards the login scripts, then clears the log so that only the recharge's
        // output is compared.
        scripts();
        ShadowLog.clear();
        AnySdkUtils.recharge("order-2", 1, "Coins", 1, 6f, 6f);
        assertEquals(Arrays.asList("AnySdkUtils.onRechargeFinished(\"0\")"), scripts());

        // Makes the payment answer as paid; GameTestBase resets this after each test.
        UnipayPlugAPI.setPaid(true);
        ShadowLog.clear();
        AnySdkUtils.recharge("order-3", 1, "Coins", 1, 6f, 6f);
        assertEquals(Arrays.asList("AnySdkUtils.onRechargeFinished(\"1\")"), scripts());
    }

    @Test
    public void stopUnbindsPayment() {
        AnySdkUtils.login("qq");
        // Pausing and stopping the activity after login must leave later recharges with no result
        // script.
        controller.pause().stop();
        scripts();
        ShadowLog.clear();
        AnySdkUtils.recharge("order-4", 1, "Coins", 1, 6f, 6f);
        assertEquals(Collections.emptyList(), scripts());
    }
}
