/*
 * Reads name, age and email from an LLSD map and builds a Person only after each require passes; a
 * blank name, an age of -1 or an email without @ throws IllegalArgumentException.
 */
package calvozo.llsd.kotlin.serialization

import calvozo.llsd.kotlin.LLSDValue
import calvozo.llsd.kotlin.asInt
import calvozo.llsd.kotlin.asString

class PersonSchema : LLSDSchema<Person> {
    override fun validate(value: LLSDValue.Map): Person {
        val name = value["name"].asString()
        val age = value["age"].asInt()
        val email = value["email"].asString()

        require(name.isNotBlank()) { "Name cannot be blank" }
        require(age >= 0) { "Age must be non-negative" }
        require(email.contains("@")) { "Email must contain @" }

        return Person(name, age, email)
    }
}
