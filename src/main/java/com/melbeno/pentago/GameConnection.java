package com.melbeno.pentago;

import android.content.Context;
import android.os.Handler;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Links the two sides of a network game through an MQTT broker at tcp://hostAddress:1883.
 * Each side publishes on "pentago/white/..." or "pentago/black/..." and listens to the other's:
 * "hello" says that a side has joined (answered once with its own hello, so the side that came
 * first learns of the other), "move" carries a finished move as
 * "row,col,hasRotation,clockwise,left,top". Without a host address (local games) it connects
 * nowhere and send does nothing.
 */
public class GameConnection {
    // Слушатель событий сетевой игры, вызывается в главном потоке
    public interface GameListener {
        void onReady();
        void onRemoteMove(Move move);
    }

    private final Handler mainHandler;
    private final String ownTopic;
    private final String otherTopic;
    private MqttAsyncClient client;
    private GameListener listener;
    // Соперник уже подключился
    private boolean ready = false;

    public GameConnection(Context context, int playerSide, String hostAddress) {
        mainHandler = new Handler(context.getMainLooper());
        ownTopic = playerSide == 1 ? "pentago/white/" : "pentago/black/";
        otherTopic = playerSide == 1 ? "pentago/black/" : "pentago/white/";
        if (hostAddress == null || hostAddress.isEmpty())
            return;
        try {
            client = new MqttAsyncClient("tcp://" + hostAddress + ":1883",
                    MqttAsyncClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    final String text = new String(message.getPayload());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            receive(text);
                        }
                    });
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    try {
                        // Приветствие отправляется только после подписки, чтобы не пропустить ответ
                        client.subscribe(otherTopic + "#", 1, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken token) {
                                publish("hello", "hello");
                            }

                            @Override
                            public void onFailure(IMqttToken token, Throwable e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void setListener(GameListener listener) {
        this.listener = listener;
    }

    public MqttAsyncClient getClient() {
        return client;
    }

    // Отправить сопернику законченный ход
    public void send(Move move) {
        publish("move", move.getRow() + "," + move.getCol() + "," + move.hasRotation() + ","
                + move.isClockwise() + "," + move.isLeftQuadrant() + "," + move.isTopQuadrant());
    }

    private void publish(String kind, String text) {
        if (client == null || !client.isConnected())
            return;
        try {
            client.publish(ownTopic + kind, text.getBytes(), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    // Сообщение соперника (в главном потоке)
    private void receive(String text) {
        if (text.equals("hello")) {
            if (!ready) {
                ready = true;
                publish("hello", "hello");
                if (listener != null)
                    listener.onReady();
            }
            return;
        }
        String[] p = text.split(",");
        if (listener != null && p.length == 6)
            listener.onRemoteMove(new Move(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                    Boolean.parseBoolean(p[2]), Boolean.parseBoolean(p[3]),
                    Boolean.parseBoolean(p[4]), Boolean.parseBoolean(p[5])));
    }
}
