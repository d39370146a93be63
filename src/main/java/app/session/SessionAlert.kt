package app.session

/** One alert of the session warning notifications (a Gson model; nothing reads its fields yet). */
class SessionAlert
