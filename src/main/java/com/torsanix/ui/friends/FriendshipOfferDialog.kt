/*
 * Shows a Material alert dialog for an incoming friendship offer, with the sender's name and
 * message, and sends the user's accept or decline choice to the app's friends manager. The offer
 * travels as a parcelable in the fragment arguments: newInstance writes it and onCreateDialog
 * reads it into the lateinit field. Because the button handlers read that field, onCreateDialog
 * must run before them. Each handler launches a coroutine on the fragment's lifecycle scope that
 * calls the manager with the offer's transaction id on the app's scope, which outlives the dialog,
 * and then dismisses.
 */
package com.torsanix.ui.friends

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.torsanix.LinkpointApp
import com.torsanix.R
import com.torsanix.world.FriendshipOffer
import kotlinx.coroutines.launch

/**
 * Dialog for friendship offers with accept/decline functionality
 */
class FriendshipOfferDialog : DialogFragment() {

    private lateinit var offer: FriendshipOffer

    companion object {
        fun newInstance(offer: FriendshipOffer): FriendshipOfferDialog {
            return FriendshipOfferDialog().apply {
                arguments = Bundle().apply {
                    // The "offer" key must match the one read back in onCreateDialog.
                    putParcelable("offer", offer)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the argument is missing, this throws instead of showing an empty dialog.
        offer = requireArguments().getParcelable("offer") ?: throw IllegalArgumentException("FriendshipOffer argument is required")

        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.dialog_friendship_offer, null)

        val fromText = view.findViewById<TextView>(R.id.offer_from)!!
        fromText.text = offer.fromName

        val messageText = view.findViewById<TextView>(R.id.offer_message)!!
        // An empty message shows the no_message string instead of a blank line.
        messageText.text = offer.message.ifEmpty { getString(R.string.no_message) }

        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.friendship_offer)
            .setView(view)
            .setPositiveButton(R.string.accept) { _, _ ->
                acceptOffer()
            }
            .setNegativeButton(R.string.decline) { _, _ ->
                declineOffer()
            }
            .create()
    }

    private fun acceptOffer() {
        val app = LinkpointApp.instance
        val friendsManager = app.getFriendsManager()

        lifecycleScope.launch {
            // Sent on the app's scope: the dialog dismisses itself after the click, which ends this
            // fragment's scope, and the answer must still go out.
            app.applicationScope.launch { friendsManager.acceptFriendship(offer.transactionId) }.join()
            // Dismissal waits until the suspending accept call has returned.
            dismiss()
        }
    }

    private fun declineOffer() {
        val app = LinkpointApp.instance
        val friendsManager = app.getFriendsManager()

        lifecycleScope.launch {
            // Sent on the app's scope: the dialog dismisses itself after the click, which ends this
            // fragment's scope, and the answer must still go out.
            app.applicationScope.launch { friendsManager.declineFriendship(offer.transactionId) }.join()
            dismiss()
        }
    }
}
