package app.messages

/** A message shown to the user in a snackbar. */
class Message(val text: String)

/**
 * Builds a Message from the text exactly as given.
 */
object MessageFactory {
    fun create(text: String) = Message(text)
}
