/*
 * Two builder callbacks share one Function1 class, picked by which constructor was used. Tag 0
 * fills a LazyListScope with one row per message. Tag 1 registers the onboarding,
 * onboarding_slides, auth and main routes on a NavGraphBuilder. Each constructor stores its
 * arguments in the shared generic fields with different meanings, and invoke casts them back per
 * tag.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.app.Application;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavHostController;

import java.util.List;

public final class ScreenBuilder implements Function1<Object, Object> {
    public final int tag;
    public final Object route;
    public final Object navigator;
    public final State stateA;
    public final State stateB;
    public final Object dependency;

    /**
     * Tag 0 stores messages in stateA, username in route, viewModel in navigator, scanResults in
     * stateB and scanning in dependency.
     */
    public ScreenBuilder(State messages, String username, ChatViewModel viewModel, State scanResults, State scanning) {
        this.tag = 0;
        this.stateA = messages;
        this.route = username;
        this.navigator = viewModel;
        this.stateB = scanResults;
        this.dependency = scanning;
    }

    /**
     * Tag 1 stores user in stateA, navController in dependency, onboardingDone in stateB,
     * viewModel in route and application in navigator.
     */
    public ScreenBuilder(State user, NavHostController navController, State onboardingDone, NavGraphViewModel viewModel, Application application) {
        this.tag = 1;
        this.route = viewModel;
        this.navigator = application;
        this.stateA = user;
        this.dependency = navController;
        this.stateB = onboardingDone;
    }

    @Override
    public final Object invoke(Object o) {
        // Every path returns Unit.INSTANCE.
        Unit result = Unit.INSTANCE;
        switch (this.tag) {
            case 0: {
                String route = (String) this.route;
                ChatViewModel navigator = (ChatViewModel) this.navigator;
                State selected = (State) this.dependency;
                LazyListScope scope = (LazyListScope) o;
                // Reads the messages State when the list content is built, then wraps the list in
                // one SnapshotList shared by the key, content-type and content lambdas.
                List value = (List) this.stateA.getValue();
                SnapshotList items = new SnapshotList(value);
                LambdaDispatcher dispatcher = new LambdaDispatcher(3);
                // Following LazyListScope.items(count, key, contentType, itemContent),
                // DispatchLambda tag 1 gives each row's key by applying LambdaDispatcher(3) to its
                // item, and ItemKeyLambda fills the content-type slot.
                scope.items(items.size(), new DispatchLambda(1, dispatcher, items), new ItemKeyLambda(items, 0),
                        (kotlin.jvm.functions.Function4) ComposableLambdaKt.composableLambdaInstance(-632812321, true,
                        new ItemContentLambda(items, route, navigator, this.stateB, selected)));
                return result;
            }
            // Any tag other than 0 takes this branch; only the second constructor sets such a tag.
            default: {
                NavHostController builder = (NavHostController) this.dependency;
                NavGraphViewModel repository = (NavGraphViewModel) this.route;
                Application application = (Application) this.navigator;
                NavGraphBuilder graph = (NavGraphBuilder) o;
                LibraryCalls.addDestination(graph, "onboarding",
                        ComposableLambdaKt.composableLambdaInstance(2065512299, true, new RouteScreenLambda(this.stateA, builder, this.stateB)));
                LibraryCalls.addDestination(graph, "onboarding_slides",
                        ComposableLambdaKt.composableLambdaInstance(1668315220, true, new TaggedScreenLambda(repository, builder, 0)));
                LibraryCalls.addDestination(graph, "auth",
                        ComposableLambdaKt.composableLambdaInstance(-1287888653, true, new TaggedScreenLambda(repository, builder, 1)));
                // The main route reuses RouteScreenLambda with application, view model and user
                // state, while the onboarding route gets user state, controller and
                // onboardingDone.
                LibraryCalls.addDestination(graph, "main",
                        ComposableLambdaKt.composableLambdaInstance(50874770, true, new RouteScreenLambda(application, repository, this.stateA)));
                return result;
            }
        }
    }
}
