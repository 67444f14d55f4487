/*
 * Eight small coroutine bodies share this class, and the variant field picks which one runs.
 * Variants 0 and 2 write a state value, 1 updates the chat search, 3 starts a feed sync, 4 fetches
 * a GIF list over HTTP, 5 runs a block on a blocking event loop, 6 redirects to the auth route,
 * and 7 loads settings and the user's email. For each start, create builds a fresh instance that
 * carries the same variant and captured values. invoke then runs invokeSuspend on that instance at
 * once. Each body finishes within that single call.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.ViewModelKt;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavHostController;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.google.firebase.auth.FirebaseUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {

    // selects which of the merged coroutine bodies this instance runs
    public final int variant;
    /**
     * Second captured value. Its type depends on the variant: a nav controller, a block, a query
     * string, a mutable state or a view model.
     */
    public final Object argument;
    /**
     * First captured value. It is not final because for variant 5, create fills it afterwards with
     * the scope value.
     */
    public Object stateHolder;

    /**
     * Builds the variant 6 body, which checks the route state against the controller's current
     * destination.
     */
    public AuthLoadEffect(NavHostController navController, State state, Continuation continuation) {
        super(2, continuation);
        this.variant = 6;
        this.argument = navController;
        this.stateHolder = state;
    }
    /**
     * Builds the variant 5 body. stateHolder stays null until create stores the scope in it.
     */
    public AuthLoadEffect(Function0 block, Continuation continuation) {
        super(2, continuation);
        this.variant = 5;
        this.argument = block;
    }
    /**
     * General constructor, where the caller passes the variant number. create uses it for variants
     * 0 to 4 and 7.
     */
    public AuthLoadEffect(Object stateHolder, Object o, Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.stateHolder = stateHolder;
        this.argument = o;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        final Object o = argument;
        switch (variant) {
            case 0:
                return new AuthLoadEffect((State) stateHolder, (MutableState) o, continuation, 0);
            case 1:
                return new AuthLoadEffect((ChatListViewModel) stateHolder, (String) o, continuation, 1);
            case 2:
                return new AuthLoadEffect((String) stateHolder, (MutableState) o, continuation, 2);
            case 3:
                return new AuthLoadEffect((String) stateHolder, (FeedViewModel) o, continuation, 3);
            case 4:
                return new AuthLoadEffect((String) stateHolder, (String) o, continuation, 4);
            case 5: {
                AuthLoadEffect effect = new AuthLoadEffect((Function0) o, continuation);
                effect.stateHolder = value;
                return effect;
            }
            case 6:
                return new AuthLoadEffect((NavHostController) o, (State) stateHolder, continuation);
            default:
                return new AuthLoadEffect((SettingsViewModel) stateHolder, (String) o, continuation, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        Unit unit = Unit.INSTANCE;
        AuthLoadEffect authLoadEffect;
        switch(variant) {
            case 0:
            case 1:
            case 2:
            case 3:
                authLoadEffect = (AuthLoadEffect) this.create(scope, (Continuation) continuation);
                authLoadEffect.invokeSuspend(unit);
                return unit;
            case 4:
            case 5:
                return ((AuthLoadEffect)this.create(scope, (Continuation) continuation)).invokeSuspend(unit);
            case 6:
            default:
                authLoadEffect = (AuthLoadEffect)this.create(scope, (Continuation) continuation);
                authLoadEffect.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit result = Unit.INSTANCE;
        String route = null;
        Object o = argument;
        switch(variant) {
            case 0:
                ResultKt.throwOnFailure(obj);
                State state = (State<String>) stateHolder;
                // Only a non-null value is copied. A null source leaves the target's value as it
                // was.
                if ((String) state.getValue() != null) ((MutableState)o).setValue((String) state.getValue());
                return result;
            case 1:
                ResultKt.throwOnFailure(obj);
                ChatListViewModel viewModel = (ChatListViewModel) stateHolder;
                String query = (String) o;
                MutableStateFlow searchQuery = viewModel.getSearchQuery();
                // Comparing first means that repeating the same query neither rewrites the flow
                // nor runs search again.
                if (!Intrinsics.areEqual(searchQuery.getValue(), query)) {
                    searchQuery.setValue(query);
                    viewModel.search(query);
                }
                return result;
            case 2:
                ResultKt.throwOnFailure(obj);
                ((MutableState<Object>)o).setValue(stateHolder);
                return result;
            case 3:
                ResultKt.throwOnFailure(obj);
                String accountId = (String) stateHolder;
                // A null or empty account id starts no sync.
                if (accountId != null && !accountId.isEmpty()) {
                    FeedViewModel feedViewModel = (FeedViewModel) o;
                    // The sync is launched in the view model's scope rather than this coroutine's,
                    // so it is tied to the view model and not to this effect.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(feedViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncTrustBitsContinuation(feedViewModel, accountId, 1));
                }
                return result;
            case 4: {
                // Immutable empty list, returned together with the error text on every failure
                // path.
                List emptyList = java.util.Collections.emptyList();
                ResultKt.throwOnFailure(obj);
                try {
                    String isSearch = (String) stateHolder;
                    String url;
                    // Only the exact mode "search" sends the query. Any other mode asks for the
                    // trending list. A null mode throws, and the catch below handles it.
                    if (isSearch.equals("search")) {
                        // The base URL can be overridden through a system property. The query is
                        // trimmed and then URL-encoded as UTF-8, and results are capped at 30.
                        url = System.getProperty("trustme.gif.url", "https://api.tenor.com/v1") + "/search?key=TENOR_API_KEY&q=" + URLEncoder.encode(StringsKt.trim((CharSequence) (String) o).toString(), "UTF-8") + "&limit=30&media_filter=minimal&contentfilter=high&locale=cs_CZ";
                    } else {
                        url = System.getProperty("trustme.gif.url", "https://api.tenor.com/v1") + "/trending?key=TENOR_API_KEY&limit=30&media_filter=minimal&contentfilter=high";
                    }

                    URLConnection urlConnection = (new URL(url)).openConnection();
                    HttpURLConnection connection = (HttpURLConnection) urlConnection;
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", "ExampleApp/1.0 Android");
                    // Connect and read are each limited to 8000 ms. A timeout throws and ends in
                    // the catch with an empty list.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    int response = connection.getResponseCode();
                    // Any status other than 200 returns no items and reads no body. For example, a
                    // 404 yields the error text "HTTP 404".
                    if (response != 200) {
                        connection.disconnect();
                        return new Pair(emptyList, "HTTP " + response);
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String body;
                    try {
                        body = TextStreamsKt.readText(reader);
                    } catch (Throwable t) {
                        // closes the reader while keeping t as the primary failure
                        CloseableKt.closeFinally(reader, t);
                        throw t;
                    }
                    // On success the reader is closed and the connection dropped. When reading
                    // fails, closeFinally closes the reader instead.
                    reader.close();
                    connection.disconnect();

                    JSONObject json = new JSONObject(body);
                    // A body without a "results" array throws, and the whole call ends in the
                    // catch.
                    JSONArray arr = json.getJSONArray("results");
                    ArrayList list = new ArrayList<>();
                    int l = arr.length();

                    // Each kept item carries an id, a full GIF URL and a thumbnail URL. Items with
                    // an empty media array or no gif entry are skipped. A missing id or url throws
                    // instead, which discards the whole list.
                    for (int index = 0; index < l; ++index) {
                        JSONObject item = arr.getJSONObject(index);
                        String id = item.getString("id");
                        JSONArray format = item.getJSONArray("media");
                        if (format.length() != 0) {
                            // Only the first media entry of an item is consulted.
                            JSONObject formats = format.getJSONObject(0);
                            JSONObject gif = formats.optJSONObject("gif");
                            if (gif != null) {
                                String fullUrl = gif.getString("url");
                                if (fullUrl != null) {
                                    JSONObject tinyVal = formats.optJSONObject("tinygif");
                                    // The thumbnail comes from tinygif when present and falls back
                                    // to the full URL otherwise.
                                    String thumbUrl = tinyVal != null ? tinyVal.getString("url") : null;
                                    if (thumbUrl == null) {
                                        thumbUrl = fullUrl;
                                    }
                                    list.add(new GifItem(id, fullUrl, thumbUrl));
                                }
                            }
                        }
                    }
                    // A null error text marks success.
                    return new Pair(list, null);
                } catch (Exception e) {
                    Log.e("GifPicker", "Tenor fetch failed: " + e.getMessage(), e);
                    String message = e.getMessage();
                    // The error text is cut to its first 60 characters. If the exception has no
                    // message, the error is null, just as on success, but the list is empty.
                    return new Pair(emptyList, message != null ? StringsKt.take(message, 60) : route);
                }
            }
            case 5: {
                ResultKt.throwOnFailure(obj);
                // stateHolder here is the scope that create stored, and its context supplies the
                // event loop.
                CoroutineContext ctx = ((CoroutineScope) stateHolder).getCoroutineContext();
                Function0 block = (Function0) o;
                try {
                    // lets the compiler accept the InterruptedException handler below
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    BlockingCoroutine worker = new BlockingCoroutine();
                    // The worker is bound to an event loop derived from that context before the
                    // block runs.
                    worker.eventLoop = AwaitUtils.createBlockingCoroutine(AwaitUtils.eventLoopOf(ctx), true, worker);

                    AtomicIntegerFieldUpdater stateVar = BlockingCoroutine.stateUpdater;
                    // Worker states 0, 2 and 3 let the block run, and any other state throws
                    // through throwIllegalState. The loop repeats only when compareAndSet fails.
                    while (true) {
                        int threadState = stateVar.get(worker);
                        if (threadState != 0) {
                            if (threadState != 2 && threadState != 3) {
                                BlockingCoroutine.throwIllegalState(threadState);
                                throw null;
                            }
                        } else if (!stateVar.compareAndSet(worker, threadState, 0)) {
                            continue;
                        }

                        try {
                            Object result1 = block.invoke();
                            return result1;
                        } finally {
                            worker.releaseEventLoop();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt surfaces as a CancellationException, with the interrupt kept as
                    // its cause.
                    throw (CancellationException) (new CancellationException("Blocking call was interrupted due to parent cancellation")).initCause(e);
                }
            }
            case 6:
                NavHostController scope = (NavHostController) o;
                ResultKt.throwOnFailure(obj);
                State routeState = (State) stateHolder;

                // A redirect is only considered while the route state holds null.
                if ((String) routeState.getValue() == null) {
                    // With no back stack entry or no destination, route stays null and no
                    // navigation happens.
                    NavBackStackEntry strategy = scope.getCurrentBackStackEntry();
                    if (strategy != null) {
                        NavDestination done = strategy.getDestination();
                        if (done != null) {
                            route = done.getRoute();
                        }
                    }

                    // Navigation to "auth" happens only from the "main" destination, with
                    // LambdaDispatcher(16) passed as the options lambda.
                    if (Intrinsics.areEqual(route, "main")) {
                        scope.navigate("auth", (Function1) new LambdaDispatcher(16));
                    }
                }

                return result;
            default:
                // Loads the settings profile, then refreshes userEmail from the signed-in user.
                // With no user, or a user without an email, the field becomes "".
                ResultKt.throwOnFailure(obj);
                SettingsViewModel committed = (SettingsViewModel) stateHolder;
                String result2 = (String) o;
                // The profile load is requested before the email is refreshed.
                committed.loadProfile(result2);
                MutableStateFlow effectsVM = committed.getUserEmail();
                FirebaseUser currentUser = committed.getAuth().getCurrentUser();

                String email;
                // The labeled break skips the empty-string fallback as soon as a non-null email is
                // found.
                resolveEmail: {
                    if (currentUser != null) {
                        String userEmail = currentUser.getEmail();
                        if (userEmail != null) {
                            email = userEmail;
                            break resolveEmail;
                        }
                    }

                    email = "";
                }

                effectsVM.setValue(email);
                return result;
        }
    }
}
