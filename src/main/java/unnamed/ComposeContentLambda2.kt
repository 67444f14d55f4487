package unnamed

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.cache
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import kotlin.jvm.internal.Lambda

// Content lambdas chosen by variant: GIF grid item (0), nav host destination (1), story row item (other)
class ComposeContentLambda2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val variant: Int
) : Lambda<Unit>(4), (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (variant) {
            0 -> {
                val scope = p1 as LazyGridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer

                val callback = third as () -> Unit
                val itemCallback = second as (Any?) -> Unit
                // The index comes from the lazy grid and must stay within the list, or the lookup
                // throws.
                val item = (first as List<*>)[index] as GifItem

                val url = item.url
                val contentScale = ContentScale.Crop
                AsyncImage(
                    url, "GIF",
                    ComposeHelpers.roundCorners(Modifier.aspectRatio(1f), 8f)
                        .clickable(
                            onClick = composer.cache(
                                composer.changed(itemCallback) or
                                    composer.changed(item) or
                                    composer.changed(callback)
                            ) { ItemActionFactory(itemCallback, item, callback, 1) }
                        ),
                    contentScale, composer, 1572912
                )
            }

            1 -> {
                val scope = p1 as AnimatedContentScope
                var entry = p2 as TargetState?
                val composer = p3 as Composer

                // Otherwise resolve the entry against the current list, null when it is no longer there
                if (!(second as MutableState<Boolean>).value) {
                    val entries = (third as State<List<TargetState>>).value
                    // lastOrNull picks the latest equal entry, so when duplicates exist the newest
                    // one wins.
                    entry = entries.lastOrNull { entry == it }
                }

                // A null entry renders nothing, which skips destinations removed from the list
                // while the transition still runs.
                if (entry != null) {
                    RememberViewModelState.provide(
                        entry, first as SaveableStateHolder,
                        rememberComposableLambda(
                            -1263531443,
                            true,
                            EntryContentLambda(entry, scope),
                            composer,
                            54
                        ), composer, 384
                    )
                }
            }

            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                // The cast expects an ArrayList; any other List type throws here.
                val story = (first as ArrayList<*>)[index] as Story
                StoriesScreen.StoryCircle(
                    story, second as Brush,
                    composer.cache(composer.changed(story)) {
                        StoryStateAction(3, story, third as MutableState<Story?>)
                    },
                    composer, 48
                )
            }
        }
    }
}
