package com.google.firebase.components;

import com.google.android.gms.common.internal.p;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/** Central point for Firebase event delivery. */
class r implements b.a.c.e.d, b.a.c.e.c_2 {
  private final Executor defaultExecutor;
  private final Map<Class<?>, ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor>>
      handlerMap = new HashMap<>();
  private Queue<b.a.c.e.a_2<?>> pendingEvents = new ArrayDeque<>();

  r(Executor executor) {
    this.defaultExecutor = executor;
  }

  private synchronized Set<Map.Entry<b.a.c.e.b_2<Object>, Executor>> getHandlers(
      b.a.c.e.a_2<?> event) {
    Map<b.a.c.e.b_2<Object>, Executor> subscribers = handlerMap.get(event.b());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  void deliverQueuedEvents() {
    Queue<b.a.c.e.a_2<?>> localQueue = null;
    synchronized (this) {
      if (pendingEvents != null) {
        localQueue = pendingEvents;
        pendingEvents = null;
      }
    }
    if (localQueue != null) {
      for (b.a.c.e.a_2<?> event : localQueue) {
        a(event);
      }
    }
  }

  @SuppressWarnings("unchecked")
  public void a(b.a.c.e.a_2<?> event) {
    p.a(event);
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }
    for (Map.Entry<b.a.c.e.b_2<Object>, Executor> entry : getHandlers(event)) {
      entry.getValue().execute(() -> ((b.a.c.e.b_2) entry.getKey()).a(event));
    }
  }

  @Override
  public <T> void a(Class<T> type, b.a.c.e.b_2<? super T> handler) {
    a(type, defaultExecutor, handler);
  }

  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, b.a.c.e.b_2<? super T> handler) {
    p.a(type);
    p.a(handler);
    p.a(executor);

    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor>());
    }

    ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor> handlers = handlerMap.get(type);

    // this is safe because subscribers are type checked when added
    // via calls to this method
    @SuppressWarnings("unchecked")
    b.a.c.e.b_2<Object> safeHandler = (b.a.c.e.b_2<Object>) handler;

    handlers.put(safeHandler, executor);
  }
}
