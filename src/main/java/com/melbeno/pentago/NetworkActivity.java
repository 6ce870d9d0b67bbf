/*
 * Collects the broker host and the player's side, stores them with the network mode in
 * GameActivity's static fields, and then starts GameActivity, which reads them. A blank host stops
 * the launch and shows an error on the field instead.
 */
package com.melbeno.pentago;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

// Экран настройки сетевой игры: адрес брокера и сторона игрока
public class NetworkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final EditText hostField = findViewById(R.id.host_address);
        final RadioGroup side = findViewById(R.id.side);
        Button play = findViewById(R.id.play);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a host made only of spaces counts as missing.
                String host = hostField.getText().toString().trim();
                if (host.isEmpty()) {
                    hostField.setError(getString(R.string.host_missing));
                    return;
                }
                // Белые (1) ходят первыми, черные (2) ждут их хода
                GameActivity.gameMode = "network";
                // Any checked button other than side_black, or no checked button at all, gives
                // side 1.
                GameActivity.playerSide = side.getCheckedRadioButtonId() == R.id.side_black ? 2 : 1;
                GameActivity.hostAddress = host;
                Intent intent = new Intent(NetworkActivity.this, GameActivity.class);
                startActivity(intent);
            }
        });
    }
}
