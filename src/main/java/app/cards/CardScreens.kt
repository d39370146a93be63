/*
 * Two screens built in code over a CardRepository: one adds a card, one shows a stored card.
 * Adding sends the typed number, expiry and postal code to the repository and watches the result.
 * On success the new card becomes both the selected card and the payment item in the activity's
 * PaymentSharedViewModel, the card list's shared model is told the cards changed, and the screen
 * closes. The details screen reads the card id from its arguments and redraws its text each time
 * the repository emits a card. Both screens need cardRepository set before their views are made or
 * used.
 */
package app.cards

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.confirmpayment.PaymentSharedViewModel
import app.payment.action.CardSelectedAction
import io.parking.core.R
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.CardRepository
import io.parking.core.data.payments.cards.CardService
import io.parking.core.data.payments.cards.isExpired
import payment.list.CardListSharedViewModel

/** Adds a card to the account and chooses it as the payment method. */
class AddCardController(args: Bundle) : controllers.BaseController(args) {
    override val screenName = "add_card"
    /**
     * Must be assigned before the save button is tapped; as a lateinit it throws when read
     * unassigned.
     */
    lateinit var cardRepository: CardRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val context = container.context
        val number = EditText(context).apply { id = R.id.card_number; setHint(R.string.card_number); inputType = InputType.TYPE_CLASS_NUMBER }
        val expiry = EditText(context).apply { id = R.id.card_expiry; setHint(R.string.card_expiry) }
        val postalCode = EditText(context).apply { id = R.id.card_postal_code; setHint(R.string.postal_code) }
        val error = TextView(context).apply { id = R.id.card_error }
        val save = Button(context).apply { id = R.id.card_save; setText(R.string.save) }
        save.setOnClickListener {
            // A blank or whitespace-only postal code is sent as null, while number and expiry go
            // as typed, even when empty.
            val card = CardService.NewCard(number.text.toString(), expiry.text.toString(), postalCode.text.toString().ifBlank { null })
            // Each tap starts a new add and a new observer tied to this controller.
            cardRepository.add(card).observe(this) { result ->
                when (result.status) {
                    Status.SUCCESS -> result.data?.let { added ->
                        val viewModels = ViewModelProvider(activity as FragmentActivity)
                        val shared = viewModels[PaymentSharedViewModel::class.java]
                        shared.selectCard(added)
                        shared.selectPaymentItem(CardSelectedAction(added))
                        // Signals whoever observes the card list's shared model that the cards
                        // changed.
                        viewModels[CardListSharedViewModel::class.java].cardsChanged.value = true
                        // Runs after the choice is recorded, so it is already set when this screen
                        // leaves.
                        router.popController(this)
                    }
                    Status.ERROR -> error.text = result.message
                    else -> {}
                }
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(number, expiry, postalCode, error, save).forEach { addView(it) }
        }
    }

    companion object {
        fun newInstance(quoteId: Long?, acceptedCards: String?) = AddCardController(Bundle().apply {
            quoteId?.let { putLong("QUOTE_ID", it) }
            putString("ACCEPTED_CARDS", acceptedCards)
        })
    }
}

/** A stored card: its brand, last four digits and expiry, and whether it has expired. */
class CardDetailsController(args: Bundle) : controllers.BaseController(args) {
    override val screenName = "card_details"
    lateinit var cardRepository: CardRepository

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val text = TextView(container.context).apply { id = R.id.card_details_text }
        // A missing CARD_ID reads as 0, which is what Bundle.getLong returns when no default is
        // given.
        cardRepository.get(args.getLong("CARD_ID")).observe(this) { result ->
            result.data?.let { card ->
                text.text = container.context.getString(R.string.card_ending, card.brand.orEmpty(), card.lastFour.orEmpty()) + "\n" +
                    card.expiry.orEmpty() + if (card.isExpired) "\n" + container.context.getString(R.string.expired) else ""
            }
        }
        return text
    }

    companion object {
        fun newInstance(cardId: Long) = CardDetailsController(Bundle().apply { putLong("CARD_ID", cardId) })
    }
}
