package app.sms.settings

/** A host's hold on the SMS settings screen, handed to its view model. */
class SmsSettingsHolder
