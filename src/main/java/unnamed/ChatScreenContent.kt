/*
 * Renders one of two Compose bodies through a single function-shaped object: a chat screen with a
 * message list and an input row, or a profile sheet. Each constructor stores its arguments in the
 * same shared fields and sets branch, so one field can hold a different type depending on the
 * constructor used. invoke picks the body from branch, and each body casts the fields back to the
 * types its constructor stored. A body must only run on an instance built by the matching
 * constructor, or its casts throw ClassCastException.
 */
package unnamed

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content body shared by the chat screen scaffold (branch 0) and the user profile
 * sheet (branch 1). Fields are named after their role in the chat body.
 */
class ChatScreenContent : (Any?, Any?, Any?) -> Any? {
    /**
     * 0 selects ChatBody and 1 selects ProfileSheetBody; only the constructors set it, and it
     * never changes afterwards.
     */
    @JvmField val branch: Int
    /**
     * In branch 1 this holds the onClose callback rather than a LazyListState.
     */
    @JvmField val listState: Any?
    @JvmField val messagesState: State<*>
    @JvmField val ownId: String
    @JvmField val urlScanResults: State<*>
    @JvmField val scanningUrls: State<*>
    /**
     * In branch 1 this holds primaryCallback, a function, not a ChatViewModel.
     */
    @JvmField val viewModel: Any?
    @JvmField val partnerUsername: String
    /**
     * In branch 1 this holds the ProfileViewModel; in branch 0 it holds the image-picker launcher.
     */
    @JvmField val navigator: Any?
    @JvmField val keyboardController: Any?
    @JvmField val panelState: Any?
    @JvmField val inputState: Any?
    @JvmField val isSending: State<*>

    /**
     * Wraps ChatBody so it can be stored and passed to invoke as a composable lambda taking the
     * scaffold's padding.
     */
    private val chatBody: @Composable (Any?) -> Unit = { values -> ChatBody(values as PaddingValues) }

    /**
     * Ignores its argument, because the profile sheet needs no outer padding.
     */
    private val profileSheetBody: @Composable (Any?) -> Unit = { ProfileSheetBody() }

    /**
     * Profile-sheet constructor. It stores onClose in listState, primaryCallback in viewModel,
     * profileController in navigator, profileState in keyboardController, secondaryCallback in
     * panelState and context in inputState. ProfileSheetBody reads them back from those same
     * fields.
     */
    constructor(
        onClose: () -> Unit,
        primaryCallback: (Any?) -> Unit,
        secondaryCallback: (Any?) -> Unit,
        profileController: ProfileViewModel,
        context: Context,
        messagesState: State<*>,
        urlScanResults: State<*>,
        scanningUrls: State<*>,
        isSending: State<*>,
        profileState: State<*>,
        ownId: String,
        partnerUsername: String,
    ) {
        // Must stay 1 so invoke never runs ChatBody, whose casts would fail on these field
        // contents.
        branch = 1
        this.listState = onClose
        this.messagesState = messagesState
        this.ownId = ownId
        this.viewModel = primaryCallback
        this.urlScanResults = urlScanResults
        this.scanningUrls = scanningUrls
        this.navigator = profileController
        this.partnerUsername = partnerUsername
        this.isSending = isSending
        this.keyboardController = profileState
        this.panelState = secondaryCallback
        this.inputState = context
    }

    /**
     * Chat constructor. Every field keeps the type its name suggests, which is what ChatBody's
     * casts expect.
     */
    constructor(
        listState: LazyListState,
        messagesState: State<*>,
        ownId: String,
        urlScanResults: State<*>,
        scanningUrls: State<*>,
        viewModel: ChatViewModel,
        partnerUsername: String,
        navigator: ActivityResultLauncher<String>,
        keyboardController: SoftwareKeyboardController?,
        panelState: MutableState<*>,
        inputState: MutableState<*>,
        isSending: State<*>,
    ) {
        branch = 0
        this.listState = listState
        this.messagesState = messagesState
        this.ownId = ownId
        this.urlScanResults = urlScanResults
        this.scanningUrls = scanningUrls
        this.viewModel = viewModel
        this.partnerUsername = partnerUsername
        this.navigator = navigator
        this.keyboardController = keyboardController
        this.panelState = panelState
        this.inputState = inputState
        this.isSending = isSending
    }

