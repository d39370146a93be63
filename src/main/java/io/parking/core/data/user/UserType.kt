package io.parking.core.data.user

/** How the driver signs in: with a phone number or an e-mail address. */
enum class UserType { PHONE, EMAIL }
