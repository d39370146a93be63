package payment.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Tells the payment screens of an activity that the user's cards changed. */
class CardListSharedViewModel : ViewModel() {
    /**
     * Holds no value until first set; after that, observers get the latest value.
     */
    val cardsChanged = MutableLiveData<Boolean>()
}
