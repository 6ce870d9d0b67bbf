/*
 * Checks the main menu under Robolectric: which screen each button opens and which game mode it
 * stores, that turning music off outlasts the activity, that the privacy policy opens a browser
 * view, and that the rules screen uses its toolbar as its action bar. Started screens are read
 * from the shadow's record of started intents and are never actually opened.
 */
package com.melbeno.pentago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Before
    public void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static Intent clickAndGetStarted(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the intent the click started, or null if there was none. Each call takes the
        // intent off the shadow's list, so the results line up with the clicks.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(ModeWithComputerActivity.class.getName(),
                clickAndGetStarted(activity, R.id.one_player).getComponent().getClassName());
        // The click itself sets the mode, before the level screen is shown.
        assertEquals("1p", GameActivity.gameMode);
        assertEquals(GameActivity.class.getName(),
                clickAndGetStarted(activity, R.id.two_players).getComponent().getClassName());
        assertEquals("2p", GameActivity.gameMode);
        assertEquals(NetworkActivity.class.getName(),
                clickAndGetStarted(activity, R.id.network_game).getComponent().getClassName());
        assertEquals(Rules.class.getName(),
                clickAndGetStarted(activity, R.id.rules).getComponent().getClassName());
    }

    @Test
    public void musicOffIsKeptAfterStopAndNextStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The settings button opens an AlertDialog that holds the music toggle.
        controller.get().findViewById(R.id.setting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button music = dialog.findViewById(R.id.music);
        music.performClick();
        assertFalse(MainActivity.musicEnabled);
        assertEquals(R.drawable.music_icon_off, shadowOf(music.getBackground()).getCreatedFromResId());
        controller.pause().stop().destroy();

        // The static is forced back on, so only state that the next MainActivity reads at start
        // can turn it off again.
        MainActivity.musicEnabled = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.musicEnabled);
    }

    @Test
    public void privacyPolicyOpensBrowser() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The browser intent must carry the policy address as its data.
        assertEquals("https://policy.example/privacy", intent.getDataString());
    }

    @Test
    public void rulesUseToolbarAsActionBar() {
        Rules rules = Robolectric.setupActivity(Rules.class);
        Toolbar toolbar = rules.findViewById(R.id.toolbar);
        assertNotNull(rules.getSupportActionBar());
        // assertSame requires the action bar's title to be the very object the toolbar holds, not
        // just equal text.
        assertSame(toolbar.getTitle(), rules.getSupportActionBar().getTitle());
    }
}
