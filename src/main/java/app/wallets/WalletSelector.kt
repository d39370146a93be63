package app.wallets

/** Something that picks one of the user's wallets of type [T]. */
interface WalletSelector<T>
