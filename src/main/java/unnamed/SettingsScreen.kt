/*
 * Provides the small composables the settings sheet is built from: the rounded card around a
 * section, the section title, a labelled text field, a tappable action row, a read-only info row
 * and the divider between rows. They share the app colors and spacing so the sections line up.
 * Cards sit 16dp in from the sheet's edges, and titles start 20dp in.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Building blocks of the settings sheet; the Java lambdas call the rows through SettingsScreenKt.

/** A settings section's rounded card. */
@Composable
fun SettingsCard(content: @Composable ColumnScope.() -> Unit) {
    // The padding sits outside the Surface, so cards are inset from the sheet's edges, and two
    // neighbouring cards end up 4 + 4 = 8dp apart.
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.surface,
    ) {
        // Content runs in a Column with 16dp inner padding, so card bodies stack vertically and
        // can use ColumnScope modifiers such as weight.
        Column(modifier = Modifier.padding(16.dp), content = content)
    }
}

/** A settings section title. */
@Composable
fun SettingsSectionHeader(title: String) {
    // A 20dp start puts the title 4dp inside a card's outer edge, which is 16dp in; the 20dp top
    // padding separates it from the card above.
    Text(
        text = title,
        color = AppColors.textSecondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 6.dp),
    )
}

/** A labelled single-line settings field with a leading icon. */
@Composable
fun SettingsTextField(
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    icon: ImageVector,
    isError: Boolean = false,
) {
    // singleLine keeps the text on one line, and isError only changes the field's colors, since no
    // error message is shown here.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        leadingIcon = { Icon(icon, contentDescription = null, tint = AppColors.textSecondary) },
        isError = isError,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AppColors.white,
            unfocusedTextColor = AppColors.white,
            cursorColor = AppColors.primary,
            focusedBorderColor = AppColors.primary,
            unfocusedBorderColor = AppColors.overlayLight,
        ),
    )
}

/** A tappable settings row: icon, title and a secondary line. */
@Composable
fun SettingsActionRow(icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes screen readers skip the icon and read only the two
        // texts.
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.accent)
        Column {
            Text(title, color = AppColors.white, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = AppColors.textSecondary, fontSize = 12.sp)
        }
    }
}

/** A read-only settings row: icon, label and value. */
@Composable
fun SettingsInfoRow(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = AppColors.accent)
        Column {
            Text(label, color = AppColors.textSecondary, fontSize = 12.sp)
            Text(value, color = AppColors.white, fontSize = 14.sp)
        }
    }
}

/** The line between settings rows. */
@Composable
fun SettingsDivider() {
    HorizontalDivider(color = AppColors.overlayLight)
}
