package editwallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.payment.PaymentItem

/**
 * The wallet being edited, shared by the edit-wallet screens of one activity: the funding source
 * chosen for it (selected, or pending until committed) and whether the edit is saving.
 */
class EditWalletViewModel : ViewModel() {
    /**
     * Plain fields rather than LiveData: they are read when needed, not observed.
     */
    private var selectedAction: PaymentItem? = null
    private var pendingAction: PaymentItem? = null
    private val loadingData = MutableLiveData(false)
    private val committedData = MutableLiveData(false)

    val loading: LiveData<Boolean> get() = loadingData
    val committed: LiveData<Boolean> get() = committedData

    /**
     * postValue can be called from any thread. The value reaches observers later on the main
     * thread, and quick calls can merge into the last one.
     */
    fun setLoading(loading: Boolean) = loadingData.postValue(loading)

    fun setSelectedAction(action: PaymentItem?) {
        selectedAction = action
    }

    fun getSelectedAction(): PaymentItem? = selectedAction

    fun setPendingAction(action: PaymentItem) {
        pendingAction = action
    }

    fun getPendingAction(): PaymentItem? = pendingAction

    /**
     * Like setLoading: callable from any thread, delivered later.
     */
    fun setCommitted(committed: Boolean) = committedData.postValue(committed)
}
