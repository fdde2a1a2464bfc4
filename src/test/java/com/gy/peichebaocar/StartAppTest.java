/*
 * Checks where StartAPPActivity sends the user based on stored flags. A first run opens the guide,
 * finishes the start screen and clears the first-run flag; a later run opens login, and a stored
 * signed-in state opens main.
 */
package com.gy.peichebaocar;

import com.gy.peichebaocar.ui.FristNavigationActivity;
import com.gy.peichebaocar.ui.LoginActivity;
import com.gy.peichebaocar.ui.MainActivity;
import com.gy.peichebaocar.ui.StartAPPActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartAppTest extends AppTest {

    @Test
    public void firstRunOpensTheGuideOnceThenLogin() {
        StartAPPActivity start = start(StartAPPActivity.class, null);
        assertEquals(FristNavigationActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The default of true makes this pass only if the flag was written as false.
        assertFalse(prefs().getBoolean("IsFristDownload", true));

        // A second start sees the cleared flag and opens login instead of the guide.
        start = start(StartAPPActivity.class, null);
        assertEquals(LoginActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void signedInStartOpensMain() {
        // commit writes at once, so both flags are stored before the start screen reads them.
        prefs().edit().putBoolean("IsFristDownload", false).putBoolean("IsLogin", true).commit();
        StartAPPActivity start = start(StartAPPActivity.class, null);
        assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
    }
}
