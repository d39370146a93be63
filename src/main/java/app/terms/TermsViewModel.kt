package app.terms

import rx.Disposable

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import observing.ObserveSchedulers
import subscribing.SubscribeSchedulers

import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.reactivex.z_2

class TermsViewModel(private val userRepository: UserRepository,
                     private val termsRepository: TermsAndConditionsRepository) : ViewModel() {

    /**
     * Held for the caller to store a subscription; this class never disposes it.
     */
    var disposable: Disposable? = null

    fun getDocuments(): LiveData<Resource<List<TermsAndConditions>>> = termsRepository.documents

    /**
     * Subscription and observation each get their own scheduler; the order of the two calls
     * matters only for which scheduler each applies to.
     */
    fun loadTermsStatus(): z_2<Boolean> = termsRepository.termsStatus
            .r(ObserveSchedulers.scheduler())
            .x(SubscribeSchedulers.scheduler())

    /**
     * The returned subscription belongs to the caller, who must dispose it.
     */
    fun acceptTerms(docs: List<String>): Disposable = termsRepository.acceptDocs(docs)

    fun loadUser(): LiveData<User?> = userRepository.load().map { it.data }
}
