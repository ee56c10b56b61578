/*
 * Stand-in for the LLSD library's error type (calvozo.llsd, outside code that no registry
 * serves): thrown when input is not well-formed LLSD of the format being parsed.
 */
package calvozo.llsd

class LLSDException(message: String, cause: Throwable? = null) : Exception(message, cause)
