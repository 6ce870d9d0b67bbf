/*
 * Each test builds an l from registrars or from direct component lists and checks what it hands
 * back: single values, sets of contributions, missing and cyclic dependencies, when factories run,
 * and how events reach subscribers before and after the call with false or true.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import org.junit.Test;

/** Components and events through the runtime {@link l} and its event bus {@link r}. */
public class ComponentRuntimeTest {
  /**
   * Runs each task at once on the calling thread, so every effect can be asserted right after the
   * call.
   */
  private static final Executor DIRECT = Runnable::run;

  @Test
  public void resolvesComponentsSetsAndEventsFromRegistrars() {
    // The String factory reads the Integer through its argument, so the expected value is "v" + 42
    // = "v42". The two CharSequence contributions are expected back together as the set {"x",
    // "y"}.
    h registrar = () -> List.of(
        d.i(Integer.class, c -> 42),
        d.i(String.class, c -> "v" + c.a(Integer.class), n.a(Integer.class)),
        d.j(CharSequence.class, c -> "x"),
        d.j(CharSequence.class, c -> "y"));
    l runtime = new l(DIRECT, List.of(registrar));

    assertEquals("v42", runtime.c(String.class).get());
    assertEquals(Set.of("x", "y"), runtime.d(CharSequence.class).get());

    // The subscriber is added only after this call, and it gets "hi" published through the c_2
    // instance on the same thread.
    runtime.a(true);
    List<String> got = new ArrayList<>();
    runtime.c(r.class).get().a(String.class, e -> got.add(e.a()));
    runtime.c(b.a.c.e.c_2.class).get().a(new b.a.c.e.a_2<>(String.class, "hi"));
    assertEquals(List.of("hi"), got);
  }

  @Test
  public void missingRequiredDependencyThrowsButMissingOptionalIsNull() {
    // A String that needs an Integer which nothing provides must throw t as soon as the l is
    // built.
    assertThrows(t.class, () -> new l(DIRECT, List.of(),
        d.i(String.class, c -> "", n.a(Integer.class))));

    // The same dependency declared through n.b builds, and the Integer read gives null, so the
    // result is "v" + null = "vnull".
    l runtime = new l(DIRECT, List.of(),
        d.i(String.class, c -> "v" + c.a(Integer.class), n.b(Integer.class)));
    assertEquals("vnull", runtime.c(String.class).get());
  }

  @Test
  public void refusesCycleOfRequiredDependencies() {
    // Each component needs the other, and the thrown message is expected to name the cycle.
    t thrown = assertThrows(t.class, () -> new l(DIRECT, List.of(),
        d.i(String.class, c -> "", n.a(Integer.class)),
        d.i(Integer.class, c -> 0, n.a(String.class))));
    assertTrue(thrown.getMessage(), thrown.getMessage().contains("cycle"));
  }

  @Test
  public void interfaceWithoutContributionsGivesEmptySet() {
    // With nothing registered, the test expects an empty set from d and null from c.
    l runtime = new l(DIRECT, List.of());
    assertTrue(runtime.d(Long.class).get().isEmpty());
    assertNull(runtime.c(Long.class));
  }

  @Test
  public void eagerComponentsAreMadeByInitLazyOnesOnceWhenAsked() {
    // The three slots count the factory calls for Integer, String and Long. a(false) runs only the
    // k(true) factory, giving [1, 0, 0]. a(true) also runs the k(false) one. Long is made on its
    // first get only, and a second get leaves its count at 1.
    int[] made = new int[3];
    l runtime = new l(DIRECT, List.of(),
        d.i(Integer.class, c -> ++made[0]).k(true),
        d.i(String.class, c -> "" + ++made[1]).k(false),
        d.i(Long.class, c -> (long) ++made[2]));

    runtime.a(false);
    assertArrayEquals(new int[] {1, 0, 0}, made);
    runtime.a(true);
    assertArrayEquals(new int[] {1, 1, 0}, made);
    runtime.c(Long.class).get();
    runtime.c(Long.class).get();
    assertArrayEquals(new int[] {1, 1, 1}, made);
  }

  @Test
  public void eventsBeforeInitAreHeldThenRunOnTheSubscribersExecutor() {
    l runtime = new l(DIRECT, List.of());
    List<Runnable> queued = new ArrayList<>();
    List<String> got = new ArrayList<>();
    // The subscriber's executor only adds each task to queued, so deliveries wait until the test
    // runs them.
    runtime.c(b.a.c.e.d.class).get().a(String.class, queued::add, e -> got.add(e.a()));
    b.a.c.e.c_2 publisher = runtime.c(b.a.c.e.c_2.class).get();

    // Published before a(false), "early" is held: nothing is queued until that call, which queues
    // one task, and "late" then adds a second. Running them gives the order early, late.
    publisher.a(new b.a.c.e.a_2<>(String.class, "early"));
    assertTrue(queued.isEmpty());
    runtime.a(false);
    assertEquals(1, queued.size());
    publisher.a(new b.a.c.e.a_2<>(String.class, "late"));
    assertEquals(2, queued.size());
    assertTrue(got.isEmpty());
    queued.forEach(Runnable::run);
    assertEquals(List.of("early", "late"), got);
  }
}
