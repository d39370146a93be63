package picker

/**
 * What the driver picked in the jurisdiction picker: a country ([parentCode] its code), or a
 * subdivision ([parentCode] its own code, [code] its country's).
 */
data class JurisdictionSelection(val name: String, val parentCode: String?, val code: String?)
