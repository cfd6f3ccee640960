/*
 * Wraps content in a light material3 scheme. Its primary is the same colour as the splash
 * background. Only primary, secondary and their on-colours are set here.
 */
package com.norbelia.total.ui.compose.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The library's material3 theme. */
@Composable
fun AGThemeCompose(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Color(0xFF303F9F),
            onPrimary = Color.White,
            secondary = Color(0xFFFF8F00),
            onSecondary = Color.Black,
        ),
        content = content,
    )
}
