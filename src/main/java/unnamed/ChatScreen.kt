/*
 * Renders a chat conversation in Compose. ChatScreen gets a ChatViewModel scoped to one chat and
 * collects its flows: messages, sending and upload flags, error and success texts, and link scan
 * results. It passes these, with UI state it holds itself, to ChatScreenContent inside a Scaffold,
 * and the same state drives the snackbars, the upload progress bar and the GIF picker sheet.
 * MessageBubble draws one message as a GIF, an image or a text bubble with its time, and adds one
 * UrlScanChip per link in the text. Each chip shows that link's scan status; its check button asks
 * for a scan through onScanUrl, and once the link is SAFE, tapping its label opens it.
 */
package unnamed

import android.app.Application
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.GppBad
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun ChatScreen(chatId: String, myUsername: String, otherUsername: String, title: String, onBack: () -> Unit) {
    // ── ViewModel + State ──
    val context    = LocalContext.current
    // The factory needs an Application rather than any Context, so the application context is cast
    // here; a context whose applicationContext is not an Application would throw
    // ClassCastException.
    val application = context.applicationContext as Application
    // The key keeps one ViewModel per chat within the same store owner, so chatId "42" gives
    // "chat_42", and opening another chat never reuses this chat's ViewModel.
    val key = "chat_$chatId"

    // A new factory is built on every recomposition, but viewModel() uses it only when no
    // ViewModel exists yet for the key, so later arguments do not replace an existing instance.
    val factory = ChatViewModelFactory(
        application        = application,
        chatId             = chatId,
        myUsername         = myUsername,
        otherUsername      = otherUsername,
    )

    val owner = LocalViewModelStoreOwner.current
    // Throws IllegalStateException with this message when the screen is composed with no
    // ViewModelStoreOwner in the composition.
    checkNotNull(owner) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }

    // Owners with a default factory supply their own creation extras; any other owner gets empty
    // extras.
    val extras = if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelCreationExtras
    else
        CreationExtras.Empty

    val viewModel: ChatViewModel = viewModel(
        modelClass = ChatViewModel::class,
        viewModelStoreOwner = owner,
        key            = key,
        factory        = factory,
        extras         = extras,
    )

    // Each collectAsState turns a ViewModel flow into Compose state, so a new emission recomposes
    // only the readers of that value.
    val messages       by viewModel.messages.collectAsState()
    val sending        by viewModel.sending.collectAsState()
    val uploading      by viewModel.uploading.collectAsState()
    val errorMessage   by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()
    val linkLevels by viewModel.linkLevels.collectAsState()
    val scanningUrls   by viewModel.scanningUrls.collectAsState()

    // ── UI state ──
    val messageText = remember { mutableStateOf("") }
    // The MutableState object itself is kept so that ChatScreenContent, which receives it as
    // panelState, and the showPicker delegate below read and write the same flag that opens
    // GifPickerSheet.
    val pickerState = remember { mutableStateOf(false) }
    var showPicker                 by pickerState
    // A null value means no upload bar is drawn; a value between 0 and 1 gives the bar's filled
    // fraction.
    var uploadProgress             by remember { mutableStateOf<Float?>(null) }

    val listState  = rememberLazyListState()
    val keyboardController = LocalSoftwareKeyboardController.current
    val snackbarHostState = remember { SnackbarHostState() }

    // Image picker; the upload reports its progress into uploadProgress
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.uploadImage(uri, context) { progress -> uploadProgress = progress.takeIf { it > 0f } }
    }

    // ── Effects ──
    // Show errors in snackbar
    LaunchedEffect(errorMessage) {
        // The effect restarts only when errorMessage changes, so the same text arriving again
        // before clearError runs is not shown twice. showSnackbar suspends until the snackbar is
        // dismissed or times out, and only then is clearError called.
        errorMessage?.let {
            snackbarHostState.showSnackbar(it, duration = SnackbarDuration.Short)
            viewModel.clearError()
        }
    }

    // Auto-scroll to bottom on new messages (the newest is item 0 of the reversed list)
    LaunchedEffect(messages.size) {
        // Keyed on the count, so a new or removed message triggers the scroll, but a change that
        // leaves the count the same does not.
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }

    // Show success message
    LaunchedEffect(successMessage) {
        // Same pattern as the error effect, but the snackbar uses the long duration, and
        // clearSuccessMessage runs only after it closes.
        successMessage?.let {
            snackbarHostState.showSnackbar(it, duration = SnackbarDuration.Long)
            viewModel.clearSuccessMessage()
        }
    }

    // Scaffold supplies the top bar, snackbar host and background. Its content lambda gets the
    // inner padding and passes it on when invoking what ChatScreenContent returns. Values from the
    // ViewModel are wrapped with rememberUpdatedState so the content always reads the latest ones.
    Scaffold(
        topBar = { ChatTopBar(title, otherUsername, onBack) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = AppColors.background,
        content = { padding ->
            ChatScreenContent(
                listState = listState,
                messagesState = rememberUpdatedState(messages),
                ownId = myUsername,
                urlScanResults = rememberUpdatedState(linkLevels),
                scanningUrls = rememberUpdatedState(scanningUrls),
                viewModel = viewModel,
                partnerUsername = otherUsername,
                navigator = imagePicker,
                keyboardController = keyboardController,
                panelState = pickerState,
                inputState = messageText,
                isSending = rememberUpdatedState(sending),
            ).invoke(padding, currentComposer, 0)
        },
    )

    // Upload progress bar above the input area
    uploadProgress?.let { progress ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // Drawn after the Scaffold inside a full-size Box, so the bar overlays the screen,
            // anchored to the bottom and lifted 80dp to sit above the input area. Progress 0.5
            // fills half its width.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 80.dp),
                color = AppColors.primary,
            )
        }
        // When progress reaches 1 or more, uploadProgress is reset to null and the bar disappears
        // on the next recomposition. The upload callback also sets it to null for a value of 0 or
        // below.
        LaunchedEffect(progress) {
            if (progress >= 1f) {
                uploadProgress = null
            }
        }
    }

    // The sheet exists only while showPicker is true; both dismissing it and picking a GIF reset
    // the flag, and a pick is passed to onPicked first.
    if (showPicker) {
        GifPickerSheet(
            onDismiss = { showPicker = false },
            onGifSelected = { picked ->
                viewModel.onPicked(picked)
                showPicker = false
            },
        )
    }
}

