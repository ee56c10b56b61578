/*
 * Shows an inventory item's properties in a dialog, following the same flow as the detail dialog.
 * newInstance puts the item into the arguments under "item". onCreate unpacks it into item before
 * any view exists. onCreateView wraps ItemPropertiesSheet in a ComposeView under LinkpointTheme,
 * and the sheet's onDismiss closes the fragment.
 */
package com.torsanix.ui.inventory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.torsanix.inventory.InventoryItem
import com.torsanix.ui.theme.LinkpointTheme

class ItemPropertiesDialog : DialogFragment() {
    companion object {
        /**
         * Arguments survive recreation after a configuration change or process death, so the item
         * is restored without extra state saving.
         */
        fun newInstance(item: InventoryItem): ItemPropertiesDialog {
            val dialog = ItemPropertiesDialog()
            val args = Bundle()
            args.putParcelable("item", item)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var item: InventoryItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or null "item" argument stops creation with an exception rather than leaving
        // the lateinit field unset.
        item = requireArguments().getParcelable("item")
            ?: throw IllegalArgumentException("InventoryItem argument is required")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle's destruction.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                LinkpointTheme {
                    ItemPropertiesSheet(
                        item = item,
                        onDismiss = { dismiss() }
                    )
                }
            }
        }
    }
}
