/*
 * The text editor of the script editor screen: the script's source in a monospaced field that
 * fills its space, with a placeholder while it is empty; read-only when the script can't be changed.
 */
package com.torsanix.ui.scripts

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

@Composable
fun ScriptEditor(
    content: String,
    onContentChange: (String) -> Unit,
    readOnly: Boolean,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    OutlinedTextField(
        value = content,
        onValueChange = onContentChange,
        readOnly = readOnly,
        placeholder = { Text(placeholder) },
        textStyle = TextStyle(fontFamily = FontFamily.Monospace),
        modifier = modifier,
    )
}
