/*
 * Tests one class, EmailActionRequest, in each role its constructors give it: a change-email or
 * coded JSON request, a registry builder, a provider-lookup callback, a factory for upload tasks
 * and a popup view. The anonymous callback and the lookup consumer write into the two lists, so
 * the tests assert on what reached them. JUnit builds a new test object for each test, so those
 * lists start empty every time. Private popup state is read through reflection by field name.
 */
package auth.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;
import auth.CodeLinkSettings;
import auth.SignInExtras;
import backend.BackendLookup;
import com.google.android.gms.internal.firebase_auth_api.*;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scheduling.UploadTask;
import scheduling.WorkPlanner;
import store.EventStorage;
import store.MetricsStorage;
import sync.SyncGuard;

/**
 * Robolectric supplies the Application context that the factory and popup tests need, and it backs
 * the TextView and WindowManager classes.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailActionRequestTest {
  /**
   * Collects the failure messages the callback gets through zza, including the "No users." that a
   * lookup with an empty user list sends.
   */
  private final List<String> messages = new ArrayList<>();
  /**
   * Collects what the lookup consumer is handed: the caller's user first, then the updated user
   * from the response.
   */
  private final List<Object> received = new ArrayList<>();
  /**
   * Success responses are dropped here, so only failures can be seen through this callback.
   */
  private final X0_2 callback =
      new X0_2() {
        @Override
        public void g(Q0_2 response) {}

        @Override
        public void zza(String message) {
          messages.add(message);
        }
      };

  @Test
  public void changeEmailRequestWritesItsFieldsAndClientType() throws Exception {
    CodeLinkSettings settings = new CodeLinkSettings();
    settings.canHandleCodeInApp = true;
    settings.linkDomain = "example.test";
    // Fields come out in a fixed order. androidInstallApp appears as false although it was never
    // set, while the unset string settings do not appear at all. clientType is always written
    // last.
    assertEquals(
        "{\"requestType\":7,\"newEmail\":\"new@example.test\",\"idToken\":\"token\","
            + "\"androidInstallApp\":false,\"canHandleCodeInApp\":true,"
            + "\"linkDomain\":\"example.test\",\"clientType\":\"CLIENT_TYPE_ANDROID\"}",
        new EmailActionRequest(settings, "new@example.test", "token").zza());
  }

  @Test
  public void requestTypeCodesRoundTripAndOthersGoOutAsZero() throws Exception {
    // Codes 1, 4, 6 and 7 are written back as given. Any other code goes out as zero, so 5 gives
    // "requestType":0.
    for (int code : new int[] {1, 4, 6, 7, 5}) {
      assertEquals(
          "{\"requestType\":" + (code == 5 ? 0 : code) + ",\"clientType\":\"CLIENT_TYPE_ANDROID\"}",
          new EmailActionRequest(code).zza());
    }
  }

  @Test
  public void builderPutsEachRegistrationInItsRegistry() {
    EmailActionRequest builder = new EmailActionRequest();
    m3_2 keyCreator = new m3_2() {};
    n3_2 keySerializer = new n3_2() {};
    o3_2 parametersSerializer = new o3_2() {};
    p3_2 keyParser = new p3_2() {};
    q3_2 parametersParser = new q3_2() {};
    O5 constructor = new O5() {};
    U5 wrapper = new U5() {};
    builder.registerKeyCreator(keyCreator, String.class);
    builder.registerKeyParser("key", keyParser);
    builder.registerKeySerializer(Integer.class, keySerializer);
    builder.registerParametersParser("params", parametersParser);
    builder.registerParametersSerializer(Long.class, parametersSerializer);
    builder.registerPrimitiveConstructor(constructor, String.class, Runnable.class);
    builder.registerPrimitiveWrapper(Runnable.class, Thread.class, wrapper);
    // build gathers all seven registrations into one U4. Primitive constructors are keyed by a T5
    // of the key type and the primitive class. Wrappers are keyed by their input class. The two
    // serializer maps and the two parser maps sit inside its S5.
    U4 registry = builder.build();
    assertSame(keyCreator, registry.keyCreators().get(String.class));
    // N5 is a record, so equals compares the stored constructor and the two classes, not identity.
    assertEquals(
        new N5(constructor, String.class, Runnable.class),
        registry.primitiveConstructors().get(new T5(String.class, Runnable.class)));
    assertEquals(new V5(Thread.class, wrapper), registry.primitiveWrappers().get(Runnable.class));
    assertSame(keySerializer, registry.serialization().keySerializers().get(Integer.class));
    assertSame(
        parametersSerializer, registry.serialization().parametersSerializers().get(Long.class));
    assertSame(keyParser, registry.serialization().keyParsers().get("key"));
    assertSame(parametersParser, registry.serialization().parametersParsers().get("params"));
  }

  @Test
  public void secondRegistrationUnderTheSameKeyThrowsAndKeepsTheFirst() {
    EmailActionRequest builder = new EmailActionRequest();
    m3_2 first = new m3_2() {};
    builder.registerKeyCreator(first, String.class);
    // A key that is already registered is refused with IllegalArgumentException, and the message
    // names the class.
    IllegalArgumentException error =
        assertThrows(
            IllegalArgumentException.class,
            () -> builder.registerKeyCreator(new m3_2() {}, String.class));
    assertEquals("KeyCreator for class java.lang.String already added.", error.getMessage());
    O5 constructor = new O5() {};
    builder.registerPrimitiveConstructor(constructor, String.class, Runnable.class);
    // The same constructor paired with a different primitive class makes a different T5 key, so
    // this call is accepted.
    builder.registerPrimitiveConstructor(constructor, String.class, Thread.class);
    assertThrows(
        IllegalArgumentException.class,
        () -> builder.registerPrimitiveConstructor(constructor, String.class, Runnable.class));
    U4 registry = builder.build();
    assertSame(first, registry.keyCreators().get(String.class));
    // The refused calls added nothing: the first key creator stays, and only the two distinct
    // constructor keys are left.
    assertEquals(2, registry.primitiveConstructors().size());
  }

  /**
   * Builds a lookup response whose a.a list holds the given users.
   */
  private p1_2 lookupOf(List users) {
    p1_2 response = new p1_2();
    response.a = new r1_2();
    response.a.a = users;
    return response;
  }

  /**
   * Makes one provider entry for each id, in order, and keeps duplicates.
   */
  private q1_2 userWith(String... providerIds) {
    List entries = new ArrayList();
    for (String providerId : providerIds) {
      z1_2 entry = new z1_2();
      entry.d = providerId;
      entries.add(entry);
    }
    q1_2 user = new q1_2();
    user.f = new r1_2();
    user.f.a = entries;
    return user;
  }

  /**
   * In this form, "value" goes into the e of the matching provider entry. The boolean and the
   * extras go into the user's j and k. Then the consumer gets the caller's user together with the
   * updated user.
   */
  private EmailActionRequest lookup(String providerId, SignInExtras extras, w1_2 user) {
    return new EmailActionRequest(
        new d0_2(),
        callback,
        providerId,
        "value",
        true,
        extras,
        (firebaseUser, response) -> {
          received.add(firebaseUser);
          received.add(response);
        },
        user);
  }

  @Test
  public void lookupUpdatesTheMatchingProviderAndHandsOnTheUser() {
    // The two "phone" entries show that only the first match, at index 1, is changed.
    q1_2 user = userWith("password", "phone", "phone");
    SignInExtras extras = new SignInExtras();
    w1_2 firebaseUser = new w1_2();
    // Only the first user in the list is updated and handed on; the second is never passed to the
    // consumer.
    lookup("phone", extras, firebaseUser).g(lookupOf(List.of(user, new q1_2())));
    assertNull(((z1_2) user.f.a.get(0)).e);
    assertEquals("value", ((z1_2) user.f.a.get(1)).e);
    assertNull(((z1_2) user.f.a.get(2)).e);
    assertEquals(true, user.j);
    assertSame(extras, user.k);
    assertEquals(List.of(firebaseUser, user), received);
    assertTrue(messages.isEmpty());
  }

  @Test
  public void lookupWithoutProviderIdUpdatesTheFirstEntry() {
    q1_2 user = userWith("password", "phone");
    // An empty provider id picks the first entry, index 0, even though its id is "password".
    lookup("", null, null).g(lookupOf(List.of(user)));
    assertEquals("value", ((z1_2) user.f.a.get(0)).e);
    assertNull(((z1_2) user.f.a.get(1)).e);
  }

  @Test
  public void lookupWithoutUsersReportsToTheCallback() {
    EmailActionRequest request = lookup("phone", null, null);
    // With no users, the callback gets "No users." and the consumer is never called.
    request.g(lookupOf(List.of()));
    // A failure passed to the request goes straight on to the callback.
    request.zza("failed");
    assertEquals(List.of("No users.", "failed"), messages);
    assertTrue(received.isEmpty());
  }

  @Test
  public void factoryBuildsANewUploadTaskFromItsSources() {
    Context context = RuntimeEnvironment.getApplication();
    BackendLookup backend = new BackendLookup();
    EventStorage events = new EventStorage();
    WorkPlanner planner = new WorkPlanner();
    Executor executor = Runnable::run;
    SyncGuard guard = new SyncGuard();
    MetricsStorage metrics = new MetricsStorage();
    EmailActionRequest factory =
        new EmailActionRequest(
            () -> context,
            () -> backend,
            () -> events,
            () -> planner,
            () -> executor,
            () -> guard,
            () -> metrics);
    // Each source is asked for its object, and those objects are placed into a new UploadTask.
    UploadTask task = (UploadTask) factory.get();
    assertSame(context, task.context());
    assertSame(backend, task.backendLookup());
    assertSame(events, task.eventStorage());
    assertSame(planner, task.workPlanner());
    assertSame(executor, task.executor());
    assertSame(guard, task.syncGuard());
    // The clocks do not come from any source: the wall clock always has code 20 and the uptime
    // clock 19.
    assertEquals(20, task.wallClock().code());
    assertEquals(19, task.uptimeClock().code());
    assertSame(metrics, task.metricsStorage());
    // Each get builds a new task. The sources here return the same objects each time, so two tasks
    // share their dependencies.
    assertNotSame(task, factory.get());
  }

  private Object field(Object owner, String name) throws Exception {
    Field field = EmailActionRequest.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void popupInflatesItsLayoutAndSetsItsWindowParameters() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    EmailActionRequest popup = new EmailActionRequest(context);
    // The popup keeps one inflated TextView under two field names.
    TextView text = (TextView) field(popup, "newEmail");
    assertSame(text, field(popup, "email"));
    WindowManager.LayoutParams params = (WindowManager.LayoutParams) field(popup, "idToken");
    assertEquals(context.getPackageName(), params.packageName);
    // 1002 is TYPE_APPLICATION_SUB_PANEL, -2 is WRAP_CONTENT and -3 is PixelFormat.TRANSLUCENT.
    assertEquals(1002, params.type);
    assertEquals(-2, params.width);
    assertEquals(-3, params.format);
    assertEquals(2131755012, params.windowAnimations);
    // 24 is FLAG_NOT_FOCUSABLE (8) plus FLAG_NOT_TOUCHABLE (16).
    assertEquals(24, params.flags);
  }
}
