/*
 * Builds the JSON body of an email action request in zza() and, in its other roles, fills registry
 * maps that build() passes to U4, patches a user lookup result before handing it on in g(),
 * assembles an UploadTask in get(), or prepares a popup window's layout parameters. Every method
 * casts the seven shared fields to the types one particular constructor stored, so each method
 * works only on an instance made by that constructor. zza() pairs with the int and
 * CodeLinkSettings constructors, the register methods and build() with the no-arg one, g() and
 * zza(String) with the eight-argument one, and get() with the source-taking one.
 */
package auth.action;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import auth.CodeLinkSettings;
import auth.SignInExtras;
import backend.BackendLookup;
import clock.TimeSource;
import inject.InstanceFactory;
import inject.InstanceSource;
import provision.ValueSource;
import scheduling.UploadTask;
import scheduling.WorkPlanner;
import store.EventStorage;
import store.MetricsStorage;
import sync.SyncGuard;

import com.google.android.gms.internal.firebase_auth_api.G0_2;
import com.google.android.gms.internal.firebase_auth_api.N5;
import com.google.android.gms.internal.firebase_auth_api.O0;
import com.google.android.gms.internal.firebase_auth_api.O5;
import com.google.android.gms.internal.firebase_auth_api.P0_2;
import com.google.android.gms.internal.firebase_auth_api.Q0_2;
import com.google.android.gms.internal.firebase_auth_api.S5;
import com.google.android.gms.internal.firebase_auth_api.T5;
import com.google.android.gms.internal.firebase_auth_api.U4;
import com.google.android.gms.internal.firebase_auth_api.U5;
import com.google.android.gms.internal.firebase_auth_api.V5;
import com.google.android.gms.internal.firebase_auth_api.X0_2;
import com.google.android.gms.internal.firebase_auth_api.d0_2;
import com.google.android.gms.internal.firebase_auth_api.m3_2;
import com.google.android.gms.internal.firebase_auth_api.n3_2;
import com.google.android.gms.internal.firebase_auth_api.o3_2;
import com.google.android.gms.internal.firebase_auth_api.p1_2;
import com.google.android.gms.internal.firebase_auth_api.p3_2;
import com.google.android.gms.internal.firebase_auth_api.q1_2;
import com.google.android.gms.internal.firebase_auth_api.q3_2;
import com.google.android.gms.internal.firebase_auth_api.r1_2;
import com.google.android.gms.internal.firebase_auth_api.w1_2;
import com.google.android.gms.internal.firebase_auth_api.z1_2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared holder class: depending on the constructor used, the seven fields hold an email action
 * request, registry maps, a provider lookup callback, factory dependencies or popup window state.
 */
public final class EmailActionRequest implements InstanceFactory, X0_2, P0_2 {
  // Request type codes:
  //   PASSWORD_RESET = 1
  //   VERIFY_EMAIL = 4
  //   EMAIL_SIGNIN = 6
  //   VERIFY_AND_CHANGE_EMAIL = 7
  private final Object requestType;
  /**
   * Request role: tenant id, written only when non-null; registry role: key parsers; lookup role:
   * the G0_2 that receives the patched user; factory role: SyncGuard source; popup role: an int[2]
   * buffer.
   */
  private Object tenantId;
  /**
   * Request role: id token; registry role: key serializers; lookup role: the isNewUser flag copied
   * onto the user; factory role: WorkPlanner source; popup role: the window's LayoutParams.
   */
  private Object idToken;
  /**
   * Request role: email, null in the change-email constructor; registry role: primitive
   * constructors; lookup role: the provider id to match; factory role: backend source; popup role:
   * the inflated content view.
   */
  private Object email;
  /**
   * Request role: new email; registry role: primitive wrappers; lookup role: the value written
   * into a provider entry; factory role: event storage source; popup role: the message TextView.
   */
  private Object newEmail;
  /**
   * Request role: CodeLinkSettings; registry role: parameter serializers; lookup role:
   * SignInExtras; factory role: executor source; popup role: a Rect.
   */
  private Object actionCodeSettings;
  /**
   * Request role: captcha response, whose presence replaces clientType in zza(); registry role:
   * parameter parsers; lookup role: the w1_2 passed to G0_2.h; factory role: metrics storage
   * source; popup role: a second int[2].
   */
  private Object captchaResp;

  /**
   * The name, not the code, is stored, and zza() maps it back: 6 becomes "EMAIL_SIGNIN" and is
   * sent as 6, while an unlisted code such as 2 becomes "REQUEST_TYPE_UNSET_ENUM_VALUE" and is
   * sent as 0. All other fields stay null, so zza() writes only requestType and clientType.
   */
  public EmailActionRequest(int requestType) {
    this.requestType = requestType(requestType);
  }

