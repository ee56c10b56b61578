/*
 * The start-location picker (dialog_start_location): Home and Last location, plus the custom place
 * already chosen, in a list that the search field filters; the empty view shows when nothing
 * matches, and the custom-SLURL button takes what is typed in the search field as a custom place.
 * The choice is stored in StartLocationManager and handed to onChosen ("home", "last" or the place).
 */
package com.torsanix.ui.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsanix.R
import com.torsanix.databinding.DialogStartLocationBinding
import com.torsanix.location.StartLocationManager

/**
 * Builds and shows the start-location dialog on each show() call. The option list is built once,
 * and a RecyclerView adapter shows the part of it that matches the search text. Picking a row and
 * pressing the custom button both run the same choose step, which writes the value to the manager,
 * then calls onChosen, then dismisses the dialog. The selection marker follows the location that
 * was stored when the dialog opened, not anything picked while it is open.
 */
class StartLocationDialog(
    private val context: Context,
    private val manager: StartLocationManager,
    private val onChosen: (String) -> Unit,
) {
    /**
     * value is what gets stored and reported, and name is the text the search matches against; for
     * the custom entry both are the stored place itself.
     */
    private class Option(val value: String, val name: String, val description: String)

    fun show(): AlertDialog {
        val binding = DialogStartLocationBinding.inflate(LayoutInflater.from(context))
        val current = manager.startLocation
        /**
         * Home and Last are always present; a third entry is added only when the stored location
         * is neither of their constants.
         */
        val options = buildList {
            add(
                Option(
                    StartLocationManager.HOME,
                    context.getString(R.string.login_option_home),
                    context.getString(R.string.home_location),
                ),
            )
            add(
                Option(
                    StartLocationManager.LAST,
                    context.getString(R.string.login_option_last_location),
                    context.getString(R.string.last_location),
                ),
            )
            if (current != StartLocationManager.HOME && current != StartLocationManager.LAST) {
                add(Option(current, current, context.getString(R.string.custom_location)))
            }
        }
        /**
         * The Cancel button has no listener, so it only closes the dialog and leaves the stored
         * location and onChosen untouched.
         */
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.select_start_location)
            .setView(binding.root)
            .setNegativeButton(R.string.cancel, null)
            .create()
        /**
         * Declared after the dialog is created so it can dismiss it; the manager gets the value as
         * passed, while onChosen gets it with outer whitespace trimmed.
         */
        fun choose(value: String) {
            manager.setStartLocation(value)
            onChosen(value.trim())
            dialog.dismiss()
        }
        val adapter = OptionAdapter(current, ::choose)
        binding.optionsRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.optionsRecyclerView.adapter = adapter
        fun filter(query: String) {
            // The query is trimmed and compared without case, so an empty or blank query matches
            // every option because every name contains the empty string.
            adapter.submit(options.filter { it.name.contains(query.trim(), ignoreCase = true) })
            binding.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            // The custom button depends on the raw text rather than on the filtered list, so with
            // a search like "zzz" the empty view shows and the button is enabled at the same time.
            binding.customSlurlButton.isEnabled = query.isNotBlank()
        }
        binding.searchEdit.doAfterTextChanged { filter(it?.toString().orEmpty()) }
        binding.customSlurlButton.setOnClickListener { choose(binding.searchEdit.text.toString()) }
        /**
         * Fills the list, hides the empty view and disables the custom button before the dialog
         * first appears, since doAfterTextChanged fires only on later edits.
         */
        filter("")
        dialog.show()
        return dialog
    }

    private class OptionAdapter(
        private val current: String,
        private val onClick: (String) -> Unit,
    ) : RecyclerView.Adapter<OptionAdapter.Holder>() {
        /**
         * Replaced as a whole on each submit; the options themselves are never changed.
         */
        private var shown: List<Option> = emptyList()

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            // The non-null assertions throw while creating a holder if item_start_location lacks
            // any of these ids.
            val name = view.findViewById<TextView>(R.id.optionName)!!
            val description = view.findViewById<TextView>(R.id.optionDescription)!!
            val selected = view.findViewById<View>(R.id.selected_indicator)!!
        }

        fun submit(options: List<Option>) {
            shown = options
            // Every visible row is rebound, which is enough here because the whole list is swapped
            // on every keystroke.
            notifyDataSetChanged()
        }

        override fun getItemCount() = shown.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_start_location, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val option = shown[position]
            holder.name.text = option.name
            holder.description.text = option.description
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or
            // not they are the current location.
            holder.selected.visibility = if (option.value == current) View.VISIBLE else View.INVISIBLE
            // The listener is set again on every bind, so a recycled row reports the option it now
            // shows rather than its earlier one.
            holder.itemView.setOnClickListener { onClick(option.value) }
        }
    }
}
