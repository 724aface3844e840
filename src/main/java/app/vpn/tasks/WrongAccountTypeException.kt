package app.vpn.tasks

/** Login refused because the account is not of the type this app signs in with. */
class WrongAccountTypeException(message: String?) : Exception(message)