  /** Sets up the layout parameters of a popup message window. */
  public EmailActionRequest(Context context) {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    this.idToken = params;
    this.actionCodeSettings = new Rect();
    this.tenantId = new int[2];
    this.captchaResp = new int[2];
    this.requestType = context;
    View contentView = LayoutInflater.from(context).inflate(R.layout.popup_message, null);
    this.email = contentView;
    this.newEmail = (TextView) contentView.findViewById(R.id.message);
    params.setTitle(EmailActionRequest.class.getSimpleName());
    params.packageName = context.getPackageName();
    // A sub-panel window sits above a parent application window and needs that parent's token when
    // it is added; this constructor sets no token.
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.format = PixelFormat.TRANSLUCENT;
    params.windowAnimations = R.style.PopupAnimation;
    // With both flags the window takes neither key focus nor touches, so the popup only shows text
    // while input goes to the windows beneath it.
    params.flags =
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
  }

  /**
   * Each field gets its own empty map; which field backs which registry is fixed by the register
   * methods and by the argument order in build(), so the two must change together.
   */
  public EmailActionRequest() {
    this.requestType = new HashMap<>();
    this.email = new HashMap<>();
    this.newEmail = new HashMap<>();
    this.idToken = new HashMap<>();
    this.actionCodeSettings = new HashMap<>();
    this.tenantId = new HashMap<>();
    this.captchaResp = new HashMap<>();
  }

  public EmailActionRequest(
      CodeLinkSettings actionCodeSettings, String updateEmail, String idToken) {
    // Fixed to type 7, and email, tenantId and captchaResp stay null, so zza() sends requestType
    // 7, newEmail, idToken, the settings fields and clientType.
    this.requestType = requestType(7);
    this.actionCodeSettings = actionCodeSettings;
    this.email = null;
    this.newEmail = updateEmail;
    this.idToken = idToken;
    this.tenantId = null;
    this.captchaResp = null;
  }

  public EmailActionRequest(
      d0_2 response,
      X0_2 callback,
      String providerId,
      String providerValue,
      Boolean isNewUser,
      SignInExtras signInExtras,
      G0_2 firebaseAuthSa,
      w1_2 firebaseUserSa) {
    // The callback is kept so that zza(String) and the no-users path in g() can report to it.
    this.requestType = callback;
    this.email = providerId;
    this.newEmail = providerValue;
    this.idToken = isNewUser;
    this.actionCodeSettings = signInExtras;
    this.tenantId = firebaseAuthSa;
    this.captchaResp = firebaseUserSa;
  }

  public EmailActionRequest(
      InstanceSource contextSource,
      InstanceSource backendSource,
      InstanceSource eventStorageSource,
      ValueSource workPlannerSource,
      InstanceSource executorSource,
      InstanceSource syncGuardSource,
      InstanceSource metricsStorageSource) {
    // Sources are stored unresolved; get() resolves all of them again on every call.
    this.requestType = contextSource;
    this.email = backendSource;
    this.newEmail = eventStorageSource;
    this.idToken = workPlannerSource;
    this.actionCodeSettings = executorSource;
    this.tenantId = syncGuardSource;
    this.captchaResp = metricsStorageSource;
  }

  /**
   * Only 1, 4, 6 and 7 have names; any other value, including 0 or a negative number, gets the
   * default name, which zza() turns back into 0.
   */
  public static String requestType(int requestType) {
    String result = null;
    switch (requestType) {
      case 1:
        {
          result = "PASSWORD_RESET";
          break;
        }
      case 4:
        {
          result = "VERIFY_EMAIL";
          break;
        }
      case 6:
        {
          result = "EMAIL_SIGNIN";
          break;
        }
      case 7:
        {
          result = "VERIFY_AND_CHANGE_EMAIL";
          break;
        }
      default:
        {
          result = "REQUEST_TYPE_UNSET_ENUM_VALUE";
          break;
        }
    }
    return result;
  }

  /**
   * S5 receives the key serializers, parameter serializers, key parsers and parameter parsers in
   * that order, and U4 receives the key creators, primitive constructors and primitive wrappers;
   * the casts assume the maps made by the no-arg constructor.
   */
  public U4 build() {
    S5 serialization =
        new S5(
            (HashMap) this.idToken,
            (HashMap) this.actionCodeSettings,
            (HashMap) this.tenantId,
            (HashMap) this.captchaResp);
    return new U4(
        (HashMap) this.requestType, (HashMap) this.email, (HashMap) this.newEmail, serialization);
  }

  /**
   * Each key type may have one creator; a second registration throws and leaves the first in
   * place.
   */
  public void registerKeyCreator(m3_2 keyCreator, Class keyType) {
    HashMap keyCreators = (HashMap) this.requestType;
    if (keyCreators.containsKey(keyType)) {
      throw new IllegalArgumentException(
          "KeyCreator for " + keyType.toString() + " already added.");
    }
    keyCreators.put(keyType, keyCreator);
  }

