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
  private final Executor c;
  private final Map<Class<?>, ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor>>
      a = new HashMap<>();
  private Queue<b.a.c.e.a_2<?>> b = new ArrayDeque<>();

  r(Executor executor) {
    this.c = executor;
  }

  private synchronized Set<Map.Entry<b.a.c.e.b_2<Object>, Executor>> b(
      b.a.c.e.a_2<?> event) {
    Map<b.a.c.e.b_2<Object>, Executor> subscribers = a.get(event.b());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  void a() {
    Queue<b.a.c.e.a_2<?>> localQueue = null;
    synchronized (this) {
      if (b != null) {
        localQueue = b;
        b = null;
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
      if (b != null) {
        b.add(event);
        return;
      }
    }
    for (Map.Entry<b.a.c.e.b_2<Object>, Executor> entry : b(event)) {
      entry.getValue().execute(() -> ((b.a.c.e.b_2) entry.getKey()).a(event));
    }
  }

  @Override
  public <T> void a(Class<T> type, b.a.c.e.b_2<? super T> handler) {
    a(type, c, handler);
  }

  @Override
  public synchronized <T> void a(
      Class<T> type, Executor executor, b.a.c.e.b_2<? super T> handler) {
    p.a(type);
    p.a(handler);
    p.a(executor);

    if (!a.containsKey(type)) {
      a.put(type, new ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor>());
    }

    ConcurrentHashMap<b.a.c.e.b_2<Object>, Executor> handlers = a.get(type);

    // this is safe because subscribers are type checked when added
    // via calls to this method
    @SuppressWarnings("unchecked")
    b.a.c.e.b_2<Object> safeventHandler = (b.a.c.e.b_2<Object>) handler;

    handlers.put(safeventHandler, executor);
  }
}
