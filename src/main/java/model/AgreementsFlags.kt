package model

/**
 * Remote settings for the terms screen: whether the documents open as external links, and their URLs.
 */
data class AgreementsFlags(
    val isDocumentLinkAvailable: Boolean = false,
    val privacyPolicyUrl: String? = null,
    val termsOfServiceUrl: String? = null
)
