package io.parking.core.data.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.asResource
import okhttp3.ResponseBody

/**
 * Every call makes a new request and a new LiveData. In deleteAccount the map changes nothing but
 * the element type, which it makes nullable to match the declared return.
 */
class UserRepository(
    private val userService: UserService,
    private val schedulerPool: SchedulerPool
) {
    /** Loads the signed-in user from the server. */
    fun load(): LiveData<Resource<User>> = userService.getUser().asResource(schedulerPool)

    /** Sends [updates] to the server; gives the changed user. */
    fun update(updates: UserService.UserUpdates): LiveData<Resource<User>> =
        userService.update(updates).asResource(schedulerPool)

    /** Deletes the signed-in user's account on the server. */
    fun deleteAccount(): LiveData<Resource<ResponseBody>?> = userService.delete().asResource(schedulerPool).map { it }
}
