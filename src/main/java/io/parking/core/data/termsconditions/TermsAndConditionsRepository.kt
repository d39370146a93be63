package io.parking.core.data.termsconditions

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.ErrorLogger

/**
 * Each read of documents or termsStatus makes a new request, so read once and keep the result.
 * acceptDocs does not retry: a failure is only logged, and the Disposable lets the caller cancel
 * it.
 */
class TermsAndConditionsRepository(
    private val service: TermsAndConditionsService,
    private val schedulerPool: SchedulerPool
) {
    /** The current documents, loaded anew on each read. */
    val documents: LiveData<Resource<List<TermsAndConditions>>>
        get() = service.getDocuments().asResource(schedulerPool)

    /** True while the signed-in user has documents to accept; the caller picks the schedulers. */
    val termsStatus: Single<Boolean>
        get() = service.getStatus().map { it.pending }

    /** Records the user's acceptance of the documents [ids]. */
    fun acceptDocs(ids: List<String>): Disposable = service.accept(TermsAndConditionsService.Acceptance(ids))
        .subscribeOn(schedulerPool.io)
        .subscribe({}, { ErrorLogger.log(it) })
}
