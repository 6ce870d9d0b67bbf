/*
 * Shows the main menu and owns the app's background music. At creation it reads the saved music
 * setting, starts a looping music player when it is on, and wires each button to play a click and
 * open a screen. The static musicEnabled flag is the shared switch that the settings dialog, the
 * lifecycle methods and other screens read; musicPlayer exists only while it is true. onStop
 * pauses the music and saves the flag, and onRestart replaces the stopped player with a new one.
 */
package com.melbeno.pentago;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private Button twoPlayersButton;
    private Button onePlayerButton;
    private Button rulesButton;
    private Button networkButton;
    private Button settingsButton;
    private MediaPlayer musicPlayer;
    private MediaPlayer clickPlayer;
    // обрабтика настроек
    SharedPreferences preferences;
    /**
     * Static so that ModeWithComputerActivity can read it to decide whether to play its own click
     * sound.
     */
    public static boolean musicEnabled = true;


    // проверяет стоит ли запускать музыку на кнопках
    private void playClickSound() {
        // A MediaPlayer that has been stopped must be prepared again before it can start, so a
        // click that is still playing is replaced by a newly created player instead.
        if (musicEnabled) {
            if (clickPlayer.isPlaying()) {
                clickPlayer.stop();
                clickPlayer.release();
                clickPlayer = MediaPlayer.create(this, R.raw.click);
            }
            clickPlayer.start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // находим кнопки
        twoPlayersButton = findViewById(R.id.two_players);
        onePlayerButton = findViewById(R.id.one_player);
        networkButton = findViewById(R.id.network_game);
        settingsButton = findViewById(R.id.setting);
        rulesButton = findViewById(R.id.rules);

        // находим настройки и фоновую музыку
        preferences = getPreferences(MODE_PRIVATE);
        // Defaults to true on the first launch, when nothing is saved yet.
        musicEnabled = preferences.getBoolean("music",true);
        if (musicEnabled){
            // musicPlayer stays null until music is turned on, so every use is guarded by
            // musicEnabled.
            musicPlayer = MediaPlayer.create(this, R.raw.music_pentago);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }

        // Created even with music off, because playClickSound checks the flag each time it is
        // called.
        clickPlayer = MediaPlayer.create(this, R.raw.click);

        // вкладка настроек

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();

                //создаем диалоговое окно для настроек
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // The dialog layout is inflated with no parent; the builder attaches it as the
                // dialog's content.
                View dialogView = getLayoutInflater().inflate(R.layout.alert_setting, null);
                builder.setView(dialogView);
                // находим кнопки
                final Button musicButton = dialogView.findViewById(R.id.music);

                //отображаем из сохраненных данных
                if (musicEnabled) {
                    // The icon shows the current setting when the dialog opens, and the toggle
                    // below keeps it in step after that.
                    musicButton.setBackground(getResources().getDrawable(R.drawable.music_icon));
                } else {
                    musicButton.setBackground(getResources().getDrawable(R.drawable.music_icon_off));
                }
                //устанавиливаем слушатели на настройки
                musicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Turning music off releases the player rather than pausing it. The new
                        // setting is stored only when onStop runs.
                        if (musicEnabled) {
                            musicButton.setBackground(getResources().getDrawable(R.drawable.music_icon_off));
                            musicEnabled = false;
                            musicPlayer.setLooping(false);
                            musicPlayer.stop();
                            musicPlayer.release();
                        } else {
                            musicButton.setBackground(getResources().getDrawable(R.drawable.music_icon));
                            musicEnabled = true;
                            // A new player is needed because the old one was released.
                            musicPlayer = MediaPlayer.create(MainActivity.this, R.raw.music_pentago);
                            musicPlayer.setLooping(true);
                            musicPlayer.start();
                        }
                    }
                });

                Button privacyPolicy = dialogView.findViewById(R.id.privacy_policy);
                // Opens the policy page in whatever browser handles the view intent.
                privacyPolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playClickSound();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("https://policy.example/privacy"));
                        startActivity(intent);
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        //обрабатываем кнопки

        twoPlayersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                // The mode is passed through a static field on GameActivity, so it must be set
                // before that activity starts.
                GameActivity.gameMode = "2p"; //two players
                Intent intent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });


        onePlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                // Single-player mode first goes to the difficulty screen, which then starts
                // GameActivity itself.
                GameActivity.gameMode = "1p";
                    Intent intent = new Intent(MainActivity.this, ModeWithComputerActivity.class);
                    startActivity(intent);


            }
        });


        networkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                Intent intent = new Intent(MainActivity.this, NetworkActivity.class);
                startActivity(intent);
            }
        });


        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                Intent intent = new Intent(MainActivity.this, Rules.class);
                startActivity(intent);
            }
        });
    }

    //управление музыкой при работе приложения в системе(проигрывание при выходе удаление и прочее)
    @Override
    protected void onDestroy() {
        // The player is released only when music is on, because when it is off musicPlayer is
        // either null or already released.
        super.onDestroy();
        if (musicEnabled) {
            musicPlayer.setLooping(false);
            musicPlayer.stop();
            musicPlayer.release();
        }
        // The click player always exists after onCreate, so it is released with no check.
        clickPlayer.release();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Because the player is released here, a stopped player left by onStop is not kept across
        // restarts.
        if (musicEnabled) {
            // onStop stopped the previous player, so it is released and a fresh one is created.
            musicPlayer.release();
            musicPlayer = MediaPlayer.create(this, R.raw.music_pentago);
            musicPlayer.setLooping(true);
            musicPlayer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops without releasing, so that onRestart can still release this player before creating
        // a new one.
        if (musicEnabled) {
            musicPlayer.setLooping(false);
            musicPlayer.stop();
        }
        //store the switch state using preference
        preferences = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("music", musicEnabled);
        editor.apply();
    }
}
