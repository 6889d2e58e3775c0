/*
 * Checks the login calls AnySdkUtils makes against the scripts sent to the game. The tests cover
 * the order of token setters, the cancel path, the session check before and after login, and the
 * logout reply.
 */
package com.norlerio.guesscolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tauth.Tencent;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginTest extends GameTestBase {

    @Test
    public void loginSendsTokensThenFinishes() {
        AnySdkUtils.login("qq");
        List<String> got = scripts();
        // Five token setters plus the finished call make six scripts.
        assertEquals(6, got.size());
        String openId = arg(got.get(0), "AnySdkUtils.onSetOpenId");
        assertTrue(openId.length() > 0);
        String[] prefixes = {"AnySdkUtils.onSetOpenKey", "AnySdkUtils.onSetPayToken", "AnySdkUtils.onSetPf", "AnySdkUtils.onSetPfKey"};
        for (int i = 0; i < prefixes.length; i++) {
            // After the openid come the open key, pay token, pf and pf key in that order, each a
            // non-empty quoted string.
            assertTrue(arg(got.get(i + 1), prefixes[i]).length() > 0);
        }
        assertEquals("AnySdkUtils.onSdkLoginFinished(\"1\",\"" + openId + "\")", got.get(5));
    }

    @Test
    public void cancelledLoginOnlyFails() {
        // Makes Tencent.login answer onCancel, so only the failure call is sent, with no openid
        // argument.
        Tencent.setCancelLogin(true);
        AnySdkUtils.login("qq");
        assertEquals(Arrays.asList("AnySdkUtils.onSdkLoginFinished(\"0\")"), scripts());
    }

    @Test
    public void lastLoginIsValidOnlyAfterLogin() {
        assertFalse(AnySdkUtils.checkLastLogin("qq"));
        AnySdkUtils.login("qq");
        assertTrue(AnySdkUtils.checkLastLogin("qq"));
    }

    @Test
    public void logoutAnswersTheGame() {
        AnySdkUtils.logout("qq");
        assertEquals(Arrays.asList("AnySdkUtils.onLogoutFinished()"), scripts());
    }

    private static String arg(String script, String call) {
        // Matches the whole script: the quoted call name, "(", an optional space, one
        // double-quoted argument without inner quotes, and ")". For example,
        // AnySdkUtils.onSetPf("x") yields x.
        Matcher m = Pattern.compile(Pattern.quote(call) + "\\( ?\"([^\"]*)\"\\)").matcher(script);
        assertTrue(script, m.matches());
        return m.group(1);
    }
}