    // Runs the selected composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Assumes the stored lambda is a ComposableLambda at runtime, so it can be called with an
        // explicit composer and flags.
        val body = (if (branch == 0) chatBody else profileSheetBody) as ComposableLambda
        // Callers must pass a Composer as the second argument and Int change flags as the third;
        // any other types throw ClassCastException.
        body.invoke(p1, p2 as Composer, p3 as Int)
        // Always returns Unit, because both bodies only emit UI.
        return Unit
    }

    @Composable
    private fun ChatBody(values: PaddingValues) {
        // These casts hold only for branch 0, where the chat constructor stored these exact types.
        val listState = this.listState as LazyListState
        val viewModel = this.viewModel as ChatViewModel
        @Suppress("UNCHECKED_CAST")
        val navigator = this.navigator as ActivityResultLauncher<String>
        val keyboardController = this.keyboardController as SoftwareKeyboardController?
        val panelState = this.panelState as MutableState<*>
        @Suppress("UNCHECKED_CAST")
        val inputState = this.inputState as MutableState<String>
        Column(modifier = Modifier.padding(values).fillMaxSize().imePadding()) {
            // With no messages, a centered placeholder takes the weighted space instead of the
            // list. weight(1f) still keeps the input row pinned to the bottom.
            if ((messagesState.value as List<*>).isEmpty()) {
                Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("", fontSize = 40.sp)
                        Text("Začni konverzaci!", color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
                        Text("Napiš @$partnerUsername první zprávu", color = AppColors.textSecondary, fontSize = 13.sp)
                    }
                }
            } else {
                // reverseLayout anchors item 0 at the bottom edge, so the list fills upward from
                // just above the input row.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 12.dp),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 12.dp),
                    reverseLayout = true,
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = remember(messagesState, ownId, urlScanResults, scanningUrls, viewModel) {
                        // The item builder is recreated only when one of the remembered keys
                        // changes. Because the key is the messagesState object itself and not its
                        // value, new messages do not recreate the builder.
                        MessageListItems(messagesState, ownId, viewModel, urlScanResults, scanningUrls)
                    },
                )
            }
            HorizontalDivider(color = AppColors.divider)
            Row(
                modifier = Modifier.fillMaxWidth().background(AppColors.surface).padding(horizontal = 12.dp, vertical = 10.dp).navigationBarsPadding(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered per navigator, so the click handler is rebuilt only when the launcher
                // instance changes.
                IconButton(
                    onClick = remember(navigator) { NavigatorAction(navigator, 0) },
                    modifier = Modifier.size(38.dp),
                    content = ChatScreenIcons.Photo,
                )
                // Rebuilt when keyboardController changes, but panelState is not a key, so a new
                // panelState instance would keep the old handler.
                IconButton(
                    onClick = remember(keyboardController) { PanelToggleAction(0, keyboardController, panelState) },
                    modifier = Modifier.size(38.dp),
                    content = ChatScreenIcons.Panel,
                )
                Box(
                    modifier = Modifier.weight(1f).clip(CircleShape).background(AppColors.surfaceVariant)
                        .border(1.dp, AppColors.outline, CircleShape).padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The text field shows inputState.value and writes edits back through
                    // StateValueSetter. Because that setter is remembered with no keys, it keeps
                    // the first inputState it captured.
                    BasicTextField(
                        value = inputState.value,
                        onValueChange = remember { StateValueSetter(inputState, 6) },
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = AppColors.textPrimary),
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                        keyboardActions = KeyboardActions(
                            onSend = remember(viewModel, keyboardController) {
                                // The keyboard's Send action gets the same inputs as the send
                                // button's click handler.
                                ImeSendAction(viewModel, keyboardController, inputState, 0)
                            },
                        ),
                        maxLines = 4,
                        decorationBox = { innerTextField ->
                            MessageFieldDecoration(inputState, 0).invoke(innerTextField, currentComposer, 0)
                        },
                    )
                }
                // Sending is allowed only when the text has a non-whitespace character and no send
                // is in progress. For example, "hi" with isSending false enables the button, while
                // "   " or isSending true disables it. A non-Boolean isSending value throws.
                val canSend = !inputState.value.isBlank() && !(isSending.value as Boolean)
                // Uses the same test as canSend: enabled shows the two-color gradient, disabled
                // shows a flat overlay color.
                val sendBrush = if (!inputState.value.isBlank() && !(isSending.value as Boolean)) {
                    Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd))
                } else {
                    Brush.linearGradient(listOf(AppColors.overlayMedium, AppColors.overlayMedium))
                }
                // Clicking and pressing Send on the keyboard lead to the same outcome, but only
                // clicks are blocked by enabled = canSend.
                IconButton(
                    onClick = remember(viewModel, keyboardController) {
                        SendClickAction(viewModel, keyboardController, inputState, 0)
                    },
                    modifier = Modifier.size(44.dp).clip(CircleShape).background(sendBrush, CircleShape),
                    enabled = canSend,
                    content = { SendIconContent(1, isSending, inputState).invoke(currentComposer, 0) },
                )
            }
        }
    }

    @Composable
    private fun ProfileSheetBody() {
        // These casts are valid only for branch 1 and read the fields in the order the profile
        // constructor filled them.
        val onClose = this.listState as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val primaryCallback = this.viewModel as (Any?) -> Unit
        val profileController = this.navigator as ProfileViewModel
        val profileState = this.keyboardController as State<*>
        @Suppress("UNCHECKED_CAST")
        val secondaryCallback = this.panelState as (Any?) -> Unit
        val context = this.inputState as Context
        // The sheet fills the full width and 92 percent of the available height on a dark surface.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().fillMaxHeight(0.92f).background(AppColors.surfaceDark),
            content = remember(
                onClose, messagesState, ownId, primaryCallback, urlScanResults, scanningUrls,
                profileController, partnerUsername, isSending, profileState, secondaryCallback, context,
            ) {
                // All twelve values are remember keys, so changing any one of them rebuilds the
                // item builder. The arguments are passed in a different order than the constructor
                // took them.
                UserProfileSheetItems(
                    onClose, primaryCallback, secondaryCallback, profileController, context,
                    messagesState, urlScanResults, scanningUrls, isSending, profileState, ownId, partnerUsername,
                )
            },
        )
    }
}
