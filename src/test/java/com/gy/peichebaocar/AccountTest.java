/*
 * Robolectric tests that drive the account screens: the guide, login, registration, password
 * reset, code request and the main tabs' sign-in gate. Each test starts an activity through
 * AppTest helpers, types into fields and clicks by view id, then checks toasts, preferences read
 * through prefs() and the next started Intent. Steps that need a server reply wait with waitFor or
 * waitForToast rather than asserting at once.
 */
package com.gy.peichebaocar;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.FristNavigationActivity;
import com.gy.peichebaocar.ui.LoginActivity;
import com.gy.peichebaocar.ui.MainActivity;
import com.gy.peichebaocar.ui.MassageCenterActivity;
import com.gy.peichebaocar.ui.NoteProveActivity;
import com.gy.peichebaocar.ui.RegisterActivity;
import com.gy.peichebaocar.ui.RegisterByMobileActivity;
import com.gy.peichebaocar.ui.SeekGoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    @Test
    public void guideLastPageGoesOnToLogin() {
        FristNavigationActivity guide = start(FristNavigationActivity.class, null);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager_FristNavigationActivity);
        // Two images plus the inflated page, so index 2 is the page holding the login image.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        click(guide, R.id.imageView_FristNavigationActivity);
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
        // isFinishing proves finish ran after LoginActivity was started.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenSignsIn() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.button_login_loginActivity);
        // The empty-field check fails before any request, so the toast can be read without
        // waiting.
        assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edittext_UserID_loginActivity, PHONE);
        type(login, R.id.edittext_Password_loginActivity, "wrong1");
        click(login, R.id.button_login_loginActivity);
        waitForToast("用户名或密码错误");
        // A refused sign-in must leave IsLogin unset.
        assertTrue(!prefs().getBoolean("IsLogin", false));

        type(login, R.id.edittext_Password_loginActivity, PASSWORD);
        click(login, R.id.button_login_loginActivity);
        waitFor(() -> prefs().getBoolean("IsLogin", false));
        assertEquals(PHONE, prefs().getString("userPhoneNumber", ""));
        // Later requests, such as the profile fetch, send this stored signature.
        assertTrue(prefs().getString("signature", "").length() > 0);
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void registerChecksItsFields() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Each click hits the next failing rule in turn: phone format, then password match, then
        // the unticked agreement.
        type(register, R.id.edittext_UserID_RegisterActivity, "12345");
        click(register, R.id.button_register_RegisterActivity);
        assertEquals("用户手机格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edittext_UserID_RegisterActivity, "13900009999");
        type(register, R.id.edittext_setPassword_RegisterActivity, "abcdef");
        type(register, R.id.edittext_affirmPassword_RegisterActivity, "abcdeg");
        click(register, R.id.button_register_RegisterActivity);
        assertEquals("两次输入的密码不相同", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edittext_affirmPassword_RegisterActivity, "abcdef");
        click(register, R.id.button_register_RegisterActivity);
        assertEquals("没有阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheSmsCodeSignsInUnderTheNamesTheReloginReads() {
        String phone = "13900009999";
        RegisterActivity register = start(RegisterActivity.class, null);
        type(register, R.id.edittext_UserID_RegisterActivity, phone);
        click(register, R.id.button_CAPTCHA_RegisterActivity);
        waitFor(() -> server.lastCode(phone) != null);
        idle();
        // Chooses a code sure to differ from the one sent: 111111 if that happens to be 000000,
        // and 000000 otherwise.
        type(register, R.id.edittext_CAPTCHA_RegisterActivity, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        type(register, R.id.edittext_setPassword_RegisterActivity, "abcdef");
        type(register, R.id.edittext_affirmPassword_RegisterActivity, "abcdef");
        // Ticking the agreement image first keeps the agreement rule from stopping the request.
        click(register, R.id.imageview_check_RegisterActivity);
        click(register, R.id.button_register_RegisterActivity);
        waitForToast("[\"验证码错误\"]");

        // The same form with the real code now succeeds.
        type(register, R.id.edittext_CAPTCHA_RegisterActivity, server.lastCode(phone));
        click(register, R.id.button_register_RegisterActivity);
        waitFor(() -> prefs().getBoolean("IsLogin", false));
        assertEquals(phone, prefs().getString("userPhoneNumber", ""));
        // The typed password must be stored, for the sign-in that the list request below relies
        // on.
        assertEquals("abcdef", prefs().getString("password", ""));
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());

        // a list request signs in again with what was stored, and gets its rows
        SeekGoodsActivity goods = start(SeekGoodsActivity.class, null);
        // Success is judged only by the list reaching 10 rows.
        waitFor(() -> goods.seekGoodsDatas.size() == 10);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        NoteProveActivity note = start(NoteProveActivity.class, null);
        type(note, R.id.edittext_name_noteprive, PHONE);
        click(note, R.id.button_getprivecode_noteprive);
        waitFor(() -> server.lastCode(PHONE) != null);
        idle();
        type(note, R.id.edittext_privecode_noteprive, server.lastCode(PHONE));
        click(note, R.id.button_commmit_noteprive);
        // The reset is done once an AlertDialog shows, and the new password is then read back from
        // the server helper.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String password = server.password(PHONE);
        // The new password must differ from PASSWORD and match the copy saved in preferences.
        assertTrue(!PASSWORD.equals(password));
        assertEquals(password, prefs().getString("password", ""));
    }

    @Test
    public void registerByMobileRequestsACodeForTheEnteredPhone() {
        RegisterByMobileActivity mobile = start(RegisterByMobileActivity.class, null);
        type(mobile, R.id.edittext_UserID_RegisterbymobileActivity, PHONE);
        click(mobile, R.id.button_CAPTCHA_RegisterbymobileActivity);
        waitFor(() -> server.lastCode(PHONE) != null);
    }

    @Test
    public void aRefusedSignInBeforeARequestReachesTheScreen() {
        signIn();
        // The "login" failure is armed only while MassageCenterActivity starts, and the expected
        // toast is the generic request-error text.
        failOnce("login", () -> start(MassageCenterActivity.class, null));
        waitForToast("请求数据出错！请重试");
    }

    @Test
    public void mainTabsSwitchOnlyWhenSignedIn() {
        signIn();
        MainActivity main = start(MainActivity.class, null);
        TabHost tabs = main.getTabHost();
        // Order is the tab shown first.
        assertEquals("Order", tabs.getCurrentTabTag());
        ((RadioButton) main.findViewById(R.id.radioButton_seekGoods_mainActivity)).setChecked(true);
        assertEquals("SeekGoods", tabs.getCurrentTabTag());
        ((RadioButton) main.findViewById(R.id.radioButton_myAccount_mainActivity)).setChecked(true);
        assertEquals("myAccount", tabs.getCurrentTabTag());

        // IsLogin is cleared directly, without signing out, so the next tab change must send the
        // user to LoginActivity and finish main.
        prefs().edit().putBoolean("IsLogin", false).commit();
        ((RadioButton) main.findViewById(R.id.radioButton_carManage_mainActivity)).setChecked(true);
        Intent gate = next(main);
        assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With IsFristDownload set, a new MainActivity routes a tab change to RegisterActivity
        // instead.
        prefs().edit().putBoolean("IsFristDownload", true).commit();
        MainActivity fresh = start(MainActivity.class, null);
        ((RadioButton) fresh.findViewById(R.id.radioButton_seekGoods_mainActivity)).setChecked(true);
        assertEquals(RegisterActivity.class.getName(), next(fresh).getComponent().getClassName());
    }
}