// ---------------------------------------------------------------------------
// Message Bubble
// ---------------------------------------------------------------------------

@Composable
fun MessageBubble(
    message: ChatMessage,
    isOwn: Boolean,
    urlScanResults: Map<String, UrlSafetyLevel>,
    scanningUrls: Set<String>,
    onScanUrl: (String) -> Unit,
) {
    // Kept so the chip's long-click and safe-label taps can open links with openUrl.
    val context = LocalContext.current
    // The timestamp is read as epoch milliseconds and formatted as a 24-hour hour:minute time in
    // the device locale, so a message sent at half past two in the afternoon shows 14:30.
    val timeStr = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(message.timestamp))
    // Link extraction is cached per message text and runs again only when the text changes, not on
    // every recomposition.
    val urls = remember(message.text) { UrlExtractor.extract(message.text) }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isOwn) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Caps the bubble at 280dp wide and aligns the bubble, chips and time to the sender's
        // side.
        Column(
            modifier = Modifier.widthIn(max = 280.dp),
            horizontalAlignment = if (isOwn) Alignment.End else Alignment.Start
        ) {
            // Argument order is topStart, topEnd, bottomEnd, bottomStart, so the tight 4dp corner
            // is bottom-right for own messages and bottom-left for the other user's.
            val bubbleShape = if (isOwn)
                RoundedCornerShape(18.dp, 18.dp, 4.dp, 18.dp)
            else
                RoundedCornerShape(18.dp, 18.dp, 18.dp, 4.dp)

            // Branches are tried in order: a non-blank gifUrl wins even if imageUrl is set. An
            // imageUrl is shown only when mimeType is exactly "image"; otherwise the message falls
            // through to the text bubble.
            when {
                !message.gifUrl.isNullOrBlank() -> {
                    // GIF zpráva
                    AsyncImage(
                        model = message.gifUrl,
                        contentDescription = "GIF",
                        modifier = Modifier
                            .widthIn(max = 220.dp)
                            .clip(bubbleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                // Any other mimeType with an imageUrl set is rendered as text, not as an image.
                !message.imageUrl.isNullOrBlank() && message.mimeType == "image" -> {
                    // Uložený sticker/obrázek — renderuj přímo
                    AsyncImage(
                        model = message.imageUrl,
                        contentDescription = "Fotka",
                        modifier = Modifier
                            .widthIn(max = 220.dp)
                            .clip(bubbleShape),
                        contentScale = ContentScale.Crop
                    )
                }
                else -> {
                    // Text zpráva
                    Box(
                        modifier = if (isOwn)
                            Modifier
                                .clip(bubbleShape)
                                .background(
                                    Brush.linearGradient(
                                        listOf(AppColors.primary, AppColors.primaryLight)
                                    )
                                )
                                .padding(horizontal = 14.dp, vertical = 10.dp)
                        else
                            Modifier
                                .clip(bubbleShape)
                                .background(AppColors.surfaceDark)
                                .padding(horizontal = 14.dp, vertical = 10.dp)
                    ) {
                        // Own bubbles sit on a primary gradient, others on the dark surface
                        // colour.
                        Text(
                            text = message.text,
                            color = if (isOwn) Color.White else AppColors.white,
                            fontSize = 15.sp
                        )
                    }
                }
            }

            // One scan chip per link found in the text
            if (urls.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                // Each chip looks up its URL by exact string in both the results map and the
                // scanning set. A URL missing from the map passes null, which shows the unscanned
                // chip with its check button.
                for (url in urls) {
                    UrlScanChip(
                        url = url,
                        level = urlScanResults[url],
                        isScanning = scanningUrls.contains(url),
                        onClick = { onScanUrl(url) },
                        onLongClick = { openUrl(context, url) },
                    )
                }
            }

            // The time sits under the bubble and any chips, on the sender's side.
            Spacer(Modifier.height(2.dp))
            Text(timeStr, color = AppColors.textSecondary, fontSize = 11.sp)
        }
    }
}

// ---------------------------------------------------------------------------
// URL Scan Chip
// ---------------------------------------------------------------------------

@Composable
fun UrlScanChip(
    url: String,
    level: UrlSafetyLevel?,
    isScanning: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // URLs longer than 28 characters are cut to their first 28 for display; shorter ones pass
    // through unchanged. The full url is still used for scanning and opening.
    val displayUrl = if (url.length > 28) url.take(28) + "" else url

    // isScanning is checked first, so a scan in progress hides any earlier result for the same
    // URL. UNKNOWN and null both fall to the plain surface background.
    val chipBg = when {
        isScanning -> Modifier.background(AppColors.outline)
        level == UrlSafetyLevel.SAFE      -> Modifier.background(Color(0xFF0D3320))
        level == UrlSafetyLevel.DANGEROUS -> Modifier.background(Color(0xFF3D1515))
        level == UrlSafetyLevel.SUSPICIOUS -> Modifier.background(Color(0xFF3D2A00))
        else                              -> Modifier.background(AppColors.surface)
    }

    // The border follows the same order as the background: scanning and unscanned chips share the
    // dark overlay border, and results get their colour at 40% alpha.
    val borderColor = when {
        isScanning -> AppColors.overlayDark
        level == UrlSafetyLevel.SAFE      -> Color(0xFF2ECC71).copy(alpha = 0.4f)
        level == UrlSafetyLevel.DANGEROUS -> Color(0xFFFF6B6B).copy(alpha = 0.4f)
        level == UrlSafetyLevel.SUSPICIOUS -> AppColors.warning.copy(alpha = 0.4f)
        else                              -> AppColors.overlayDark
    }

    // The chip is clipped before the background is applied, so the colour follows the 8dp rounded
    // shape, and the border is drawn over it with the same radius.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .then(chipBg)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses the same order as the colours above. The icon and label depend on the state; only
        // the SAFE and unscanned states have tappable parts.
        when {
            isScanning -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(12.dp),
                    strokeWidth = 1.5.dp,
                    color = AppColors.primary
                )
                Text("Skenování...", color = AppColors.textSecondary, fontSize = 11.sp)
            }
            // Only the SAFE state shows the shortened URL as an underlined label.
            level == UrlSafetyLevel.SAFE -> {
                Icon(
                    imageVector = Icons.Outlined.CheckCircle,
                    contentDescription = null,
                    tint = Color(0xFF2ECC71),
                    modifier = Modifier.size(13.dp)
                )
                Text(
                    "Bezpečný: $displayUrl",
                    color = Color(0xFF2ECC71),
                    fontSize = 11.sp,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable { onLongClick()  }
                )
            }
            // The dangerous state shows a bold warning in place of the URL and has no tappable
            // part, so the link cannot be opened from this chip.
            level == UrlSafetyLevel.DANGEROUS -> {
                Icon(
                    imageVector = Icons.Outlined.GppBad,
                    contentDescription = null,
                    tint = Color(0xFFFF6B6B),
                    modifier = Modifier.size(13.dp)
                )
                Text("Nebezpečný odkaz!", color = Color(0xFFFF6B6B), fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
            level == UrlSafetyLevel.SUSPICIOUS -> {
                Icon(
                    imageVector = Icons.Outlined.Warning,
                    contentDescription = null,
                    tint = AppColors.warning,
                    modifier = Modifier.size(13.dp)
                )
                Text("Podezřelý odkaz", color = AppColors.warning, fontSize = 11.sp)
            }
            // UNKNOWN has its own icon and text here, but shares the default background and border
            // with the unscanned state.
            level == UrlSafetyLevel.UNKNOWN -> {
                Icon(
                    imageVector = Icons.Outlined.Info,
                    contentDescription = null,
                    tint = AppColors.textSecondary,
                    modifier = Modifier.size(13.dp)
                )
                Text("Nelze ověřit", color = AppColors.textSecondary, fontSize = 11.sp)
            }
            else -> {
                // Ještě nescanováno — zobraz odkaz s tlačítkem
                Icon(
                    imageVector = Icons.Outlined.Link,
                    contentDescription = null,
                    tint = AppColors.textSecondary,
                    modifier = Modifier.size(13.dp)
                )
                // fill = false lets the URL text shrink within the row without being stretched to
                // fill it, so the check button stays visible on a narrow chip.
                Text(
                    displayUrl,
                    color = AppColors.accent,
                    fontSize = 11.sp,
                    modifier = Modifier.weight(1f, fill = false)
                )
                Spacer(Modifier.width(4.dp))
                // This button is the only place that calls onClick, which MessageBubble routes to
                // onScanUrl for this URL.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(AppColors.primary.copy(alpha = 0.15f))
                        .border(1.dp, AppColors.primary.copy(alpha = 0.5f), RoundedCornerShape(6.dp))
                        .clickable { onClick() }
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                ) {
                    Text("Zkontrolovat", color = AppColors.primary, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
