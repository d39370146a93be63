/*
 * Gives the terms screen access to the terms documents, the user's acceptance status and the
 * current user, each taken from a repository. The status Single subscribes on the io scheduler and
 * delivers its result on the main thread. acceptTerms returns the repository's Disposable to the
 * caller.
 */
package app.terms

import io.reactivex.disposables.Disposable

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import io.parking.core.data.SchedulerPool

import io.parking.core.data.Resource
import io.parking.core.data.termsconditions.TermsAndConditions
import io.parking.core.data.termsconditions.TermsAndConditionsRepository
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.reactivex.Single

class TermsViewModel(private val userRepository: UserRepository,
                     private val termsRepository: TermsAndConditionsRepository,
                     private val schedulerPool: SchedulerPool) : ViewModel() {

    var disposable: Disposable? = null

    fun getDocuments(): LiveData<Resource<List<TermsAndConditions>>> = termsRepository.documents

    /** The property form of [getDocuments], for Kotlin callers. */
    val documents: LiveData<Resource<List<TermsAndConditions>>>
        /**
         * The getter is given the JVM name documents because its default name would clash with
         * getDocuments.
         */
        @JvmName("documents") get() = getDocuments()

    fun loadTermsStatus(): Single<Boolean> = termsRepository.termsStatus
            .observeOn(schedulerPool.mainThread)
            .subscribeOn(schedulerPool.io)

    fun acceptTerms(docs: List<String>): Disposable = termsRepository.acceptDocs(docs)

    /**
     * Only the resource's data is passed on.
     */
    fun loadUser(): LiveData<User?> = userRepository.load().map { it.data }
}
