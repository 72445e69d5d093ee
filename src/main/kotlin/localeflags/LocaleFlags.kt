package localeflags

/** The feature flags of a country and language, as saved with the instance state. */
data class LocaleFlags(val localeFlagMap: Map<String, Boolean>?)
