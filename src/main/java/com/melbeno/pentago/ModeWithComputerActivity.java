/*
 * Lets the user pick a computer difficulty and then starts the game. A radio group keeps the
 * chosen level in a local field, with "hard" as the value until a choice is made. The play button
 * copies that value to ComputerPlayer's static difficulty and then starts GameActivity. Clicks
 * make a sound only while MainActivity's music flag is on.
 */
package com.melbeno.pentago;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

public class ModeWithComputerActivity extends AppCompatActivity {
    private MediaPlayer clickPlayer;
    private String difficulty = "hard";


    /**
     * Works like the click handling in MainActivity: a stopped player is replaced instead of
     * restarted.
     */
    private void playClickSound() {
        if (MainActivity.musicEnabled) {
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
        setContentView(R.layout.activity_mode_with_computer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Button play = findViewById(R.id.play);

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        clickPlayer = MediaPlayer.create(this, R.raw.click);


        //слушаем изменения в радиогруппе
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                // The hard case plays the click and then falls through to the default branch,
                // which sets "hard". Any other id also sets "hard", but without a click.
                switch (checkedId) {
                    case R.id.radio_easy:
                        playClickSound();
                        difficulty = "easy";
                        break;
                    case R.id.radio_middle:
                        playClickSound();
                        difficulty = "middle";
                        break;
                    case R.id.radio_hard:
                        playClickSound();
                    default:
                        difficulty = "hard";
                        break;
                }
            }
        });


        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                // The level is handed over through a static field, so it must be set before
                // GameActivity starts.
                ComputerPlayer.difficulty = difficulty;
                Intent intent = new Intent(ModeWithComputerActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The click player created in onCreate is freed when the screen is destroyed.
        clickPlayer.release();
    }
}
