/*
 * Runs a six-by-six quadrant-rotation board game in local two-player ("2p"), versus-computer
 * ("1p") or networked ("network") mode, keeping a Board model and a grid of cell buttons inside
 * four rotatable quadrant layouts in step. Each turn is two clicks through onClick: a cell click
 * places a ball and clears canAct, then an arrow click rotates grid and model with rotateQuadrant
 * and animates it with animateQuadrant. Its callbacks switch player, call checkGameOver and, by
 * mode, start the computer's reply or send the move. Computer and remote moves replay this path
 * through callOnClick on the same buttons, and the flags canAct, animating, gameOver,
 * waitingForOpponent and remoteMove decide which clicks count.
 */
package com.melbeno.pentago;

import android.animation.Animator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.eclipse.paho.client.mqttv3.MqttException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// Экран, где идет игра
public class GameActivity extends AppCompatActivity implements View.OnClickListener {
    // Режим игры
    public static String gameMode = "";
    // Цвет игрока в сетевой игре (1 - белые, 2 - черные)
    public static int playerSide;
    /**
     * Set together with playerSide before this screen opens; both go to GameConnection in
     * onCreate, the host only in network mode. gameMode is compared with "1p", "2p" and
     * "network", so the empty default matches none of them.
     */
    public static String hostAddress;
    // Состояние игры
    private Board game;
    // Количество начатых партий
    private int gameCount = 0;
    // Координаты последнего хода игрока
    private int x, y;
    // Смещение текста и картинки над полем
    private float arrowOffset;
    // Флаг, позволяющий поставить шар на доску
    private boolean canAct = true;
    // Флаг, отвечающий за анимацию
    private boolean animating = false;
    // Флаг окончания игры
    private boolean gameOver = false;
    // Ячейки игрового поля
    private Button[][] cellButtons = new Button[6][6];
    // Кнопки поворота четвертей
    private Button[] arrowButtons = new Button[8];
    // Текстовое сообщение чей ход
    private TextView statusText;
    // Текстовое сообщение для результата игры
    private TextView resultText;
    // Сообщение для указания стороны игрока в сетевом режиме
    private TextView colourLabel;
    // Картинка результата игры
    private ImageView resultImage;
    // Картинка стороны игрока в сетевом режиме
    private ImageView colourImage;
    // Кнопка новой игры
    private Button playAgainButton;
    // Четверти игрового поля
    private TableLayout leftTopBoard;
    /**
     * Each quadrant layout is slid and rotated as a whole by animateQuadrant; its rotation is
     * added to on every turn and is not reset by resetBoard, while the nine cell buttons inside
     * are counter-rotated.
     */
    private TableLayout rightTopBoard;
    private TableLayout leftBottomBoard;
    private TableLayout rightBottomBoard;
    // Отображение действия приложения
    private ProgressBar progressBar;
    // Звуковые плееры
    private MediaPlayer clickPlayer;
    private MediaPlayer ballPlayer;
    // Рекламное объявление
    private AdView adView;
    // Флаг применения хода, полученного от соперника по сети
    private boolean remoteMove;
    /**
     * True only in network mode while the white side waits for the opponent to join; onClick
     * ignores every button but play-again while it is set, and onReady clears it.
     */
    private boolean waitingForOpponent = false;
    // Текст сообщения чей хода в зависимости от цвета
    private String whiteMoveText;
    private String blackMoveText;
    // Текст сообщения об ожидании второго игрока
    private String waitingText;
    // Объект для связи двух игроков по сети
    private GameConnection connection;
    // Объект ИИ попонента игрока
    private ComputerPlayer computerPlayer = new ComputerPlayer();
    // Посчитанный ход компьютера
    private Move computerMove;

