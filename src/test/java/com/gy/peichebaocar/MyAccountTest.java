/*
 * Drives the account-related screens through Robolectric, each test starting from the state signIn
 * sets up. A test starts an activity and presses views by id. It then checks what the screen
 * shows, the next intent it started, its shared preferences or what the server recorded. Replies,
 * dialogs and toasts arrive asynchronously, so the tests poll with waitFor or waitForToast before
 * asserting. Tests that open a screen a second time check that a change outlived the first
 * instance, such as the stored review state or a message's read flag.
 */
package com.gy.peichebaocar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AboutUsActivity;
import com.gy.peichebaocar.ui.EditCommonWay;
import com.gy.peichebaocar.ui.EditPasswardactivity;
import com.gy.peichebaocar.ui.LoginActivity;
import com.gy.peichebaocar.ui.MassageCenterActivity;
import com.gy.peichebaocar.ui.MassageParticularActivity;
import com.gy.peichebaocar.ui.MyAccountActivity;
import com.gy.peichebaocar.ui.MyInformationActivity;
import com.gy.peichebaocar.ui.SuggestionsAndFeedbackActivity;
import com.gy.peichebaocar.ui.SystemSetActivity;
import com.gy.peichebaocar.utils.VisionExceptionHandler;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountTest extends AppTest {

    /**
     * Runs before every test, so the PHONE and PASSWORD assertions below rely on the session
     * signIn leaves behind.
     */
    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * Gives the class name of the next activity the given one started, for comparison with getName
     * of the expected screen.
     */
    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void logoutClearsTheAccount() {
        MyAccountActivity account = start(MyAccountActivity.class, null);
        assertEquals(PHONE, text(account.getWindow().getDecorView(), R.id.textview_phonename_myaccount));
        assertEquals("1.0", text(account.getWindow().getDecorView(), R.id.textview_verson_myaccount));
        // The cancel button does not log out directly: it opens a popup, and only that popup's
        // affirm button logs out.
        click(account, R.id.button_cancel_myaccout);
        latestPopup().getContentView().findViewById(R.id.button_affirm_popupwindow).performClick();
        assertEquals(LoginActivity.class.getName(), started(account));
        // The default of true means this passes only if IsLogin was actually written as false, not
        // merely left absent.
        assertTrue(!prefs().getBoolean("IsLogin", true));
        // The default "x" makes the check fail if the signature key was removed instead of being
        // set to the empty string.
        assertEquals("", prefs().getString("signature", "x"));
        assertTrue(account.isFinishing());
    }

    @Test
    public void updateIsDownloadedThenOfferedForInstall() {
        MyAccountActivity account = start(MyAccountActivity.class, null);
        click(account, R.id.LinearLayout_06_myaccount);
        // The update check answers later, so the alert is polled for before its message is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本，立即更新吗？", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the main-thread work queued by the positive button; the install intent is then
        // polled for because it only appears once the download has finished.
        idle();
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent install = next(account);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("peichebaocar_2.0.apk", apk.getName());
        // The saved file must hold all 65536 bytes, so a truncated download fails here even when
        // the name is right.
        assertEquals(65536, apk.length());
    }

    @Test
    public void personInformationIsShownAndIdentificationStored() throws Exception {
        MyInformationActivity info = start(MyInformationActivity.class, null);
        View root = info.getWindow().getDecorView();
        // The phone field fills only when the profile reply arrives, so it is polled before the
        // other fields are read.
        waitFor(() -> PHONE.equals(text(root, R.id.textview_phone_personinformation)));
        assertEquals("张师傅", text(root, R.id.edittext_person_name_personinformation));
        assertEquals("未认证", text(root, R.id.textview_identification_personinformation));
        // Submitting before any ID picture is set is refused with a toast asking for the photo.
        click(info, R.id.button_identification_myinformation);
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

        // The fragment in the shared container is fetched so that the camera answer can be handed
        // straight to its onActivityResult below.
        Fragment person = info.getSupportFragmentManager().findFragmentById(R.id.framelayout_myinformation);
        info.findViewById(R.id.imageview_person_IDimg_personinformation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_camera_dialog).performClick();
        // The camera request is read from the activity's queue of activities started for a result,
        // and must be an image-capture intent.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8x8 bitmap is enough for the image view to show a new picture; it is passed as the
        // "data" extra, the form an image-capture result without an output Uri takes.
        Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The fragment receives request code 0 with RESULT_OK as the camera's answer, and
        // waitForNewPicture is given the ID image view that should change.
        waitForNewPicture((ImageView) info.findViewById(R.id.imageview_person_IDimg_personinformation),
                () -> person.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("data", taken)));
        click(info, R.id.button_identification_myinformation);
        waitForToast("提交成功，请等待审核");
        // Once the submission succeeds, the identification label changes from uncertified to under
        // review.
        assertEquals("审核中", text(root, R.id.textview_identification_personinformation));
    }

    @Test
    public void companyPicksItsPlaceFromTheAreaWheels() throws Exception {
        // The area wheels read province data held by the application instance, which fills in
        // later, so the screen is opened only after it is no longer null.
        waitFor(() -> PCBapplication.getInstance().mProvinceDatas != null);
        MyInformationActivity info = start(MyInformationActivity.class, null);
        // Choosing the company radio button puts the company fragment into the same container the
        // person fragment used.
        click(info, R.id.radiobutton_company_myinformation);
        View root = info.getWindow().getDecorView();
        waitFor(() -> PHONE.equals(text(root, R.id.textview_phone_companyinformation)));
        click(info, R.id.textview_company_place_companyinformation);
        Dialog address = ShadowDialog.getLatestDialog();
        // Confirming before any city is chosen is refused with a toast and the dialog stays open.
        address.findViewById(R.id.but_dialog_confirm_myShipmentFragment).performClick();
        assertEquals("请设置详细地址", ShadowToast.getTextOfLatestToast());
        assertTrue(address.isShowing());
        address.findViewById(R.id.tv_dialog_OptionsCity_myShipmentFragment).performClick();
        WheelView province = (WheelView) address.findViewById(R.id.id_province);
        // Moving the province wheel to index 1 rewrites the city text as that province, its first
        // city and first district, joined by commas.
        province.setCurrentItem(1);
        assertEquals("湖南省,长沙市,芙蓉区", text(address.findViewById(android.R.id.content), R.id.tv_dialog_OptionsCity_myShipmentFragment));
        // Confirm copies the choice into the place field with the commas dropped.
        address.findViewById(R.id.but_dialog_confirm_myShipmentFragment).performClick();
        assertEquals("湖南省长沙市芙蓉区", text(root, R.id.textview_company_place_companyinformation));

        type(info, R.id.edittext_company_name_companyinformation, "长沙快运有限公司");
        type(info, R.id.edittext_company_address_companyinformation, "五一大道1号");
        type(info, R.id.edittext_company_contacts_companyinformation, "刘经理");
        type(info, R.id.edittext_company_contactsphone_companyinformation, "13900000010");
        click(info, R.id.button_identification_companyinformation);
        assertEquals("请上传组织机构代码证", ShadowToast.getTextOfLatestToast());
        Fragment company = info.getSupportFragmentManager().findFragmentById(R.id.framelayout_myinformation);
        // The same image file's Uri is delivered for all three picture fields below.
        File image = photo(info);
        int[] fields = {R.id.imageview_company_organization_companyinformation,
                R.id.imageview_company_businesslicense_companyinformation, R.id.imageview_company_revenue_companyinformation};
        // Request codes 0, 1 and 2 follow the order of fields, so index i tells the fragment which
        // image view the file fills.
        for (int i = 0; i < fields.length; i++) {
            // Copied into a local so that the lambda captures a fixed value for each pass instead
            // of the changing loop counter.
            int requestCode = i;
            waitForNewPicture((ImageView) info.findViewById(fields[i]),
                    () -> company.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image))));
        }
        click(info, R.id.button_identification_companyinformation);
        waitForToast("提交成功，请等待审核");
        // A fresh activity must show the saved place and the under-review label, which shows both
        // were stored and not only displayed.
        MyInformationActivity again = start(MyInformationActivity.class, null);
        click(again, R.id.radiobutton_company_myinformation);
        waitFor(() -> "湖南省长沙市芙蓉区".equals(text(again.getWindow().getDecorView(), R.id.textview_company_place_companyinformation)));
        assertEquals("审核中", text(again.getWindow().getDecorView(), R.id.textview_identification_companyinformation));
    }

    @Test
    public void messageIsOpenedAndMarkedRead() {
        MassageCenterActivity center = start(MassageCenterActivity.class, null);
        ListView list = (ListView) center.findViewById(R.id.listview_massageCenter);
        // The count of 3 includes a trailing loading row at index 2, which must report itself as
        // not enabled.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue("the loading row takes no taps", !list.getAdapter().isEnabled(2));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("报价已被选中", text(first, R.id.textview_title_massagecenter));
        // Tapping the first row starts the detail screen with that message's id as the "id" extra.
        list.performItemClick(first, 0, 0);
        Intent open = next(center);
        assertEquals("M1", open.getStringExtra("id"));
        // The detail is started with the captured intent, so it loads message M1 and shows its
        // title and content.
        MassageParticularActivity message = start(MassageParticularActivity.class, open);
        waitFor(() -> "报价已被选中".equals(text(message.getWindow().getDecorView(), R.id.textview_title_massageparticular)));
        assertTrue(text(message.getWindow().getDecorView(), R.id.textview_content_massageparticular).contains("G1004"));

        MassageCenterActivity reopened = start(MassageCenterActivity.class, null);
        ListView again = (ListView) reopened.findViewById(R.id.listview_massageCenter);
        waitFor(() -> again.getAdapter().getCount() == 3);
        // After reopening, the first row's isRead entry of "1" shows that opening the detail
        // marked the message read.
        assertEquals("1", ((java.util.Map<?, ?>) again.getAdapter().getItem(0)).get("isRead"));
    }

    @Test
    public void settingsTogglesAreKept() {
        SystemSetActivity settings = start(SystemSetActivity.class, null);
        // One tap stores 1 for push; the default of 0 in getInt means the key must really have
        // been written.
        click(settings, R.id.imagrview_push_systemset);
        assertEquals(1, context().getSharedPreferences("systemset", 0).getInt("push", 0));
        click(settings, R.id.imagrview_loaction_systemset);
        // Two taps on location must leave 0 stored; the default of 1 makes the check fail if
        // nothing was written.
        click(settings, R.id.imagrview_loaction_systemset);
        assertEquals(0, context().getSharedPreferences("systemset", 0).getInt("location", 1));
        click(settings, R.id.textview_modifypsw_systemset);
        assertEquals(EditPasswardactivity.class.getName(), started(settings));
        click(settings, R.id.textview_exit_systemset);
        // The exit popup's cancel button must dismiss it.
        latestPopup().getContentView().findViewById(R.id.button_cancel_popupwindow).performClick();
        assertTrue(!latestPopup().isShowing());
    }

    @Test
    public void passwordChangeIsStoredWhereTheReloginReadsIt() {
        EditPasswardactivity edit = start(EditPasswardactivity.class, null);
        type(edit, R.id.edittext_oldpassward_editpassward, PASSWORD);
        type(edit, R.id.edittext_newpassward_editpassward, "654321");
        // The repeat differs from the new password in its last digit, so the commit is refused
        // with a mismatch toast.
        type(edit, R.id.edittext_againpassward_editpassward, "654320");
        click(edit, R.id.button_commit_editpassward);
        assertEquals("两次新密码不相同", ShadowToast.getTextOfLatestToast());
        // Only the repeat field is retyped; the old and new password fields keep their text.
        type(edit, R.id.edittext_againpassward_editpassward, "654321");
        click(edit, R.id.button_commit_editpassward);
        waitForToast("密码修改成功！");
        // The new password must reach both the server and the "password" preference, and the user
        // is sent on to login.
        assertEquals("654321", server.password(PHONE));
        assertEquals("654321", prefs().getString("password", ""));
        assertEquals(LoginActivity.class.getName(), started(edit));
    }

    @Test
    public void feedbackIsSentOrRefusedWhenEmpty() {
        SuggestionsAndFeedbackActivity feedback = start(SuggestionsAndFeedbackActivity.class, null);
        click(feedback, R.id.button_commit_suggest);
        // The empty-content refusal arrives as a JSON array string, so the expected toast keeps
        // its brackets and quotes.
        waitForToast("[\"请填写建议内容\"]");
        type(feedback, R.id.edittext_suggest_suggest, "报价后希望有短信提醒");
        type(feedback, R.id.edittext_phonenumber_suggest, "13900000011");
        click(feedback, R.id.button_commit_suggest);
        waitForToast("提交成功");
        // The server records the content and phone number joined by " / ".
        assertEquals("报价后希望有短信提醒 / 13900000011", server.feedbacks.get(0));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsContactsTheService() {
        AboutUsActivity about = start(AboutUsActivity.class, null);
        click(about, R.id.button_connectionus_aboutus);
        // Both conditions are polled because the latest dialog must be the one holding the service
        // phone number view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textview_phonenum_connectionservices) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.but_dialog_confirm_connectionservices).performClick();
        // Confirming starts an intent whose data is the service number as a tel: Uri.
        assertEquals("tel:400-800-1234", next(about).getDataString());
    }

    @Test
    public void commonRouteEditorAnswersTheChosenCities() {
        // Waits until the application's city list holds its two entries, which the editor's lists
        // are built from.
        waitFor(() -> PCBapplication.mAllCitiesList.size() == 2);
        // requestCode 5 comes back as the result code, and data with dataID seed the chosen list
        // with one city and its id.
        Intent intent = new Intent(context(), EditCommonWay.class).putExtra("requestCode", 5)
                .putExtra("data", "武汉市").putExtra("dataID", "4201");
        EditCommonWay editor = start(EditCommonWay.class, intent);
        ListView provinces = (ListView) editor.findViewById(R.id.listview_province_editcommonway);
        ListView cities = (ListView) editor.findViewById(R.id.listview_city_editcommonway);
        // A city tap before the second province is chosen; the count of 2 checked below shows only
        // the seeded city and one picked city end up chosen.
        cities.performItemClick(cities, 0, 0);
        // Picking the province at position 1 refills the city list, whose first entry is then
        // checked.
        provinces.performItemClick(provinces, 1, 1);
        assertEquals("长沙市", cities.getAdapter().getItem(0));
        cities.performItemClick(cities, 0, 0);
        assertEquals("2", text(editor.getWindow().getDecorView(), R.id.textview_commonwayNumber_editcommonway));
        GridView chosen = (GridView) editor.findViewById(R.id.gridview_commonway_editcommonway);
        assertEquals(2, chosen.getAdapter().getCount());
        click(editor, R.id.button_complate_editcommonway);
        // The result code echoes the requestCode extra, and names and ids are joined by commas in
        // the same order, seeded entry first.
        assertEquals(5, shadowOf(editor).getResultCode());
        assertEquals("武汉市,长沙市", shadowOf(editor).getResultIntent().getStringExtra("result"));
        assertEquals("4201,4301", shadowOf(editor).getResultIntent().getStringExtra("resultId"));
    }

    @Test
    public void uncaughtExceptionIsReported() throws Exception {
        // The handler is installed as the default for all threads, so a crash on a new thread
        // reaches it.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof VisionExceptionHandler);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the report");
        });
        crashing.start();
        // join waits until the thread has died, so its exception has been handed to the handler
        // before polling starts.
        crashing.join();
        // The report reaches the server later, so bug logs are polled for one that starts with the
        // error header and names the exception's class and message.
        waitFor(() -> server.bugLogs.stream().anyMatch(log -> log.startsWith("---Error:---")
                && log.contains("IllegalStateException: crash for the report")));
    }
}
