package navigation

/** Opens the screens of the sign-in flow on a router. */
class NavigationEventHandler
