/*
 * Plays a network game in which the app is white and a plain Paho client plays black through a
 * local MQTT broker. The peer subscribes to white's topics and puts each message into fromWhite as
 * "topic text", and it publishes black's hellos and moves on black's topics. The app hands
 * arriving messages to its main looper, which Robolectric does not run by itself, so every wait
 * here idles that looper while it polls, within a ten-second limit.
 */
package com.melbeno.pentago;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Needs the MQTT broker on 127.0.0.1:1883 that .ci/run starts. White is the app, black a plain Paho peer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkGameTest {
    /**
     * The queue is filled from Paho's callback thread and read by the test thread, hence a
     * blocking queue.
     */
    private final BlockingQueue<String> fromWhite = new LinkedBlockingQueue<>();
    private MqttClient peer;
    private ActivityController<GameActivity> controller;
    private GameActivity white;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        peer = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        peer.connect();
        // Subscribing before the activity is built means white's first hello, sent once its own
        // subscription is in place, is not missed.
        peer.subscribe("pentago/white/#", (topic, message) -> fromWhite.add(topic + " " + message));
        GameActivity.gameMode = "network";
        GameActivity.playerSide = 1;
        GameActivity.hostAddress = "127.0.0.1";
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        white = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        peer.disconnect();
        peer.close();
    }

    private String nextFromWhite() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        String message = null;
        // Idling between short polls lets queued main-thread work run, such as publishing a move.
        // A timeout returns null, which then fails the caller's comparison.
        while (message == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            message = fromWhite.poll(10, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return message;
    }

    private void fromBlack(String kind, String text) throws Exception {
        peer.publish("pentago/black/" + kind, text.getBytes(), 1, false);
    }

    private void waitForStatus(int stringId) throws InterruptedException {
        String expected = white.getString(stringId);
        long deadline = System.currentTimeMillis() + 10000;
        // This is the same wait as in nextFromWhite, ending when the status text matches; a
        // timeout fails on the final assertEquals.
        while (!expected.equals(status()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(expected, status());
    }

    private String status() {
        return ((TextView) white.findViewById(R.id.move)).getText().toString();
    }

    private Button cell(int row, int col) throws Exception {
        Field f = GameActivity.class.getDeclaredField("cellButtons");
        f.setAccessible(true);
        return ((Button[][]) f.get(white))[row][col];
    }

    private int ball(int row, int col) throws Exception {
        return shadowOf(cell(row, col).getBackground()).getCreatedFromResId();
    }

    private void play(int row, int col, int arrow) throws Exception {
        cell(row, col).performClick();
        // An arrow of 0 means a placement without a turn.
        if (arrow != 0)
            white.findViewById(arrow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void join() throws Exception {
        // White greets first, as soon as its subscription is in place.
        assertEquals("pentago/white/hello hello", nextFromWhite());
        fromBlack("hello", "hello");
        waitForStatus(R.string.moveWight);
        // white answers once, so a black that joined first learns of white too
        assertEquals("pentago/white/hello hello", nextFromWhite());
    }

    @Test
    public void whiteWaitsForBlackBeforePlaying() throws Exception {
        // Until black says hello, white's cells ignore clicks and the status asks white to wait.
        assertEquals(white.getString(R.string.waitingSecondPlayer), status());
        play(0, 0, 0);
        assertEquals(R.drawable.button_red_blank, ball(0, 0));
        join();
        play(0, 0, 0);
        assertEquals(R.drawable.button_white, ball(0, 0));
    }

    @Test
    public void movesCrossBothWaysUntilTheWin() throws Exception {
        join();
        // white: ball at (0,0), bottom-right quadrant clockwise
        play(0, 0, R.id.arrow_right_bottom_clockwise);
        // The fields are row, col, hasRotation, clockwise, left and top; false for both left and
        // top names the bottom-right quadrant.
        assertEquals("pentago/white/move 0,0,true,true,false,false", nextFromWhite());
        waitForStatus(R.string.moveBlack);
        // black's answer is replayed: ball at (3,3), top-left quadrant clockwise moves white's ball to (0,2)
        fromBlack("move", "3,3,true,true,true,true");
        waitForStatus(R.string.moveWight);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.drawable.button_white, ball(0, 2));
        assertEquals(R.drawable.button_red_blank, ball(0, 0));
        assertEquals(R.drawable.button_black, ball(3, 3));
        // Replaying black's move sends nothing back.
        assertNull(fromWhite.poll());
        // white completes row 0 with balls at (0,0), (0,1), (0,3); black answers in row 5
        for (int col : new int[] {0, 1, 3}) {
            play(0, col, R.id.arrow_right_bottom_clockwise);
            assertTrue(nextFromWhite().startsWith("pentago/white/move 0," + col + ",true"));
            // Black places a ball in row 5 and turns the bottom-right quadrant counter-clockwise,
            // and neither step touches row 0.
            fromBlack("move", "5," + col + ",true,false,false,false");
            waitForStatus(R.string.moveWight);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // the winning placement is sent at once, with no rotation
        play(0, 4, 0);
        // (0,4) completes row 0 with the white ball that black's turn moved to (0,2), so the
        // placement is sent with hasRotation false and the game ends at once.
        assertEquals("pentago/white/move 0,4,false,true,true,true", nextFromWhite());
        assertEquals(white.getString(R.string.gameIsOver), status());
        assertEquals(white.getString(R.string.wightWins),
                ((TextView) white.findViewById(R.id.textView)).getText().toString());
    }

    private static GameConnection connection(GameActivity activity) throws Exception {
        Field f = GameActivity.class.getDeclaredField("connection");
        f.setAccessible(true);
        return (GameConnection) f.get(activity);
    }

    @Test
    public void leavingDisconnects() throws Exception {
        join();
        // Destroying the activity must disconnect its client. The wait of up to five seconds
        // allows for the asynchronous client finishing off the test thread.
        controller.pause().stop().destroy();
        GameConnection connection = connection(white);
        long deadline = System.currentTimeMillis() + 5000;
        while (connection.getClient().isConnected() && System.currentTimeMillis() < deadline)
            Thread.sleep(10);
        assertFalse(connection.getClient().isConnected());
        // A fresh controller gives tearDown, which destroys controller again, a live activity to
        // act on.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @Test
    public void localGameAfterNetworkGameHoldsNoBrokerClient() throws Exception {
        GameActivity.gameMode = "2p";
        ActivityController<GameActivity> local = Robolectric.buildActivity(GameActivity.class).setup();
        // hostAddress still holds the broker set in setUp, so this shows that the 2p mode alone
        // leaves the connection without a client.
        assertNull(connection(local.get()).getClient());
        local.pause().stop().destroy();
        // Puts back the mode that setUp chose.
        GameActivity.gameMode = "network";
    }

    @Test
    public void networkScreenNeedsHostAndStartsChosenSide() {
        NetworkActivity activity = Robolectric.setupActivity(NetworkActivity.class);
        EditText host = activity.findViewById(R.id.host_address);
        activity.findViewById(R.id.side_black).performClick();
        activity.findViewById(R.id.play).performClick();
        // With an empty host, no activity is started and the field shows the host_missing error.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.host_missing), host.getError().toString());
        host.setText("localhost");
        activity.findViewById(R.id.play).performClick();
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Choosing side_black gives side 2, and the typed host is handed over unchanged.
        assertEquals(2, GameActivity.playerSide);
        assertEquals("localhost", GameActivity.hostAddress);
    }
}