    // Возвращает состояние игы к началу
    private void resetBoard() {
        // Новое игровое поле и счетчик партий
        game = new Board();
        gameCount++;
        // Network flags return to their idle values here; the white side raises waitingForOpponent
        // again a few steps below.
        if (gameMode.equals("network")) {
            remoteMove = false;
            waitingForOpponent = false;
        }
        // Вернуть надпись и фон в положения "до анимации"
        resultText.setVisibility(View.INVISIBLE);
        resultImage.setVisibility(View.INVISIBLE);
        if (gameCount != 1) {
            // Undoes the slide that showResult applied in the previous game. The first call comes
            // from onCreate before any slide has happened, which is why gameCount 1 skips it.
            resultImage.setY(resultImage.getY() - arrowOffset);
            resultText.setY(resultText.getY() - arrowOffset);
        }
        // In network mode a ball image in the player's own colour is shown next to the label,
        // white for side 1 and black otherwise.
        if (gameMode.equals("network")) {
            colourLabel.setVisibility(View.VISIBLE);
            if (playerSide == 1)
                colourImage.setBackground(getResources().getDrawable(R.drawable.button_white));
            else
                colourImage.setBackground(getResources().getDrawable(R.drawable.button_black));
            colourImage.setVisibility(View.VISIBLE);
        }
        // Флаги в нулевое состояние
        canAct = true;
        animating = false;
        gameOver = false;
        // White moves first but has to wait for onReady, so the white side shows the waiting text
        // instead of whose turn it is.
        if (gameMode.equals("network") && (playerSide == 1)) {
            statusText.setText(waitingText);
            waitingForOpponent = true;
        } else
            updateTurnText();
        statusText.setVisibility(View.VISIBLE);
        // Настройка игрового поля (слушатели и фоны клеток)
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) {
                // Every cell is cleared to the blank background; earlier rotations may have
                // reordered the buttons in cellButtons, which does not matter since all 36 are
                // reset alike.
                cellButtons[i][j].setOnClickListener(this);
                cellButtons[i][j].setBackground(getResources().getDrawable(R.drawable.button_red_blank));
            }
        // Скрыть кнопки поворота
        for (int i = 0; i < 8; i++)
            arrowButtons[i].setAlpha(0.0f);
        // The black side shows the spinner at once, since white plays first and black can only
        // wait for the first remote move.
        if (gameMode.equals("network"))
            if (playerSide == 2)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.INVISIBLE);
    }

    // Показывает результат партии на экране
    private void showResult() {
        // The network side indicator is hidden so the result image and text take its place.
        colourLabel.setVisibility(View.INVISIBLE);
        colourImage.setVisibility(View.INVISIBLE);
        resultText.setVisibility(View.VISIBLE);
        resultImage.setVisibility(View.VISIBLE);
        // The slide distance is the gap from the result image down to arrow 5 plus a margin; e.g.
        // image at y 200, arrow at y 900 and margin 20 give 720, and resetBoard subtracts the same
        // value next game to put both views back.
        arrowOffset = (arrowButtons[5].getY() - resultImage.getY()) +
                getResources().getDimension(R.dimen.margin_picture_win_arrow);
        // Second stage: after the fade-in, image and text slide down by arrowOffset with an
        // overshoot, and the image's end listener clears animating so play-again is accepted only
        // once the slide has finished.
        Runnable image = new Runnable() {
            @Override
            public void run() {
                resultImage.animate()
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(600)
                        .translationYBy(arrowOffset)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animating = false;
                            }
                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        });
                resultText.animate()
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(600)
                        .translationYBy(arrowOffset);
            }
        };
        // First stage is the fade-in; its start listener raises animating, which onClick checks
        // before handling play-again.
        resultImage.animate()
                .setDuration(400)
                .alphaBy(100)
                .withEndAction(image)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }
                });
        resultText.animate()
                .setDuration(400)
                .alphaBy(100);
    }

    // Показывает или скрывает стрелки поворота четвертей
    private void fadeArrows(int arrowsVisibility, int duration, int alpha) {
        for (int i = 0; i < 8; i++) {
            // Visibility changes at once, before the alpha animation runs, so on a fade-out the
            // arrows vanish immediately and playClickSoundIfVisible sees the new state straight
            // away; callOnClick still reaches the listener of a hidden arrow.
            arrowButtons[i].setVisibility(arrowsVisibility);
            arrowButtons[i].animate()
                    .setDuration(duration)
                    .alphaBy(alpha);
        }
    }

    // Повернуть четверть на 90 градусов вправо или влево
    private void rotateQuadrant(int x, int y, boolean clockWise) {
        // Вспомогательный массив для хранения кнопок ячеек четверти
        Button[][] tmp = new Button[3][3];
        // Повернуть массив ячеек четверти
        for (int i = x; i < x + 3; i++)
            for (int j = y; j < y + 3; j++)
                if (clockWise)
                    tmp[j % 3][2 - i % 3] = cellButtons[i][j];
                else
                    tmp[2 - j % 3][i % 3] = cellButtons[i][j];
        // Записать повернутые ячейки обратно в массив поля
        for (int i = x; i < x + 3; i++)
            for (int j = y; j < y + 3; j++)
                cellButtons[i][j] = tmp[i % 3][j % 3];
        // Повернуть модель поля в игровом алгоритме
        game.rotateQuadrant(x, y, clockWise);
    }

    // Анимация четверти при повороте
    private void animateQuadrant(final TableLayout board, final int x, final int y,
                                 final int duration, final int dx, final int dy, final int angle) {
        // Скрыть стрелки, если следующий ход другого игрока
        if (gameMode.equals("2p") || (gameMode.equals("network") && game.getCurrentPlayer() == playerSide))
            fadeArrows(View.INVISIBLE, 400, -100);
        // Together with the test above, the arrows are hidden only as the local human's own
        // rotation starts: always in 2p, in network mode while it is still the local side's turn
        // because the switch comes later, and in 1p for white.
        if (gameMode.equals("1p") && (game.getCurrentPlayer() == 1))
            fadeArrows(View.INVISIBLE, 400, -100);
        // Three stages chained by end actions: slide the quadrant out by (dx, dy), rotate it by
        // angle while counter-rotating its buttons, then slide it back. For the left-top quadrant
        // dx = dy = -50, so it moves 50 px up and left, away from the board centre, clearing its
        // neighbours while it turns.
        Runnable turn = new Runnable() {
            @Override
            public void run() {
                Runnable transfer = new Runnable() {
                    @Override
                    public void run() {
                        board.animate()
                                .setDuration(duration)
                                .translationXBy(-dx)
                                .translationYBy(-dy)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                    }
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // In 2p the player switches only after the whole
                                        // animation, then the result is checked and the text
                                        // updated for the new player.
                                        if (gameMode.equals("2p")) {
                                            animating = false;
                                            game.switchPlayer();
                                            checkGameOver();
                                            updateTurnText();
                                            canAct = true;
                                        }
                                        // In 1p the switch already happened when the return slide
                                        // started, so current player 2 here means the human just
                                        // finished and the computer must answer. Its placement and
                                        // rotation run synchronously through callOnClick inside
                                        // this callback, so the human never gets a moment with
                                        // black to move and canAct true.
                                        if (gameMode.equals("1p")) {
                                            animating = false;
                                            checkGameOver();
                                            canAct = true;
                                            if (game.getCurrentPlayer() == 2 && !gameOver) {
                                                // chooseMove reads the model after the human's
                                                // rotation; the cell click places black because the
                                                // current player is 2 and canAct was just set true,
                                                // and that placement clears canAct so the arrow
                                                // click below is accepted.
                                                computerMove = computerPlayer.chooseMove(game.grid, 2);
                                                cellButtons[computerMove.getRow()][computerMove.getCol()].callOnClick();
                                                // Each of the eight combinations of left, top and
                                                // clockwise matches exactly one of these tests,
                                                // which picks the arrow stored at that index in
                                                // onCreate; e.g. left, top and clockwise give index
                                                // 0, arrow_left_top_clockwise. The computer's arrows
                                                // are hidden, so its rotation makes no click sound.
                                                if (computerMove.isLeftQuadrant() && computerMove.isTopQuadrant() && computerMove.isClockwise()) {
                                                    arrowButtons[0].callOnClick();
                                                }
                                                if (!computerMove.isLeftQuadrant() && computerMove.isTopQuadrant() && !computerMove.isClockwise()) {
                                                    arrowButtons[1].callOnClick();
                                                }
                                                if (!computerMove.isLeftQuadrant() && computerMove.isTopQuadrant() && computerMove.isClockwise()) {
                                                    arrowButtons[2].callOnClick();
                                                }
                                                if (!computerMove.isLeftQuadrant() && !computerMove.isTopQuadrant() && !computerMove.isClockwise()) {
                                                    arrowButtons[3].callOnClick();
                                                }
                                                if (!computerMove.isLeftQuadrant() && !computerMove.isTopQuadrant() && computerMove.isClockwise()) {
                                                    arrowButtons[4].callOnClick();
                                                }
                                                if (computerMove.isLeftQuadrant() && !computerMove.isTopQuadrant() && !computerMove.isClockwise()) {
                                                    arrowButtons[5].callOnClick();
                                                }
                                                if (computerMove.isLeftQuadrant() && !computerMove.isTopQuadrant() && computerMove.isClockwise()) {
                                                    arrowButtons[6].callOnClick();
                                                }
                                                if (computerMove.isLeftQuadrant() && computerMove.isTopQuadrant() && !computerMove.isClockwise()) {
                                                    arrowButtons[7].callOnClick();
                                                }
                                            }
                                            // Hides the spinner that the return slide's start
                                            // showed while the human's rotation was finishing; by
                                            // now the computer's reply, if any, has been placed
                                            // and its rotation started.
                                            progressBar.setVisibility(View.INVISIBLE);
                                        }
                                        // The current player was switched as the return slide
                                        // began, so a mismatch with playerSide means the local
                                        // player has just rotated. The Move carries the last
                                        // placement from the outer x and y fields, then angle ==
                                        // 90, y == 0 (quadrant starts in column 0) and x == 0
                                        // (quadrant starts in row 0).
                                        if (gameMode.equals("network")) {
                                            animating = false;
                                            checkGameOver();
                                            canAct = true;
                                            if (playerSide != game.getCurrentPlayer()) {
                                                Move move = new Move(GameActivity.this.x, GameActivity.this.y, true,
                                                        (angle == 90), (y == 0), (x == 0));
                                                connection.send(move);
                                                // The spinner stays up until onRemoteMove receives
                                                // the reply, unless the game has just ended.
                                                progressBar.setVisibility(View.VISIBLE);
                                            }
                                            if (gameOver)
                                                progressBar.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animator animation) {
                                    }
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        // In 1p and network mode the switch happens as the return
                                        // slide begins, so the turn text changes while the
                                        // quadrant is still moving back and the end callback above
                                        // already sees the next player.
                                        if (gameMode.equals("1p") || gameMode.equals("network")) {
                                            game.switchPlayer();
                                            updateTurnText();
                                            if (gameMode.equals("1p") && (game.getCurrentPlayer() == 2) && !gameOver)
                                                progressBar.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                    }
                };
                // The board turns by angle while each of its nine buttons turns by -angle, so the
                // cell graphics keep their orientation on screen while their places rotate;
                // rotateQuadrant has already reordered cellButtons to match where each button ends
                // up.
                board.animate()
                        .setDuration(duration)
                        .rotationBy(angle)
                        .withEndAction(transfer);
                for (int i = x; i < x + 3; i++)
                    for (int j = y; j < y + 3; j++)
                        cellButtons[i][j].animate()
                                .setDuration(duration)
                                .rotationBy(-angle);
            }
        };
        // Its start listener raises animating, which keeps cell clicks and play-again out until
        // the return slide's end callback clears it.
        board.animate()
                .setDuration(duration)
                .translationXBy(dx)
                .translationYBy(dy)
                .withEndAction(turn)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }
                });
    }

    // Проиграть звук поворота четверти, если кнопки поворота видимы
    private void playClickSoundIfVisible() {
        // arrowButtons[0] stands for all eight, since only fadeArrows changes their visibility and
        // it sets them together; arrows are shown only when a human places their own colour, so
        // rotations replayed for the computer or a remote opponent stay silent.
        if (MainActivity.musicEnabled && (arrowButtons[0].getVisibility() == View.VISIBLE)) {
            // A stopped MediaPlayer cannot start again without being prepared, so a clip that is
            // still playing is released and replaced by a fresh player, which restarts the sound
            // from its beginning.
            if (clickPlayer.isPlaying()) {
                clickPlayer.stop();
                clickPlayer.release();
                clickPlayer = MediaPlayer.create(GameActivity.this, R.raw.click);
            }
            clickPlayer.start();
        }
    }

    // Проиграть звук шарика
    private void playBallSound() {
        if (MainActivity.musicEnabled) {
            // Same restart by recreation as for the click player, so rapid placements each start
            // the ball sound anew.
            if (ballPlayer.isPlaying()) {
                ballPlayer.stop();
                ballPlayer.release();
                ballPlayer = MediaPlayer.create(GameActivity.this, R.raw.sound_ball);
            }
            ballPlayer.start();
        }
    }

    // Проиграть звук клика
    private void playClickSound() {
        if (MainActivity.musicEnabled) {
            if (clickPlayer.isPlaying()) {
                clickPlayer.stop();
                clickPlayer.release();
                clickPlayer = MediaPlayer.create(GameActivity.this, R.raw.click);
            }
            clickPlayer.start();
        }
    }

    // Проверить состояние игры на победу/поражение/ничью/продолжение
    private void checkGameOver() {
        // A rotation can complete lines for both colours at once; that counts as a draw and is
        // tested first, so in the else branch at most one of the two win tests can match.
        if (game.hasWinningLine(1) && game.hasWinningLine(2)) {
            gameOver = true;
            fadeArrows(View.INVISIBLE, 400, -100);
            // In network mode the status text stays and reads game over, and the play-again button
            // is not offered.
            if (!gameMode.equals("network"))
                statusText.setVisibility(View.INVISIBLE);
            else
                statusText.setText(R.string.gameIsOver);
            if (!gameMode.equals("network"))
                playAgainButton.setVisibility(View.VISIBLE);
            resultText.setText(R.string.draw);
            showResult();
        } else {
            if (game.hasWinningLine(1)) {
                gameOver = true;
                fadeArrows(View.INVISIBLE, 400, -100);
                if (!gameMode.equals("network"))
                    statusText.setVisibility(View.INVISIBLE);
                else
                    statusText.setText(R.string.gameIsOver);
                if (!gameMode.equals("network"))
                    playAgainButton.setVisibility(View.VISIBLE);
                resultText.setText(R.string.wightWins);
                showResult();
            }
            if (game.hasWinningLine(2)) {
                gameOver = true;
                fadeArrows(View.INVISIBLE, 400, -100);
                if (!gameMode.equals("network"))
                    statusText.setVisibility(View.INVISIBLE);
                else
                    statusText.setText(R.string.gameIsOver);
                if (!gameMode.equals("network"))
                    playAgainButton.setVisibility(View.VISIBLE);
                resultText.setText(R.string.blackWins);
                showResult();
            }
            // A full board with no line is a draw. The move count rises after checkGameOver in the
            // cell branch of onClick, so at the 36th placement this test still sees 35 and the
            // draw is found by the check that follows its rotation.
            if (!game.hasWinningLine(1) && !game.hasWinningLine(2) && game.getMoveCount() == 36) {
                gameOver = true;
                fadeArrows(View.INVISIBLE, 400, -100);
                if (!gameMode.equals("network"))
                    statusText.setVisibility(View.INVISIBLE);
                else
                    statusText.setText(R.string.gameIsOver);
                if (!gameMode.equals("network"))
                    playAgainButton.setVisibility(View.VISIBLE);
                resultText.setText(R.string.draw);
                showResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation through a custom layout instead of closing at once;
        // alertDialog must exist before the cancel listener that dismisses it is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
        View v = getLayoutInflater().inflate(R.layout.alert_confirmation_exit, null);
        builder.setView(v);
        TextView yes = v.findViewById(R.id.yes);
        TextView cancel = v.findViewById(R.id.cancel);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                GameActivity.this.finish();
            }
        });
        final AlertDialog alertDialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClickSound();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Нажатие кнопки для начала новой игры
        if (v.getId() == R.id.play_again && !animating) {
            playClickSound();
            resetBoard();
            playAgainButton.setVisibility(View.INVISIBLE);
            return;
        } else {
            // Остальные кнопки не активны, если игра окончена
            // или если противник еще не подключился.
            if (gameOver || waitingForOpponent)
                return;
        }
        switch (v.getId()) {
            // Повернуть левую верхнюю четверть против часовой стрелки - анимация
            case R.id.arrow_left_top_counter_clockwise:
                // An arrow works only after a ball has been placed, which left canAct false;
                // setting it back to true at once blocks a second rotation for the same ball.
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    // rotateQuadrant takes the quadrant's top row and left column (0 or 3),
                    // permutes its nine buttons in cellButtons and then rotates the model, so
                    // array indices keep matching screen positions after the view turns.
                    // Counter-clockwise, local (r, c) goes to (2 - c, r): the top-left cell (0,0)
                    // ends at (2,0), bottom-left; clockwise sends (r, c) to (c, 2 - r).
                    rotateQuadrant(0, 0, false);
                    animateQuadrant(leftTopBoard, 0, 0, 400, -50, -50, -90);
                }
                break;
            // Повернуть правую верхнюю четверть против часовой стрелки - анимация
            case R.id.arrow_right_top_counter_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(0, 3, false);
                    // Offsets are (row, column), so the right-top quadrant is (0, 3); dx and dy
                    // push each quadrant diagonally away from the centre, and angle is 90 for
                    // clockwise and -90 for counter-clockwise, matching the flag given to
                    // rotateQuadrant.
                    animateQuadrant(rightTopBoard, 0, 3, 400, 50, -50, -90);
                }
                break;
            // Повернуть правую верхнюю четверть по часовой стрелке - анимация
            case R.id.arrow_right_top_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(0, 3, true);
                    animateQuadrant(rightTopBoard, 0, 3, 400, 50, -50, 90);
                }
                break;
            // Повернуть правую нижнюю четверть против часовой стрелки - анимация
            case R.id.arrow_right_bottom_counter_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(3, 3, false);
                    animateQuadrant(rightBottomBoard, 3, 3, 400, 50, 50, -90);
                }
                break;
            // Повернуть правую нижнюю четверть по часовой стрелке - анимация
            case R.id.arrow_right_bottom_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(3, 3, true);
                    animateQuadrant(rightBottomBoard, 3, 3, 400, 50, 50, 90);
                }
                break;
            // Повернуть левую верхнюю четверть по часовой стрелке - анимация
            case R.id.arrow_left_top_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(0, 0, true);
                    animateQuadrant(leftTopBoard, 0, 0, 400, -50, -50, 90);
                }
                break;
            // Повернуть левую нижнюю четверть по часовой стрелке - анимация
            case R.id.arrow_left_bottom_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(3, 0, true);
                    animateQuadrant(leftBottomBoard, 3, 0, 400, -50, 50, 90);
                }
                break;
            // Повернуть левую нижнюю четверть против часовой стрелки - анимация
            case R.id.arrow_left_bottom_counter_clockwise:
                if (!canAct) {
                    canAct = true;
                    playClickSoundIfVisible();
                    rotateQuadrant(3, 0, false);
                    animateQuadrant(leftBottomBoard, 3, 0, 400, -50, 50, -90);
                }
                break;
            // Поставить шар на доску, если можно
            default:
                // A ball is placed only when no earlier ball is waiting for its rotation and no
                // animation runs; the cell is found by comparing the clicked id with all 36
                // buttons.
                if (canAct && !animating) {
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 6; j++) {
                            if (v.getId() == cellButtons[i][j].getId()) {
                                // Если ход белого игрока
                                if (game.getCurrentPlayer() == 1 && (!gameMode.equals("network") || playerSide != 2 || remoteMove)) {
                                    // A click on an occupied cell does nothing and leaves canAct
                                    // true, so the player can choose another cell.
                                    if (game.grid[i][j] == 0) {
                                        playBallSound();
                                        v.setBackground(getResources().getDrawable(R.drawable.button_white));
                                        game.grid[i][j] = 1;
                                        // The placement is kept in the x and y fields for the Move
                                        // that animateQuadrant sends once the rotation ends.
                                        x = i;
                                        y = j;
                                        // A line can be complete before any rotation, so the
                                        // result is checked right after placing; if that ends the
                                        // game the placement is sent with no rotation (third
                                        // argument false), since no arrow click will follow.
                                        checkGameOver();
                                        if (gameOver)
                                            connection.send(new Move(x, y, false, true, true, true));
                                        // Arrows appear for white in 2p and 1p, where white is the
                                        // human, and in network mode only on the white side.
                                        if (!gameOver && (gameMode.equals("2p") || gameMode.equals("1p") ||
                                                (gameMode.equals("network") && playerSide == 1)))
                                            fadeArrows(View.VISIBLE, 400, 100);
                                        // From here only an arrow click is accepted until the
                                        // rotation's callbacks set canAct again.
                                        canAct = false;
                                        game.incrementMoveCount();
                                    }
                                }
                                // Если ход чёрного игрока
                                if (game.getCurrentPlayer() == 2 && (!gameMode.equals("network") || playerSide != 1 || remoteMove)) {
                                    if (game.grid[i][j] == 0) {
                                        playBallSound();
                                        v.setBackground(getResources().getDrawable(R.drawable.button_black));
                                        game.grid[i][j] = 2;
                                        x = i;
                                        y = j;
                                        checkGameOver();
                                        if (gameOver)
                                            connection.send(new Move(x, y, false, true, true, true));
                                        // In 1p black is the computer, so its arrows stay hidden
                                        // and its rotation is driven by callOnClick instead.
                                        if (!gameOver && (gameMode.equals("2p") || (gameMode.equals("network") && playerSide == 2)))
                                            fadeArrows(View.VISIBLE, 400, 100);
                                        canAct = false;
                                        game.incrementMoveCount();
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    // Метод, вызыываемый при создании экрана
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        // Запретить выключение дисплея во время игры
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Объект связи для сетевой игры
        connection = new GameConnection(getApplicationContext(), playerSide, gameMode.equals("network") ? hostAddress : null);
        // Показать рекламное объявление
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Настройка звуковых плееров
        clickPlayer = MediaPlayer.create(this, R.raw.click);
        ballPlayer = MediaPlayer.create(this, R.raw.sound_ball);
        // Настройка текстовых сообщений игры
        resultText = findViewById(R.id.textView);
        resultImage = findViewById(R.id.imageView);
        colourLabel = findViewById(R.id.textViewColourOfPlayer);
        colourImage = findViewById(R.id.imageViewColourOfPlayer);
        statusText = findViewById(R.id.move);
        // Настройки кнопки новой игры
        playAgainButton = findViewById(R.id.play_again);
        progressBar = findViewById(R.id.progressBar);
        // The activity is the click listener for play-again, the eight arrows and, through
        // resetBoard, every cell, and onClick tells them apart by view id.
        playAgainButton.setOnClickListener(this);
        // Настройка стрелок переключения четверти игрового поля
        arrowButtons[0] = findViewById(R.id.arrow_left_top_clockwise);
        // Index order matters: the computer's reply and onRemoteMove pick an arrow by index from
        // quadrant and direction flags, and showResult measures from index 5.
        arrowButtons[1] = findViewById(R.id.arrow_right_top_counter_clockwise);
        arrowButtons[2] = findViewById(R.id.arrow_right_top_clockwise);
        arrowButtons[3] = findViewById(R.id.arrow_right_bottom_counter_clockwise);
        arrowButtons[4] = findViewById(R.id.arrow_right_bottom_clockwise);
        arrowButtons[5] = findViewById(R.id.arrow_left_bottom_counter_clockwise);
        arrowButtons[6] = findViewById(R.id.arrow_left_bottom_clockwise);
        arrowButtons[7] = findViewById(R.id.arrow_left_top_counter_clockwise);
        for (int i = 0; i < 8; i++)
            arrowButtons[i].setOnClickListener(this);
        // Настройка четвертей игрового поля
        leftTopBoard = findViewById(R.id.left_top);
        rightTopBoard = findViewById(R.id.right_top);
        leftBottomBoard = findViewById(R.id.left_bottom);
        rightBottomBoard = findViewById(R.id.right_bottom);
        // Настройка ячеек игрового поля
        cellButtons[0][0] = findViewById(R.id.btn1);
        // Indices are [row][column]; the left three columns use btn1 to btn18 row by row and the
        // right three btn19 to btn36, e.g. row 1, column 4 is btn23 and row 4, column 1 is btn14.
        cellButtons[0][1] = findViewById(R.id.btn2);
        cellButtons[0][2] = findViewById(R.id.btn3);
        cellButtons[0][3] = findViewById(R.id.btn19);
        cellButtons[0][4] = findViewById(R.id.btn20);
        cellButtons[0][5] = findViewById(R.id.btn21);
        cellButtons[1][0] = findViewById(R.id.btn4);
        cellButtons[1][1] = findViewById(R.id.btn5);
        cellButtons[1][2] = findViewById(R.id.btn6);
        cellButtons[1][3] = findViewById(R.id.btn22);
        cellButtons[1][4] = findViewById(R.id.btn23);
        cellButtons[1][5] = findViewById(R.id.btn24);
        cellButtons[2][0] = findViewById(R.id.btn7);
        cellButtons[2][1] = findViewById(R.id.btn8);
        cellButtons[2][2] = findViewById(R.id.btn9);
        cellButtons[2][3] = findViewById(R.id.btn25);
        cellButtons[2][4] = findViewById(R.id.btn26);
        cellButtons[2][5] = findViewById(R.id.btn27);
        cellButtons[3][0] = findViewById(R.id.btn10);
        cellButtons[3][1] = findViewById(R.id.btn11);
        cellButtons[3][2] = findViewById(R.id.btn12);
        cellButtons[3][3] = findViewById(R.id.btn28);
        cellButtons[3][4] = findViewById(R.id.btn29);
        cellButtons[3][5] = findViewById(R.id.btn30);
        cellButtons[4][0] = findViewById(R.id.btn13);
        cellButtons[4][1] = findViewById(R.id.btn14);
        cellButtons[4][2] = findViewById(R.id.btn15);
        cellButtons[4][3] = findViewById(R.id.btn31);
        cellButtons[4][4] = findViewById(R.id.btn32);
        cellButtons[4][5] = findViewById(R.id.btn33);
        cellButtons[5][0] = findViewById(R.id.btn16);
        cellButtons[5][1] = findViewById(R.id.btn17);
        cellButtons[5][2] = findViewById(R.id.btn18);
        cellButtons[5][3] = findViewById(R.id.btn34);
        cellButtons[5][4] = findViewById(R.id.btn35);
        cellButtons[5][5] = findViewById(R.id.btn36);
        // Получение текстовых сообщений
        whiteMoveText = getResources().getString(R.string.moveWight);
        blackMoveText = getResources().getString(R.string.moveBlack);
        waitingText = getResources().getString(R.string.waitingSecondPlayer);
        // Сбросить игровое поле
        resetBoard();
        // Слушатель сетевой игры
        connection.setListener(new GameConnection.GameListener() {
            // Only clears the waiting flag and shows whose turn it is; the white side is the one
            // that resetBoard held back.
            @Override
            public void onReady() {
                // Если оба игрока подключены - начать игру
                GameActivity.this.updateTurnText();
                waitingForOpponent = false;
            }
            // The opponent's ball and rotation are replayed through the same click handlers with
            // remoteMove set, which lets the cell branch place the other colour; the flag is
            // cleared right after, while the rotation animation is still running.
            @Override
            public void onRemoteMove(Move move) {
                // Ход другого игрока - поставить шарик и повернуть четверть
                remoteMove = true;
                cellButtons[move.getRow()][move.getCol()].callOnClick();
                // A move without rotation is the one sent when a placement ended the game; an
                // arrow click would be ignored then anyway because gameOver is set.
                if (move.hasRotation()) {
                    // As for the computer's reply, each combination of the three flags matches
                    // exactly one test and selects the arrow stored at that index in onCreate.
                    if (move.isLeftQuadrant() && move.isTopQuadrant() && move.isClockwise()) {
                        arrowButtons[0].callOnClick();
                    }
                    if (!move.isLeftQuadrant() && move.isTopQuadrant() && !move.isClockwise()) {
                        arrowButtons[1].callOnClick();
                    }
                    if (!move.isLeftQuadrant() && move.isTopQuadrant() && move.isClockwise()) {
                        arrowButtons[2].callOnClick();
                    }
                    if (!move.isLeftQuadrant() && !move.isTopQuadrant() && !move.isClockwise()) {
                        arrowButtons[3].callOnClick();
                    }
                    if (!move.isLeftQuadrant() && !move.isTopQuadrant() && move.isClockwise()) {
                        arrowButtons[4].callOnClick();
                    }
                    if (move.isLeftQuadrant() && !move.isTopQuadrant() && !move.isClockwise()) {
                        arrowButtons[5].callOnClick();
                    }
                    if (move.isLeftQuadrant() && !move.isTopQuadrant() && move.isClockwise()) {
                        arrowButtons[6].callOnClick();
                    }
                    if (move.isLeftQuadrant() && move.isTopQuadrant() && !move.isClockwise()) {
                        arrowButtons[7].callOnClick();
                    }
                }
                remoteMove = false;
                // Hides the spinner that was shown while waiting for this reply.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    // Метод, вызываемый при разрушении экрана
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        // Only network mode disconnects the MQTT client; a failure is printed and shutdown carries
        // on.
        if (gameMode.equals("network"))
            try {
                connection.getClient().disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
    }

    // Метод, вызываемый при переходе в фоновый режим или паузе
    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    // Метод, вызываемый при возобновлении работы приложения
    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    // Обновить текстовое сообщение, чей ход
    public void updateTurnText()
    {
        // White is 1 and black is 2 in the model; the texts were loaded in onCreate, and this runs
        // after each player switch and from onReady.
        statusText.setText(game.getCurrentPlayer() == 1 ? whiteMoveText : blackMoveText);
    }
}
