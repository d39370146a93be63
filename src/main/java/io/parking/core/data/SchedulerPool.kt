package io.parking.core.data

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The schedulers that repositories work and deliver on. */
open class SchedulerPool(
    val io: Scheduler = Schedulers.io(),
    val mainThread: Scheduler = AndroidSchedulers.mainThread()
)
