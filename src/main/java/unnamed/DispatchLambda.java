/*
 * A single Function1 class whose behaviour is chosen by an integer tag fixed at construction. It
 * serves as small callbacks for lazy lists and navigation. Most tags treat the argument as a
 * Number index, read the item at that index from items, and pass it to function. The item goes
 * either alone to a LambdaDispatcher or with its index to a ComposableSingletonLambda type. Tag 5
 * configures a NavOptionsBuilder against a NavHostController, tag 6 attaches a LifecycleOwner, and
 * tag 7 builds a StateEffect.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;
import androidx.navigation.NavOptionsBuilder;
import kotlin.sequences.SequencesKt;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DispatchLambda extends LambdaBase implements Function1<Object, Object> {
    /**
     * Its type depends on the tag and is cast without checks in invoke, so a mismatched type
     * throws ClassCastException only when invoked.
     */
    public final Object function;
    /**
     * The list to index into for the index tags, or the NavHostController, LifecycleOwner or
     * MutableState used by tags 5 to 7.
     */
    public final Object items;

    public DispatchLambda(int tag, Object function, Object items) {
        super(1);
        this.tag = tag;
        this.function = function;
        this.items = items;
    }

    @Override
    public final Object invoke(Object index) {
        int idx;
        switch (this.tag) {
            // Tags 0, 4 and 11 are identical: the item alone goes to a LambdaDispatcher; tag 1
            // differs only in reading a SnapshotList, and tag 12 an ArrayList.
            case 0: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                LambdaDispatcher dispatcher = (LambdaDispatcher) this.function;
                return dispatcher.invoke(item);
            }
            case 1: {
                idx = ((Number) index).intValue();
                Object item = ((SnapshotList) this.items).get(idx);
                LambdaDispatcher dispatcher = (LambdaDispatcher) this.function;
                return dispatcher.invoke(item);
            }
            // Tags 2, 3, 8, 9, 10 and the default pass both index and item; for example, index 2
            // of [a, b, c] calls invoke(2, c). Tag 2 differs only in casting to
            // ComposableSingletonLambda.
            case 2: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda composable = (ComposableSingletonLambda) this.function;
                return composable.invoke(idx, item);
            }
            case 3: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda2 composable = (ComposableSingletonLambda2) this.function;
                return composable.invoke(idx, item);
            }
            case 4: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                LambdaDispatcher dispatcher = (LambdaDispatcher) this.function;
                return dispatcher.invoke(item);
            }
            case 5: {
                // Tag 5: the argument is the NavOptionsBuilder being filled, and items is the
                // NavHostController whose back stack and graph it is checked against.
                NavOptionsBuilder holder = (NavOptionsBuilder) index;
                NavHostController builder = (NavHostController) this.items;
                // Both enter and exit animations are set to 0 before any branch, so every path
                // through this tag keeps that setting.
                holder.anim(state -> { state.setEnter(0); state.setExit(0); return Unit.INSTANCE; });
                Object childFunction = this.function;
                NavDestination homeRoute = null;
                // If function is not a NavGraph, only the animation settings apply and no popUpTo
                // is set.
                if (childFunction instanceof NavGraph) {
                    Iterator<NavDestination> iterator = NavDestination.Companion.getHierarchy(
                            (NavDestination) childFunction
                    ).iterator();
                    // Walks the graph's hierarchy (the graph, then each parent) looking for the
                    // parent of the current back-stack entry's destination. A match breaks out
                    // with no popUpTo, while running out of elements pops to the start
                    // destination.
                    while (true) {
                        NavDestination dest;
                        // Reset on every pass, so a missing current entry or a destination without
                        // a parent leaves it null, and a non-null dest never equals null.
                        homeRoute = null;
                        if (!iterator.hasNext()) {
                            NavGraph startDestination = builder.getGraph();
                            if (startDestination != null) {
                                // Starts at the root graph and follows each NavGraph's start
                                // destination; the chain ends after the first non-graph node, or
                                // when findNode cannot resolve a start id.
                                Iterator it = SequencesKt.generateSequence(
                                        (NavDestination) startDestination,
                                        d -> d instanceof NavGraph ? ((NavGraph) d).findNode(((NavGraph) d).getStartDestinationId()) : null
                                ).iterator();
                                // Keeps the last element, the innermost start destination; for
                                // example, root graph, then home graph, then home screen yields
                                // home screen.
                                if (it.hasNext()) {
                                    Object result = it.next();
                                    while (it.hasNext()) {
                                        result = it.next();
                                    }
                                    NavDestination startDest = (NavDestination) result;
                                    // Pops back to that destination while keeping it (inclusive
                                    // false) and saves the state of the popped entries.
                                    holder.popUpTo(startDest.getId(), pop -> { pop.setInclusive(false); pop.setSaveState(true); return Unit.INSTANCE; });
                                    return Unit.INSTANCE;
                                } else {
                                    // Both error branches report through Logger and return null
                                    // instead of Unit.
                                    Logger.reportNoSuchElement("Sequence is empty.");
                                    return null;
                                }
                            } else {
                                Logger.reportIllegalState("You must call setGraph() before calling getGraph()");
                                return null;
                            }
                        }
                        dest = iterator.next();
                        NavBackStackEntry target = builder.getCurrentBackStackEntry();
                        if (target != null) {
                            homeRoute = target.getDestination();
                        }
                        if (homeRoute != null) {
                            homeRoute = homeRoute.getParent();
                        }
                        // Example: with hierarchy [tab graph, root] and a current destination
                        // whose parent is the tab graph, the first pass matches and no pop is set.
                        if (Intrinsics.areEqual(dest, homeRoute)) break;
                    }
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 6: {
                DisposableEffectScope effectScope = (DisposableEffectScope) index;
                NavHostController builder = (NavHostController) this.function;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.items;
                // NavController.setLifecycleOwner moves its observer the same way.
                builder.setLifecycleOwner(lifecycleOwner);
                // Tag 6 uses the effect scope only for the cast and returns a new EmptyDisposable
                // after setting the owner.
                return new EmptyDisposable();
            }
            case 7: {
                DisposableEffectScope scope = (DisposableEffectScope) index;
                State state = (State) this.function;
                MutableState stateHolder = (MutableState) this.items;
                // Tag 7 passes the State and the MutableState to a new StateEffect, with 1 as its
                // first argument.
                return new StateEffect(1, state, stateHolder);
            }
            case 8: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda2 composable = (ComposableSingletonLambda2) this.function;
                return composable.invoke(idx, item);
            }
            case 9: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda2 composable = (ComposableSingletonLambda2) this.function;
                return composable.invoke(idx, item);
            }
            case 10: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda2 composable = (ComposableSingletonLambda2) this.function;
                return composable.invoke(idx, item);
            }
            case 11: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                LambdaDispatcher dispatcher = (LambdaDispatcher) this.function;
                return dispatcher.invoke(item);
            }
            case 12: {
                idx = ((Number) index).intValue();
                Object item = ((ArrayList<?>) this.items).get(idx);
                LambdaDispatcher dispatcher = (LambdaDispatcher) this.function;
                return dispatcher.invoke(item);
            }
            default: {
                idx = ((Number) index).intValue();
                Object item = ((List<?>) this.items).get(idx);
                ComposableSingletonLambda2 composable = (ComposableSingletonLambda2) this.function;
                return composable.invoke(idx, item);
            }
        }
    }

    /**
     * Read on every invoke to choose the branch; values outside 0 to 12 take the default index
     * branch.
     */
    public final int tag;
}