  /**
   * Parsers are keyed by format string, with the same rule that a duplicate throws and the first
   * entry stays.
   */
  public void registerKeyParser(String keyFormat, p3_2 keyParser) {
    HashMap keyParsers = (HashMap) this.tenantId;
    if (keyParsers.containsKey(keyFormat)) {
      throw new IllegalArgumentException(
          "KeyParser for " + keyFormat + " already added.");
    }
    keyParsers.put(keyFormat, keyParser);
  }

  /**
   * Stored in the map that build() passes first to S5.
   */
  public void registerKeySerializer(Class keyProtoClass, n3_2 keySerializer) {
    // 也就是说,一个Key只一种被Serializer
    HashMap keySerializers = (HashMap) this.idToken;
    if (keySerializers.containsKey(keyProtoClass)) {
      throw new IllegalArgumentException(
          "KeySerializer for " + keyProtoClass.toString() + " already added.");
    }
    keySerializers.put(keyProtoClass, keySerializer);
  }

  /**
   * Stored in the map that build() passes last to S5; a repeated format string throws.
   */
  public void registerParametersParser(String paramsFormat, q3_2 paramsParser) {
    HashMap parametersParsers = (HashMap) this.captchaResp;
    if (parametersParsers.containsKey(paramsFormat)) {
      throw new IllegalArgumentException(
          "ParametersParser for " + paramsFormat + " already added.");
    }
    parametersParsers.put(paramsFormat, paramsParser);
  }

  /**
   * Keyed by parameter class; a second serializer for the same class throws.
   */
  public void registerParametersSerializer(Class paramClass, o3_2 parametersSerializer) {
    HashMap parametersSerializers = (HashMap) this.actionCodeSettings;
    if (parametersSerializers.containsKey(paramClass)) {
      throw new IllegalArgumentException(
          "ParametersSerializer for " + paramClass.toString() + " already added.");
    }
    parametersSerializers.put(paramClass, parametersSerializer);
  }

  /** PrimitiveConstructor, 顾名思义,其实就是构造一个Primitive的方式 */
  public void registerPrimitiveConstructor(
      O5 constructor, Class keyType, Class primitiveClass) {
    // 也就是说,一个Key只一种PrimitiveConstructor
    T5 key = new T5(keyType, primitiveClass);
    // The map key is a T5 built from both classes, so duplicates are detected through T5's own
    // equality; the stored N5 keeps the constructor together with both classes.
    HashMap primitiveConstructors = (HashMap) this.email;
    if (primitiveConstructors.containsKey(key)) {
      throw new IllegalArgumentException(
          "PrimitiveConstructor for "
              + keyType.toString()
              + " and primitive "
              + primitiveClass.toString()
              + " already added.");
    }
    primitiveConstructors.put(key, new N5(constructor, keyType, primitiveClass));
  }

  /**
   * Keyed by the input class alone, so one input class holds one wrapper whatever its primitive
   * class; V5 pairs the wrapper with that primitive class.
   */
  public void registerPrimitiveWrapper(Class inclass, Class primitiveClass, U5 wrapper) {
    HashMap primitiveWrappers = (HashMap) this.newEmail;
    if (primitiveWrappers.containsKey(inclass)) {
      throw new IllegalArgumentException(
          "PrimitiveWrapper for " + inclass.toString() + " already added.");
    }
    primitiveWrappers.put(inclass, new V5(primitiveClass, wrapper));
  }

