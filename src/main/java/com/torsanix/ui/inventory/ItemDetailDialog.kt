/*
 * Shows one inventory item's details in a dialog built with Compose. newInstance stores the item
 * in the fragment arguments under "item". onCreate reads it back into item. onCreateView then
 * renders it with ItemDetailSheet, whose onDismiss callback closes the dialog.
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

class ItemDetailDialog : DialogFragment() {
    companion object {
        /**
         * The item goes through arguments rather than a constructor so that a fragment recreated
         * by the system still receives the same item.
         */
        fun newInstance(item: InventoryItem): ItemDetailDialog {
            val dialog = ItemDetailDialog()
            val args = Bundle()
            args.putParcelable("item", item)
            dialog.arguments = args
            return dialog
        }
    }

    private lateinit var item: InventoryItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalArgumentException if the dialog was created without newInstance; otherwise
        // item is set before onCreateView reads it.
        item = requireArguments().getParcelable("item")
            ?: throw IllegalArgumentException("InventoryItem argument is required")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition alive until the fragment's view lifecycle is destroyed, not
            // merely until the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                LinkpointTheme {
                    ItemDetailSheet(
                        item = item,
                        onDismiss = { dismiss() }
                    )
                }
            }
        }
    }
}
