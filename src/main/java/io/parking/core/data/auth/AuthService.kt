package io.parking.core.data.auth

/** The server's sign-in endpoints. */
interface AuthService {
    /** How the driver signs in: the code goes by SMS to a phone number, or to an e-mail address. */
    enum class Method { PHONE, EMAIL }
}
