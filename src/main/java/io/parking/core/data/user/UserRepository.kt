package io.parking.core.data.user

import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource

class UserRepository(
    private val userService: UserService,
    private val schedulerPool: SchedulerPool
) {
    /** Loads the signed-in user from the server. */
    fun load(): LiveData<Resource<User>> = userService.getUser().asResource(schedulerPool)

    /** Sends [updates] to the server; gives the changed user. */
    fun update(updates: UserService.UserUpdates): LiveData<Resource<User>> =
        userService.update(updates).asResource(schedulerPool)
}