  /**
   * Keys whose field is null are left out, but requestType is always written, as 0 for an
   * unrecognized name.
   */
  @Override
  public String zza() throws JSONException {
    JSONObject object = new JSONObject();
    int requestTypeCode = 0;
    switch ((String) this.requestType) {
      case "PASSWORD_RESET":
        requestTypeCode = 1;
        break;
      case "VERIFY_EMAIL":
        requestTypeCode = 4;
        break;
      case "EMAIL_SIGNIN":
        requestTypeCode = 6;
        break;
      case "VERIFY_AND_CHANGE_EMAIL":
        requestTypeCode = 7;
        break;
      default:
        break;
    }
    object.put("requestType", requestTypeCode);
    String email = (String) this.email;
    if (email != null) {
      object.put("email", email);
    }
    String newEmail = (String) this.newEmail;
    if (newEmail != null) {
      object.put("newEmail", newEmail);
    }
    String idToken = (String) this.idToken;
    if (idToken != null) {
      object.put("idToken", idToken);
    }
    // androidInstallApp and canHandleCodeInApp are written whenever settings exist; the others
    // only when non-null, so settings with just a continueUrl add three keys.
    CodeLinkSettings settings = (CodeLinkSettings) this.actionCodeSettings;
    if (settings != null) {
      object.put("androidInstallApp", settings.androidInstallApp);
      object.put("canHandleCodeInApp", settings.canHandleCodeInApp);
      if (settings.continueUrl != null) {
        object.put("continueUrl", settings.continueUrl);
      }
      if (settings.iosBundleId != null) {
        object.put("iosBundleId", settings.iosBundleId);
      }
      if (settings.iosAppStoreId != null) {
        object.put("iosAppStoreId", settings.iosAppStoreId);
      }
      if (settings.androidPackageName != null) {
        object.put("androidPackageName", settings.androidPackageName);
      }
      if (settings.androidMinimumVersion != null) {
        object.put("androidMinimumVersion", settings.androidMinimumVersion);
      }
      if (settings.dynamicLinkDomain != null) {
        object.put("dynamicLinkDomain", settings.dynamicLinkDomain);
      }
      if (settings.linkDomain != null) {
        object.put("linkDomain", settings.linkDomain);
      }
    }
    String tenantId = (String) this.tenantId;
    if (tenantId != null) {
      object.put("tenantId", tenantId);
    }
    // Exactly one of captchaResp or clientType is written; both request constructors leave
    // captchaResp null, so their requests carry clientType CLIENT_TYPE_ANDROID.
    String captchaResp = (String) this.captchaResp;
    if (captchaResp != null) {
      O0.N(object, "captchaResp", captchaResp);
    } else {
      object.put("clientType", "CLIENT_TYPE_ANDROID");
    }
    return object.toString();
  }

  /**
   * Forwards a message to the callback, which exists only when the eight-argument constructor
   * stored an X0_2 in requestType.
   */
  @Override
  public void zza(String result) {
    ((X0_2) this.requestType).zza(result);
  }

  /**
   * Only the first user in the response is used. If it has provider entries, providerValue goes
   * into the entry whose id equals providerId, or into the first entry when providerId is null or
   * empty; if no id matches, no entry changes. A null or empty user list sends "No users." to the
   * callback instead.
   */
  @Override
  public void g(Q0_2 provider) {
    String providerValue = (String) this.newEmail;
    List providerQueryResponse = ((p1_2) provider).a.a;
    if (providerQueryResponse != null && !providerQueryResponse.isEmpty()) {
      q1_2 queryUserResponse = (q1_2) providerQueryResponse.get(0);
      r1_2 providerUserInfo = queryUserResponse.f;
      List providerInfos;
      if (providerUserInfo != null) {
        providerInfos = providerUserInfo.a;
      } else {
        providerInfos = null;
      }
      if (providerInfos != null && !providerInfos.isEmpty()) {
        String providerId = (String) this.email;
        if (!TextUtils.isEmpty(providerId)) {
          // Update only the entry whose provider id matches
          for (int i = 0; i < providerInfos.size(); i++) {
            // The loop stops at the first match, so later entries with the same id keep their
            // values.
            if (((z1_2) providerInfos.get(i)).d.equals(providerId)) {
              ((z1_2) providerInfos.get(i)).e = providerValue;
              break;
            }
          }
        } else {
          ((z1_2) providerInfos.get(0)).e = providerValue;
        }
      }
      // These copies and the hand-off to the G0_2 run even when no provider entry was changed.
      queryUserResponse.j = (Boolean) this.idToken;
      queryUserResponse.k = (SignInExtras) this.actionCodeSettings;
      ((G0_2) this.tenantId).h((w1_2) this.captchaResp, queryUserResponse);
      return;
    }
    ((X0_2) this.requestType).zza("No users.");
  }

  /**
   * Nothing is cached: each call resolves every source and builds a new UploadTask.
   */
  @Override
  public Object get() {
    Context context = (Context) ((InstanceSource) this.requestType).get();
    BackendLookup backendLookup = (BackendLookup) ((InstanceSource) this.email).get();
    EventStorage eventStorage = (EventStorage) ((InstanceSource) this.newEmail).get();
    WorkPlanner workPlanner = (WorkPlanner) ((ValueSource) this.idToken).get();
    Executor executor = (Executor) ((InstanceSource) this.actionCodeSettings).get();
    SyncGuard syncGuard = (SyncGuard) ((InstanceSource) this.tenantId).get();
    // Two fresh TimeSource instances, built with 20 and 19, become the wallClock and uptimeClock
    // arguments.
    TimeSource wallClock = new TimeSource(20);
    TimeSource uptimeClock = new TimeSource(19);
    MetricsStorage metricsStorage = (MetricsStorage) ((InstanceSource) this.captchaResp).get();
    return new UploadTask(
        context,
        backendLookup,
        eventStorage,
        workPlanner,
        executor,
        syncGuard,
        wallClock,
        uptimeClock,
        metricsStorage);
  }
}
