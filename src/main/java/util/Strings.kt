package util

/** True when the string parses as a number, e.g. "35.1" or "-80.2". */
fun String.isNumeric(): Boolean = toDoubleOrNull() != null
