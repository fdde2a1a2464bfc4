/*
 * Runs the car screens of the app end to end, each test starting signed in: the car-management
 * list and its tabs, map mode, the add-car form, car information editing, live tracking and
 * history playback. Every request goes to the shared back end, whose JSON seed changeData rewrites
 * for cases the seed lacks. A change reaches only requests made after it, so tests edit the data
 * before opening a screen, or while a screen is still polling. One test changes the default time
 * zone, so each instance saves the zone and the After method puts it back.
 */
package com.gy.peichebaocar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AddAuditCarActivity;
import com.gy.peichebaocar.ui.CarInformationActivity;
import com.gy.peichebaocar.ui.CarManageActivity;
import com.gy.peichebaocar.ui.CarTrackingActivity;
import com.gy.peichebaocar.ui.CheckPathActivity;
import com.gy.peichebaocar.ui.EditCommonWay;
import com.gy.peichebaocar.utils.CheckPathDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarTest extends AppTest {
    /**
     * IMEI of the first seeded car's GPS device; the tracks data is keyed by it and the screens
     * pass it on as the "device" extra.
     */
    private static final String DEVICE = "860000000000001";

    @Before
    public void signInFirst() {
        // Runs before every test here, so each screen finds the demo user's sign-in already
        // stored.
        signIn();
    }

    /** Changes the back end's data for a case that its seed lacks. */
    private static void changeData(Consumer<JsonObject> change) {
        // Reads the whole seed as text, lets the change edit the parsed object in place, then
        // writes it back as a whole.
        JsonObject data = JsonParser.parseString(server.data()).getAsJsonObject();
        change.accept(data);
        server.data(data.toString());
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.listview_auditcar);
        // The adapter counts a loading row after the cars, since a refused page leaves a count of
        // 1, so position p needs a count above p + 1; waiting first lets the page reply arrive
        // before getView is called.
        waitFor(() -> list.getAdapter().getCount() > position + 1);
        // Passing no recycled view makes the adapter build a fresh row, whose buttons carry the
        // adapter's own listeners.
        return list.getAdapter().getView(position, null, list);
    }

    private static String opened(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next screen
        // started, not the same one again.
        return next(activity).getComponent().getClassName();
    }

    @Test
    public void auditedCarsAreTrackedOrWarnWithoutGps() {
        CarManageActivity manage = start(CarManageActivity.class, null);
        // Row 0 of the default tab is the audited car that has a GPS device.
        View tracked = row(manage, 0);
        assertEquals("鄂A12345", text(tracked, R.id.textview_licenseplatenumber_listview_caraudit));
        tracked.findViewById(R.id.button_commit_listview_caraudit).performClick();
        Intent track = next(manage);
        assertEquals(CarTrackingActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(DEVICE, track.getStringExtra("device"));

        // The second audited car has no device, so instead of starting tracking the screen shows
        // an alert.
        row(manage, 1).findViewById(R.id.button_commit_listview_caraudit).performClick();
        assertEquals("该车辆暂时无法提供GPS信息！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tracked.findViewById(R.id.layout__listview_caraudit).performClick();
        Intent info = next(manage);
        assertEquals(CarInformationActivity.class.getName(), info.getComponent().getClassName());
        // judgCode tells the information screen which tab the car came from: 1 for audited, 2 for
        // auditing and 3 for not passed, as the next test shows.
        assertEquals(1, info.getIntExtra("judgCode", 0));
    }

    @Test
    public void auditingAndNotPassedCarsOpenTheirInformation() {
        CarManageActivity manage = start(CarManageActivity.class, null);
        click(manage, R.id.radioButton_auditing_carmanageActivity);
        View auditing = row(manage, 0);
        assertEquals("湘C11111", text(auditing, R.id.textview_licenseplatenumber_listview_caraudit));
        auditing.findViewById(R.id.layout__listview_caraudit).performClick();
        assertEquals(2, next(manage).getIntExtra("judgCode", 0));

        click(manage, R.id.radioButton_noAdopt_carmanageActivity);
        View refused = row(manage, 0);
        assertEquals("豫D22222", text(refused, R.id.textview_licenseplatenumber_listview_caraudit));
        refused.findViewById(R.id.layout__listview_caraudit).performClick();
        Intent info = next(manage);
        assertEquals(3, info.getIntExtra("judgCode", 0));
        assertEquals("C4", info.getStringExtra("id"));

        // back from the map, the list is again the checked tab's
        click(manage, R.id.textview_map_carmanage);
        click(manage, R.id.textview_map_carmanage);
        assertEquals("豫D22222", text(row(manage, 0), R.id.textview_licenseplatenumber_listview_caraudit));
    }

    @Test
    public void aRefusedPageOfCarsIsAskedForAgainOnEveryTab() {
        CarManageActivity manage = start(CarManageActivity.class, null);
        // Waits for the first tab's page, so the refusal set up next hits a tab switch and not the
        // opening load.
        row(manage, 0);
        // For each of the three tabs, the tab's first getcarlist request is refused, leaving only
        // the loading row; scrolling to it must fetch the page again.
        eachTabAsksAgainForARefusedPage(manage, "getcarlist", R.id.listview_auditcar,
                R.id.radioButton_auditing_carmanageActivity, R.id.radioButton_noAdopt_carmanageActivity,
                R.id.radioButton_alreadypassed_CarManageActivity);
    }

    /** Shows the cars on the map and taps the one marker there. */
    private static MapView tapTheMarker(CarManageActivity manage) {
        click(manage, R.id.textview_map_carmanage);
        MapView map = (MapView) manage.findViewById(R.id.bmapView_carinmapmodel);
        // One marker is expected, since only the first car has fixes; the wait covers the
        // asynchronous location reply.
        waitFor(() -> map.getChildCount() == 1);
        // The marker is a child view of the map; clicking it posts the info window, which idle
        // lets appear inside the map.
        map.getChildAt(0).performClick();
        idle();
        return map;
    }

    @Test
    public void mapModeMarkerShowsTheCarAndOpensItsHistory() {
        CarManageActivity manage = start(CarManageActivity.class, null);
        MapView map = tapTheMarker(manage);
        View window = map.findViewById(R.id.textview_carno_mapinfowindow);
        assertNotNull(window);
        assertEquals("鄂A12345", ((TextView) window).getText().toString());
        assertEquals("速度:52km/h", text(map, R.id.textview_state_mapinfowindow));
        map.findViewById(R.id.button_historytrack_mapinfowindow).performClick();
        Intent history = next(manage);
        assertEquals(CheckPathActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(DEVICE, history.getStringExtra("device"));
    }

    @Test
    public void mapModeSkipsACarWithoutAFixAndTellsHowLongOneHasStood() {
        // The second car gets a device whose track has no fixes, and element 3 of fix 5 on the
        // first device is set to 95.
        changeData(data -> {
            JsonObject tracks = data.getAsJsonObject("tracks");
            data.getAsJsonArray("cars").get(1).getAsJsonObject().addProperty("gpsIMEI", "860000000000002");
            tracks.add("860000000000002", JsonParser.parseString("{\"location\": \"\", \"fixes\": []}"));
            tracks.getAsJsonObject(DEVICE).getAsJsonArray("fixes").get(5).getAsJsonArray().set(3, new JsonPrimitive(95));
        });
        // tapTheMarker still waits for exactly one child, so the car without a fix must get no
        // marker; 95 is then shown as 1 hour 35 minutes, 95 = 60 + 35.
        MapView map = tapTheMarker(start(CarManageActivity.class, null));
        assertEquals("状态：静止(1小时35分钟)", text(map, R.id.textview_state_mapinfowindow));
    }

    /** Picks an image for a photo field the way the album answers. */
    private static void pickPhoto(AddAuditCarActivity add, int imageId, File image) {
        // Tapping the image opens a chooser dialog whose album entry starts a GET_CONTENT request
        // for a result.
        click(add, imageId);
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_album_dialog).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Delivering RESULT_OK with a file URI stands for the album's answer; the wait holds until
        // the image view gets a new drawable, as it does once the upload has landed.
        waitForNewPicture((ImageView) add.findViewById(imageId),
                () -> shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image))));
    }

    private static void select(AddAuditCarActivity add, int openId, int position) {
        // The click is repeated inside the wait because the popup's three entries arrive
        // asynchronously; each pass opens the popup again and reads the newest one.
        waitFor(() -> {
            click(add, openId);
            return ((ListView) latestPopup().getContentView().findViewById(R.id.listview_popupwindow)).getAdapter().getCount() == 3;
        });
        ListView list = (ListView) latestPopup().getContentView().findViewById(R.id.listview_popupwindow);
        // Item id equals position, so the adapter's listener sees the same index either way.
        list.performItemClick(list, position, position);
    }

    @Test
    public void addedCarIsCheckedThenShowsUnderAuditing() throws Exception {
        AddAuditCarActivity add = start(AddAuditCarActivity.class, null);
        // Each commit is checked one field at a time: the plate is tested first, then the route,
        // then the photos.
        click(add, R.id.button_commit_addauditcar);
        assertEquals("请选择车牌", ShadowToast.getTextOfLatestToast());
        // Entry 1 of the plate-prefix popup is 湘, as the assertion below shows.
        select(add, R.id.imageview_carNoTypeName_addauditcar, 1);
        select(add, R.id.imageview_carkind_addauditcar, 0);
        assertEquals("湘", text(add.getWindow().getDecorView(), R.id.textview_carNoTypeName_addauditcar));
        type(add, R.id.edittext_carnumber_addauditcar, "E33333");
        click(add, R.id.button_commit_addauditcar);
        assertEquals("请设置常跑路线", ShadowToast.getTextOfLatestToast());

        click(add, R.id.imageview_commonway_addauditcar);
        Intent route = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(EditCommonWay.class.getName(), route.getComponent().getClassName());
        // Result code 1 with names and ids separated by commas is what the form takes as a route
        // picked in EditCommonWay.
        shadowOf(add).receiveResult(route, 1, new Intent().putExtra("result", "武汉市,长沙市").putExtra("resultId", "4201,4301"));
        assertEquals("武汉市,长沙市", text(add.getWindow().getDecorView(), R.id.textview_commonway_addauditcar));
        type(add, R.id.edittext_carlength_addauditcar, "9.6");
        type(add, R.id.edittext_carweight_addauditcar, "12");
        type(add, R.id.edittext_drivername_addauditcar, "孙师傅");
        type(add, R.id.edittext_driverphone_addauditcar, "13900000009");
        click(add, R.id.button_commit_addauditcar);
        assertEquals("请上传车头照片", ShadowToast.getTextOfLatestToast());

        File image = photo(add);
        pickPhoto(add, R.id.imageview_carfornt_addauditcar, image);
        pickPhoto(add, R.id.imageview_carbehind_addauditcar, image);
        pickPhoto(add, R.id.imageview_drivinglicence_addauditcar, image);
        click(add, R.id.button_commit_addauditcar);
        // Success only comes once all three photos are set; the screen then finishes itself.
        waitForToast("提交成功，请等待审核");
        assertTrue(add.isFinishing());

        CarManageActivity manage = start(CarManageActivity.class, null);
        click(manage, R.id.radioButton_auditing_carmanageActivity);
        // The new car is row 1 of the auditing tab, after the seeded 湘C11111 in row 0.
        assertEquals("湘E33333", text(row(manage, 1), R.id.textview_licenseplatenumber_listview_caraudit));
    }

    @Test
    public void carInformationKeepsAnEditedDriver() {
        Intent intent = new Intent(context(), CarInformationActivity.class).putExtra("id", "C1").putExtra("judgCode", 1);
        CarInformationActivity info = start(CarInformationActivity.class, intent);
        View root = info.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.textview_carnumber_carinformation).equals("鄂A12345"));
        assertEquals("武汉市,宜昌市", text(root, R.id.textview_commonway_carinformation));
        click(info, R.id.button_edit_carinformation);
        // An empty driver name is refused on the screen itself, so its toast is checked without
        // waiting for the server.
        type(info, R.id.edittext_drivername_carinformation, "");
        click(info, R.id.button_commit_carinformation);
        assertEquals("司机姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(info, R.id.edittext_drivername_carinformation, "周师傅");
        click(info, R.id.button_commit_carinformation);
        waitForToast("保存成功");
        assertEquals("周师傅", text(root, R.id.textview_drivername_carinformation));

        // A second screen for the same car fetches it again, so seeing the new name shows the edit
        // reached the back end.
        CarInformationActivity again = start(CarInformationActivity.class, intent);
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.textview_drivername_carinformation).equals("周师傅"));
        Intent auditing = new Intent(context(), CarInformationActivity.class).putExtra("id", "C3").putExtra("judgCode", 2);
        // A car under audit (judgCode 2) has its edit button hidden.
        assertEquals(View.GONE, start(CarInformationActivity.class, auditing).findViewById(R.id.button_edit_carinformation).getVisibility());
    }

    /** Opens live tracking of the car and waits for its first fix. */
    private static CarTrackingActivity trackTheCar() {
        Intent intent = new Intent(context(), CarTrackingActivity.class).putExtra("device", DEVICE).putExtra("carNo", "鄂A12345");
        CarTrackingActivity tracking = start(CarTrackingActivity.class, intent);
        // The status text stays empty until the first fix has arrived, so a non-empty text marks
        // the first poll as done.
        waitFor(() -> text(tracking.getWindow().getDecorView(), R.id.textview_status_cartracking).length() > 0);
        return tracking;
    }

    @Test
    public void trackingShowsTheLatestFixAndItsInfoWindow() {
        CarTrackingActivity tracking = trackTheCar();
        View root = tracking.getWindow().getDecorView();
        assertEquals("速度：52km/h", text(root, R.id.textview_status_cartracking));
        assertEquals("地址：湖北省武汉市江岸区解放大道", text(root, R.id.textview_address_cartracking));
        // The first fix has nothing before it, so the trip length is 0.
        assertEquals("行程：0km", text(root, R.id.textview_distance_cartracking));
        MapView map = (MapView) tracking.findViewById(R.id.bmapView_cartracking);
        map.getChildAt(0).performClick();
        idle();
        assertEquals("鄂A12345", text(map, R.id.textview_carno_mapinfowindow));
        map.findViewById(R.id.button_historytrack_mapinfowindow).performClick();
        assertEquals(CheckPathActivity.class.getName(), next(tracking).getComponent().getClassName());

        // Device "0" has no track on the back end, so the screen must answer with the no-GPS
        // alert; the reply is asynchronous, hence the wait.
        CarTrackingActivity unknown = start(CarTrackingActivity.class, new Intent(tracking.getIntent()).putExtra("device", "0"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该车辆暂时无法提供GPS信息！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void trackingPollsAgainWhenTheScreenComesBack() {
        CarTrackingActivity tracking = trackTheCar();
        View root = tracking.getWindow().getDecorView();
        // Pausing and resuming the screen should stop its polling and then start it again.
        controller(tracking).pause().resume();
        // the poll that was under way when the screen left still answers; then the car moves
        waitFor(() -> "行程：0.00km".equals(text(root, R.id.textview_distance_cartracking)));
        // Element 0 of a fix is its latitude; moving fix 5 to 30.7 gives the car a nonzero
        // distance on the next poll.
        changeData(data -> data.getAsJsonObject("tracks").getAsJsonObject(DEVICE).getAsJsonArray("fixes").get(5)
                .getAsJsonArray().set(0, new JsonPrimitive(30.7)));
        waitFor(() -> !"行程：0.00km".equals(text(root, R.id.textview_distance_cartracking)));
    }

    @Test
    public void shortDistanceIsInKilometres() {
        // No device is given; the screen only has to exist so its distance method can be called.
        CarTrackingActivity tracking = start(CarTrackingActivity.class, new Intent(context(), CarTrackingActivity.class));
        // Arguments are longitude then latitude: 0.01 degree of latitude is about 111.2 km × 0.01
        // = 1.112 km, and 0.01 degree of longitude at 30° is 1.112 × cos 30° ≈ 0.963 km.
        assertEquals(1.112, tracking.GetShortDistance(114.0, 30.01, 114.0, 30.0), 0.001);
        assertEquals(0.963, tracking.GetShortDistance(114.01, 30.0, 114.0, 30.0), 0.001);
    }

    /** Records the range the settings dialog hands to the screen. */
    public static class RecordingCheckPath extends CheckPathActivity {
        /**
         * Holds each start and end pair the screen received, in order, as "start|end".
         */
        final List<String> jumps = new ArrayList<>();

        @Override
        public void JumpData(String playTime, String stayMinutes, String startTime, String endTime) {
            jumps.add(startTime + "|" + endTime);
            // Calling super keeps the screen playing the range, so the rest of the flow still
            // runs.
            super.JumpData(playTime, stayMinutes, startTime, endTime);
        }
    }

    /** The settings dialog the history screen opened last. */
    private static Dialog latestSettings() {
        Dialog settings = null;
        // getShownDialogs lists dialogs in the order they were shown, so the loop keeps the last
        // CheckPathDialog and skips other kinds shown after it; it returns null if there is none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            settings = shown instanceof CheckPathDialog ? shown : settings;
        }
        return settings;
    }

    @Test
    public void historyDialogAsksForTodayOrYesterday() {
        // The screen opens the settings dialog on its own at start, so the latest dialog below is
        // that one.
        RecordingCheckPath path = start(RecordingCheckPath.class, new Intent().putExtra("device", DEVICE));
        // The pattern ends with a space, so adding "00:00" yields the midnight time as the dialog
        // formats it.
        SimpleDateFormat day = new SimpleDateFormat("yyyy年MM月dd日 ");
        String today = day.format(new Date()) + "00:00";
        // 86400000 ms is 24 hours, so this gives the day before today.
        String yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L)) + "00:00";
        ShadowDialog.getLatestDialog().findViewById(R.id.button_play_CheckPathDialog).performClick();
        // The default choice starts at today's midnight; its end time is not checked.
        assertTrue(path.jumps.get(0).startsWith(today + "|"));
        idle();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(path, R.id.textView_set_CheckPathActivity);
        Dialog dialog = latestSettings();
        dialog.findViewById(R.id.radioButton_Yesterday_CheckPathDialog).performClick();
        dialog.findViewById(R.id.button_play_CheckPathDialog).performClick();
        // The yesterday choice runs from yesterday's midnight to today's midnight.
        assertEquals(yesterday + "|" + today, path.jumps.get(1));
    }

    /**
     * JUnit creates an instance per test, so this holds the zone from before that test, which
     * restoreZone puts back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static void playCustomRange(Dialog dialog) {
        // Choosing the user-defined range must show the start-time row; play then uses the
        // dialog's default times.
        dialog.findViewById(R.id.radioButton_userDefined_CheckPathDialog).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.StartTime_LinearLayout).getVisibility());
        dialog.findViewById(R.id.button_play_CheckPathDialog).performClick();
    }

    @Test
    public void historyPlaysTheCustomRangeAndShowsTheStop() {
        // a zone away from UTC, and a stop whose latitude has two decimals
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Latitude of fix 2 is given as the string "30.59" rather than a number.
        changeData(data -> data.getAsJsonObject("tracks").getAsJsonObject(DEVICE).getAsJsonArray("fixes").get(2)
                .getAsJsonArray().set(0, new JsonPrimitive("30.59")));
        Intent intent = new Intent(context(), CheckPathActivity.class).putExtra("device", DEVICE).putExtra("carNo", "鄂A12345");
        CheckPathActivity path = start(CheckPathActivity.class, intent);
        List<String> statuses = new ArrayList<>();
        TextView status = (TextView) path.findViewById(R.id.textview_status_CheckPathActivity);
        // Playback changes the status text several times while waitFor idles, so the watcher keeps
        // each text in order for checks by index.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                statuses.add(s.toString());
            }
        });
        playCustomRange(ShadowDialog.getLatestDialog());
        Button play = (Button) path.findViewById(R.id.button_onPlay_CheckPathActivity);
        // Playback has ended when six status texts have been seen and the button reads 开始播放 again.
        BooleanSupplier playedThrough = () -> statuses.size() >= 6 && "开始播放".equals(play.getText().toString());
        waitFor(playedThrough);
        // fixes 2 and 3 are 34 minutes apart: more than the 10-minute stay, so fix 2 is a stop
        assertEquals("状态：静止", statuses.get(2));
        // Status 1 is the speed at fix 1.
        assertEquals("速度：45km/h", statuses.get(1));
        String distance = text(path.getWindow().getDecorView(), R.id.textview_distance_CheckPathActivity);
        // Drops the label and unit so only the number of kilometres is left.
        double km = Double.parseDouble(distance.replaceAll("[^0-9.]", ""));
        assertTrue(distance, km > 3 && km < 6);

        MapView map = (MapView) path.findViewById(R.id.MapView_CheckPath);
        // More than one child means the played points were drawn as markers; clicking each leaves
        // the window of the last one that opens one, here the stop.
        assertTrue(map.getChildCount() > 1);
        for (int i = 0; i < map.getChildCount(); i++) {
            map.getChildAt(i).performClick();
        }
        idle();
        // The stop lasted 34 minutes, shown as 0 hours 34 minutes.
        assertEquals("状态：静止(0小时34分钟)", text(map, R.id.textview_state_mapinfowindow));

        // the play button replays the same points, twice, counting the distance afresh
        for (int replay = 0; replay < 2; replay++) {
            // Cleared so playedThrough counts only this replay's statuses.
            statuses.clear();
            click(path, R.id.button_onPlay_CheckPathActivity);
            waitFor(playedThrough);
            // The same distance after each replay shows it is counted afresh rather than added to
            // the last total.
            assertEquals(distance, text(path.getWindow().getDecorView(), R.id.textview_distance_CheckPathActivity));
        }

        // stopped and played again at once, only the new playback runs
        statuses.clear();
        // First click starts playback, the second (after two statuses) stops it, and the third
        // starts it again.
        click(path, R.id.button_onPlay_CheckPathActivity);
        waitFor(() -> statuses.size() >= 2);
        click(path, R.id.button_onPlay_CheckPathActivity);
        statuses.clear();
        click(path, R.id.button_onPlay_CheckPathActivity);
        waitFor(playedThrough);
        // Exactly six statuses mean the stopped playback added none of its own to the new run.
        assertEquals(6, statuses.size());

        // a new range replaces the points and plays at once
        statuses.clear();
        click(path, R.id.textView_set_CheckPathActivity);
        // No press of the play button follows; the new range must start playback by itself.
        playCustomRange(latestSettings());
        waitFor(playedThrough);
        assertEquals(distance, text(path.getWindow().getDecorView(), R.id.textview_distance_CheckPathActivity));
    }
}
