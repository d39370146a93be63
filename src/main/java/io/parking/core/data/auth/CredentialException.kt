package io.parking.core.data.auth

/** A sign-in code that cannot be used; the subclasses say why. */
open class CredentialException(message: String?) : Exception(message)

/** The server did not accept the code. */
class WrongCredentialException(message: String?) : CredentialException(message)

/** The server could not check the code. */
class UnknownErrorException(message: String?) : CredentialException(message)
