package I6

/** How a new driver chose to get started: with a phone number or an e-mail address. */
enum class GetStartedType { PHONE, EMAIL }
